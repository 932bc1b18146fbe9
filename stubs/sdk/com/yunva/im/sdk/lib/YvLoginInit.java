// Stand-in for the voice SDK's Android client (its native part is libYvImSdk), which no registry
// here serves: it keeps what it is given and logs it.
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YvLoginInit {
    public static Context context = null;
    public static Application application = null;
    public static String appId = null;

    public static void initApplicationOnCreate(Application app, String id) {
        application = app;
        appId = id;
        Log.d("YvLoginInit", "initApplicationOnCreate " + id);
    }
}

// Stand-in for the push SDK's Android client, which no registry here serves: it keeps what it is
// given and logs it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static Context context = null;
    public static boolean resumed = false;

    public static void init(Context c) {
        context = c;
        Log.d("JPush", "init");
    }

    public static void onPause(Context c) {
        resumed = false;
        Log.d("JPush", "onPause");
    }

    public static void onResume(Context c) {
        resumed = true;
        Log.d("JPush", "onResume");
    }
}

/*
 * Routes numbered requests from the SDK, each carrying a Bundle, to game-side code through one
 * shared instance. callback casts its Object argument to a Bundle and hands it to dispatch, which
 * switches on the request number. Request 0 reopens the supplied intent as SdkActivity, 1 runs the
 * game's own login and returns its result and sid, and 3 forwards a status and message to the
 * registered listener. setContext, setUserLogin and setCallbackListener must run before the
 * matching requests arrive, because dispatch reads those fields directly.
 */
package cn.uc.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.a.d;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;

public class SdkCallbackHandler implements SdkCallbackListener {

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static SdkCallbackHandler instance = null;
    private Context context = null;
    private IGameUserLogin userLogin;
    private UCCallbackListener<String> callbackListener;

    public static SdkCallbackHandler getInstance() {
        if (instance == null) {
            instance = new SdkCallbackHandler();
        }
        return instance;
    }

    /**
     * Always returns a Bundle, which only request 1 fills; every other request gets an empty one.
     */
    public Bundle dispatch(int what, Bundle param) {
        Bundle result = new Bundle();

        switch (what) {
        case 0:
            Intent intent = param.getParcelable("intent");
            if (intent != null) {
                // NEW_TASK lets startActivity launch from a Context that is not itself an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setClass points the intent at SdkActivity whatever component it named before.
                intent.setClass(context, SdkActivity.class);
                context.startActivity(intent);
            }
            break;
        case 1:
            if (null != userLogin) {
                String account = param.getString("gameAccount");
                String password = param.getString("password");

                GameUserLoginResult loginResultObj = userLogin.process(account, password);
                int loginResult = loginResultObj.getLoginResult();
                String sid = loginResultObj.getSid();

                result.putInt("loginResult", loginResult);
                result.putString("sid", sid);
            } else {
                // 没有游戏客户端，不处理，通知UC登录失败
                result.putInt("loginResult", -203);
                // Both keys are filled even on this path, so the caller reads the same result
                // shape as on the handled path.
                result.putString("sid", "");
            }
            break;
        case 3:
            int status = param.getInt("status");
            String msg = param.getString("msg");
            getCallbackListener().callback(status, msg);

            break;
        case 4:
            d.d=param.getInt("ucid");
        default:
            break;
        }
        return result;
    }

    /**
     * 设置Context
     */
    public SdkCallbackHandler setContext(Context context) {
        this.context = context;
        return instance;
    }

    /**
     * 设置游戏客户端的登录处理
     */
    public void setUserLogin(IGameUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setCallbackListener(UCCallbackListener<String> callbackListener) {
        this.callbackListener = callbackListener;
    }

    public UCCallbackListener<String> getCallbackListener() {
        return callbackListener;
    }

    @Override
    public Object callback(int what, Object param) {
        // A param that is not a Bundle throws ClassCastException here, before dispatch runs.
        return dispatch(what, (Bundle) param);
    }

}

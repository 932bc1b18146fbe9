// Stand-in for the game-platform SDK, a sign-in and billing service that no registry serves. No
// account, server or payment page stands behind it: it keeps its state here, logs what it is
// given, and hands its answers in through SdkCallbackHandler and the listeners as the SDK does.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static UCGameSDK sdk = null;

    private boolean initialized = false;
    // Nobody pays through this stand-in; only a test switches it to paid.
    private boolean paid = false;
    private boolean floatButtonCreated = false;
    private int lastUcid = 0;
    private String sid = null;
    private UCCallbackListener<String> logoutListener = null;

    public static UCGameSDK defaultSDK() {
        if (sdk == null) {
            sdk = new UCGameSDK();
        }
        return sdk;
    }

    private static void checkListener(Object listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("listener is null");
        }
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        logoutListener = listener;
    }

    public void setOrientation(UCOrientation orientation) {
        Log.d(TAG, "orientation " + orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType faceType) {
        Log.d(TAG, "login face " + faceType);
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        Log.d(TAG, "initSDK " + gameParamInfo + ",log=" + logLevel + ",debug=" + debugMode);
        initialized = true;
        SdkCallbackHandler handler = SdkCallbackHandler.getInstance().setContext(context);
        handler.setCallbackListener(listener);
        Bundle param = new Bundle();
        param.putInt("status", 0);
        param.putString("msg", "init success");
        handler.callback(3, param);
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        checkListener(listener);
        if (!initialized) {
            listener.callback(-10, "sdk not initialised");
            return;
        }
        // Signs in at once with a new random sid and the next ucid (1 on the first call), showing
        // no sign-in page, whereas the platform SDK shows its own login screen first.
        sid = UUID.randomUUID().toString();
        Bundle param = new Bundle();
        param.putInt("ucid", ++lastUcid);
        SdkCallbackHandler.getInstance().callback(4, param);
        listener.callback(0, "login success");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        checkListener(logoutListener);
        sid = null;
        logoutListener.callback(0, "logout");
    }

    public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        checkListener(listener);
        Log.d(TAG, "pay " + paymentInfo + (paid ? " paid" : " unpaid"));
        // Answers at once without opening any payment page, whereas the platform SDK shows its
        // payment screen before it answers.
        if (paid) {
            listener.callback(0, new OrderInfo());
        } else {
            listener.callback(-500, null);
        }
    }

    public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity).setMessage("退出游戏？")
                .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-703, "continue");
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-702, "exit");
                    }
                })
                .show();
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        checkListener(listener);
        floatButtonCreated = true;
        Log.d(TAG, "float button created");
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
        if (!floatButtonCreated) {
            throw new UCCallbackListenerNullException("float button not created");
        }
        Log.d(TAG, "float button shown at " + x + "," + y + " visible=" + visible);
    }

    public void destoryFloatButton(Activity activity) {
        floatButtonCreated = false;
        Log.d(TAG, "float button removed");
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.d(TAG, "submitExtendData " + type + " " + data);
    }
}

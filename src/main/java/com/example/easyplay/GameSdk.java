/*
 * Wraps the UC game SDK for the game: it initialises the SDK, runs the login, exit and payment
 * flows, manages the floating button and submits role data. Results go back to the rest of the app
 * as Message objects posted to the Handler passed to the constructor. The flags bInitSdk, bRelogin
 * and bRValue on GameActivity.gameGlobal carry state over to the render loop in JniLib. Role,
 * order and amount values are read from native code through JniLib at the moment each call is
 * made. Calls that touch UI are posted to the activity's UI thread.
 */
package com.example.easyplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class GameSdk {
    /**
     * Passed to initSDK as its debug flag and echoed in the init log; it is static, so it must be
     * set before construction to affect the first init.
     */
    public static boolean debugMode = false;
    public Activity mainInstance = null;
    public Handler outHandler = null;
    /**
     * Set to true when a login is requested, and back to false once the login callback runs or the
     * login call throws.
     */
    public boolean bLoging = false;

    /**
     * Both fields are stored before initialising, because initSDK needs the activity and the init
     * callback posts to outHandler.
     */
    public GameSdk(Activity main, Handler mainhandler) {
        mainInstance = main;
        outHandler = mainhandler;

        ucSdkInit();
    }

    /**
     * Reruns the same initialisation the constructor performs; each call registers a new logout
     * listener and calls initSDK again.
     */
    public void sdkinit() {
        ucSdkInit();
    }

    private void ucSdkInit() {
        try {
            // The logout listener is registered first, then initSDK is called; status -10 restarts
            // initialisation and status 0 updates the shared relogin flags and removes the
            // floating button.
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
                public void callback(int statuscode, String msg) {
                    String s = "游戏接收到用户退出通知。" + msg + statuscode;
                    Log.e("UCGameSDK", s);
                    if (statuscode == -10) {
                        ucSdkInit();
                    }

                    // On the first status-0 notice bRValue is false, so only bRValue is set; on
                    // later notices bRValue is already true, so bRelogin is set, which
                    // JniLib.onLogic consumes by calling nativeRelogin(false) and setting bRValue
                    // back to true.
                    if (statuscode == 0) {
                        if(GameActivity.gameGlobal.bRValue) {
                            GameActivity.gameGlobal.bRelogin = true;
                        }else {
                            GameActivity.gameGlobal.bRValue = true;
                        }
                        ucSdkDestoryFloatButton();
                    }
                }
            });
        } catch (UCCallbackListenerNullException e1) {
        }

        try {
            // The cp, game and server IDs are fixed constants here; payment also uses server ID 0.
            GameParamInfo gpi = new GameParamInfo();
            gpi.setCpId(45564);
            gpi.setGameId(573738);
            gpi.setServerId(0);
            // Orientation and login UI style are configured before initSDK is called.
            UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
            UCGameSDK.defaultSDK().initSDK(mainInstance, UCLogLevel.DEBUG, debugMode, gpi, new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code  + ",debug:"+ debugMode + "\n");
                    Message outmsg = new Message();
                    // Code 0 sets gameGlobal.bInitSdk, which gates JniLib.onLogic in the render
                    // loop, and posts 30004; every other code posts 30005 and leaves the flag
                    // false.
                    switch(code) {
                        case 0:
                            GameActivity.gameGlobal.bInitSdk = true;
                            outmsg.what = 30004;
                            outHandler.sendMessage(outmsg);
                            break;
                        default:
                            outmsg.what = 30005;
                            outHandler.sendMessage(outmsg);
                            break;
                    }
                }
            });
        } catch (UCCallbackListenerNullException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // 展示登录窗口
    private void ucSdkLogin() {
        // Set before the hop to the UI thread, so the flag is already true when this method
        // returns even though the SDK login runs later.
        bLoging = true;
        Log.d("SDK", "game sdk login");
        mainInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:" + "code=" + code
                                    + ",msg=" + msg);
                            // On success the floating button is created and shown, then three
                            // 20002 messages are posted in order: arg1 1 with a text obj, arg1 2
                            // with the session id from getSid(), and arg1 6 with no obj.
                            if (code == 0) {
                                Log.d("ucSdkLogin", "sid="+UCGameSDK.defaultSDK().getSid());
                                ucSdkCreateFloatButton();
                                ucSdkShowFloatButton();

                                Message outmsg = new Message();
                                outmsg.what = 20002;
                                outmsg.arg1 = 1;
                                outmsg.obj = "登陆成功";
                                outHandler.sendMessage(outmsg);

                                Message outmsg1 = new Message();
                                outmsg1.what = 20002;
                                outmsg1.arg1 = 2;
                                outmsg1.obj = UCGameSDK.defaultSDK().getSid();
                                outHandler.sendMessage(outmsg1);

                                Message outmsg2 = new Message();
                                outmsg2.what = 20002;
                                outmsg2.arg1 = 6;
                                outHandler.sendMessage(outmsg2);
                            }

                            // Code -10 triggers a full re-initialisation; any other non-zero code
                            // only clears bLoging below.
                            if (code == -10) {
                                ucSdkInit();
                            }

                            bLoging = false;
                        }
                    };

                    UCGameSDK.defaultSDK().login(mainInstance, loginCallbackListener);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                    bLoging = false;
                }
            }
        });
    }

    private void ucSdkExit() {
        // Only -702 acts: it removes the floating button and ends the process with System.exit(0);
        // -703 and any other code leave the game running.
        UCGameSDK.defaultSDK().exitSDK(mainInstance, new UCCallbackListener<String>() {

            @Override
            public void callback(int code, String msg) {

                if (-703 == code) {
                    // 用户选择继续游戏
                } else if (-702 == code) {
                    // 用户选择退出游戏
                    ucSdkDestoryFloatButton();
                    System.exit(0);
                }
            }
        });
    }

    private void ucSdkLogout() {
        try {
            // No result is handled here; the logout listener set in ucSdkInit is the only place
            // this class reacts to logout status codes.
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e) {
        }
    }

    private void ucSdkCreateFloatButton() {
        // Posted to the UI thread; a failure to create is only printed, and the login flow goes on
        // to post its messages anyway.
        mainInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UCGameSDK.defaultSDK().createFloatButton(mainInstance, new UCCallbackListener<String>() {

                        @Override
                        public void callback(int statuscode, String data) {
                            Log.d("SelectServerActivity`floatButton Callback", "statusCode == " + statuscode + "  data == " + data);
                        }
                    });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void ucSdkShowFloatButton() {
        mainInstance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The login callback calls create and then show, and each posts a Runnable to
                    // the UI thread in that order, so creation runs before show.
                    UCGameSDK.defaultSDK().showFloatButton(mainInstance, 100, 50, true);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public so outside code can remove the button; within this class it runs on logout status 0
     * and before exiting.
     */
    public void ucSdkDestoryFloatButton() {
        mainInstance.runOnUiThread(new Runnable() {
            public void run() {
                UCGameSDK.defaultSDK().destoryFloatButton(mainInstance);
            }
        });
    }

    /**
     * The public login, logout, exit and pay methods are thin entry points that delegate to the
     * private SDK calls.
     */
    public void login() {
        ucSdkLogin();
    }

    public void logout() {
        Log.d("SDK", "LoginOut ");
        ucSdkLogout();
    }

    public void exit() {
        ucSdkExit();
    }

    public void pay() {
        ucSdkPay();
    }

    /**
     * Only status 0 with a non-null order tells native code the charge finished; any other status
     * is ignored here.
     */
    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
        @Override
        public void callback(int statudcode, OrderInfo orderInfo) {
            if (statudcode == 0 && orderInfo != null) {
                Log.d("pay", "succeed pay");
                JniLib.ChargeFinish();
            }
        }
    };

    /**
     * Every payment field is read from native state at call time, so order, account, role and coin
     * values must be ready before pay() is called; the order string is sent as custom info and the
     * account as the role ID.
     */
    private void ucSdkPay() {
        Log.d("SDK", "ucSdkPay order:" + JniLib.GetOrder() + ";roleid:" + JniLib.GetAccount() + ";amount:" + String.valueOf(JniLib.GetCoins()));
        PaymentInfo pInfo = new PaymentInfo();
        pInfo.setCustomInfo(JniLib.GetOrder());
        pInfo.setServerId(0);
        pInfo.setRoleId(JniLib.GetAccount());
        pInfo.setRoleName(JniLib.GetRoleName());
        // The level is sent as text, so level 12 becomes "12".
        pInfo.setGrade(String.valueOf(JniLib.GetRoleLevel()));
        pInfo.setAmount(JniLib.GetCoins());
        try {
            UCGameSDK.defaultSDK().pay(mainInstance, pInfo, payResultListener);
        } catch (UCCallbackListenerNullException e) {
        }
    }

    // 调用游戏升级方法回调
    public void uplevel() {
        // Logs only; no SDK call is made for level-ups or role creation.
        Log.d("SDK", "uplevel ");
    }

    // 创建角色回调
    public void createRoleInfo() {
        Log.d("SDK", "createRoleInfo ");
    }

    // 进游戏服务器回调
    public void enterGameRole() {
        Log.d("SDK", "enterGameRole ");

        // Entering the game server is the one role hook here that reaches the SDK.
        setRoleData();
    }

    public void setRoleData() {
        // Logs the same five values that ucSdkSubmitExtendData then reads again from native code.
        Log.d("SDK","roleId="+JniLib.GetAccount()+",roleName="+JniLib.GetRoleName()+",roleLevel="+String.valueOf(JniLib.GetRoleLevel())+",zoneId="+String.valueOf(JniLib.GetZoneID())+",zoneName="+JniLib.GetZoneName());
        ucSdkSubmitExtendData();
    }

    private void ucSdkSubmitExtendData() {
        try {
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId", JniLib.GetAccount());              //角色ID
            jsonExData.put("roleName", JniLib.GetRoleName());           //角色名
            jsonExData.put("roleLevel", String.valueOf(JniLib.GetRoleLevel()));        //角色等级
            // zoneId is put as an int, while roleLevel above is converted to a string first.
            jsonExData.put("zoneId", JniLib.GetZoneID());               //游戏区服ID
            jsonExData.put("zoneName", JniLib.GetZoneName());           //游戏区服名称
            // Submitted under the key loginGameRole; any exception, including a JSONException from
            // put, is printed and the submission is skipped.
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
        }
		/* 处理调用游戏扩展数据的功能异常*/
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

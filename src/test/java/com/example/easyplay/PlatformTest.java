/*
 * Tests how the activity and its platform SDK wrapper act on the engine's dialog modes and on the
 * SDK's callbacks. Most tests set a dialog mode on ShadowJniLib and draw one frame, then check
 * what reached the engine and what the SDK logged. setSdk flips private flags of the SDK singleton
 * by reflection to reach its unpaid, paid and uninitialised paths, and the paid flag is cleared
 * after each test because the singleton outlives it.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.SdkActivity;
import cn.uc.gamesdk.SdkCallbackHandler;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PlatformTest extends GameTestBase {

    /** Sets a field of the platform SDK stand-in, as only a test may (paid, initialised). */
    private static void setSdk(String name, boolean value) throws Exception {
        // Opens the declared field to reflection and writes the boolean on the instance defaultSDK
        // returns; an unknown name throws NoSuchFieldException.
        Field field = UCGameSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(UCGameSDK.defaultSDK(), value);
    }

    @After
    public void unpay() throws Exception {
        setSdk("paid", false);
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * The frame lets the activity act on the mode.
     */
    private void engineDialog(int mode) {
        ShadowJniLib.dlgMode = mode;
        frame();
    }

    @Test
    public void loginFromTheEngineReachesNativeUserLogin() throws Exception {
        launchGame();
        // Mode 1 logs in: the engine gets 4, 4, a message and the SDK's sid plus four device
        // fields, the dialog mode returns to 0, the float button is shown and bLoging ends false.
        engineDialog(1);
        String sid = UCGameSDK.defaultSDK().getSid();
        assertEquals("4,4,登陆成功," + sid, ShadowJniLib.userLogin);
        assertEquals("imeinull", ShadowJniLib.device.get("id"));
        assertEquals(4, ShadowJniLib.device.size());
        assertEquals(0, ShadowJniLib.dlgMode);
        assertTrue(logs("UCGameSDK").contains("float button shown at 100.0,50.0 visible=true"));
        assertFalse(GameActivity.gamesdk.bLoging);
    }

    @Test
    public void loginBeforeInitRerunsInit() throws Exception {
        launchGame();
        // Marked uninitialised, the first mode 3 frame only reruns init and logs nobody in; the
        // second logs in, this time sending no device fields.
        setSdk("initialized", false);
        engineDialog(3);
        assertNull(ShadowJniLib.userLogin);
        engineDialog(3);
        assertEquals("4,4,登陆成功," + UCGameSDK.defaultSDK().getSid(), ShadowJniLib.userLogin);
        assertTrue(ShadowJniLib.device.isEmpty());
    }

    @Test
    public void payReportsTheChargeOnlyWhenPaid() throws Exception {
        launchGame();
        ShadowJniLib.order = "order-7";
        ShadowJniLib.coins = 6;
        ShadowJniLib.roleLevel = 12;
        // Unpaid, mode 4 logs the pay request but reports no charge; the log shows the order as
        // custom info, the 6 coins as amount 6.0 and the role level as the grade. Once paid, the
        // same mode reports one finished charge.
        engineDialog(4);
        assertEquals(0, ShadowJniLib.chargeFinishes);
        assertTrue(logs("UCGameSDK").contains(
                "pay customInfo=order-7,serverId=0,roleId=role1,roleName=hero,grade=12,amount=6.0 unpaid"));
        setSdk("paid", true);
        engineDialog(4);
        assertEquals(1, ShadowJniLib.chargeFinishes);
    }

    @Test
    public void logoutNoticesLeadToARelogin() throws Exception {
        launchGame();
        // The first logout notice sets bRValue and removes the float button; the second raises
        // bRelogin, which the next frame's logic turns into one Relogin(false) and then clears.
        engineDialog(10);
        assertTrue(GameActivity.gameGlobal.bRValue);
        assertFalse(GameActivity.gameGlobal.bRelogin);
        assertTrue(logs("UCGameSDK").contains("float button removed"));
        engineDialog(10);
        assertTrue(GameActivity.gameGlobal.bRelogin);
        assertTrue(ShadowJniLib.relogins.isEmpty());
        frame();
        assertEquals(1, ShadowJniLib.relogins.size());
        assertFalse(ShadowJniLib.relogins.get(0));
        assertFalse(GameActivity.gameGlobal.bRelogin);

        // 60001 logs out from the activity without asking the engine to log in again.
        GameActivity.gamesdk.outHandler.sendEmptyMessage(60001);
        idle();
        assertTrue(GameActivity.gameGlobal.bRValue);
        assertFalse(GameActivity.gameGlobal.bRelogin);
    }

    @Test
    public void roleEventsReachTheSdk() throws Exception {
        launchGame();
        ShadowJniLib.roleLevel = 3;
        // nRoleLeve starts at 1 after reset; the change to 3 is taken without an uplevel log, and
        // the next change, 3 to 4, logs one.
        frame();
        assertEquals(3, JniLib.nRoleLeve);
        assertFalse(logs("SDK").contains("uplevel "));
        ShadowJniLib.roleLevel = 4;
        frame();
        assertTrue(logs("SDK").contains("uplevel "));

        ShadowJniLib.newRole = true;
        // A new-role flag brings a createRoleInfo log and is cleared; an enter-game flag is
        // cleared and submits the role as JSON, with the level as the text 4.
        frame();
        assertTrue(logs("SDK").contains("createRoleInfo "));
        assertFalse(ShadowJniLib.newRole);

        ShadowJniLib.enterGame = true;
        frame();
        assertFalse(ShadowJniLib.enterGame);
        assertTrue(logs("UCGameSDK").contains("submitExtendData loginGameRole "
                + "{\"roleId\":\"role1\",\"roleName\":\"hero\",\"roleLevel\":\"4\",\"zoneId\":1,\"zoneName\":\"zone1\"}"));
    }

    @Test
    public void backKeyShowsTheExitDialogAndContinueKeepsPlaying() throws Exception {
        launchGame();
        // Back is consumed and opens the exit dialog; its positive button closes it and keeps the
        // activity running, so the next frame still draws.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        frame();
        assertEquals(1, ShadowJniLib.frames);
    }

    @Test
    public void sdkCallbacksAreRouted() throws Exception {
        launchGame();
        SdkCallbackHandler handler = SdkCallbackHandler.getInstance();
        Bundle param = new Bundle();
        param.putParcelable("intent", new Intent());
        // Callback 0 with an intent in the bundle starts SdkActivity with FLAG_ACTIVITY_NEW_TASK
        // set.
        handler.callback(0, param);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SdkActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        param = new Bundle();
        param.putString("gameAccount", "player");
        param.putString("password", "pw");
        // Without a user login handler, dispatch 1 answers -203 with an empty sid; with one, the
        // answer is whatever its process returns for the account and password.
        Bundle result = handler.dispatch(1, param);
        assertEquals(-203, result.getInt("loginResult"));
        assertEquals("", result.getString("sid"));
        handler.setUserLogin(new IGameUserLogin() {
            public GameUserLoginResult process(String account, String password) {
                GameUserLoginResult answer = new GameUserLoginResult();
                answer.setLoginResult(account.equals("player") && password.equals("pw") ? 0 : -1);
                answer.setSid("sid-" + account);
                return answer;
            }
        });
        result = handler.dispatch(1, param);
        assertEquals(0, result.getInt("loginResult"));
        assertEquals("sid-player", result.getString("sid"));
        handler.setUserLogin(null);

        final List<String> got = new ArrayList<String>();
        handler.setCallbackListener(new UCCallbackListener<String>() {
            public void callback(int statuscode, String data) {
                got.add(statuscode + " " + data);
            }
        });
        param = new Bundle();
        param.putInt("status", -2);
        param.putString("msg", "failed");
        // Dispatch 3 hands the status and msg to the callback listener.
        handler.dispatch(3, param);
        assertEquals("[-2 failed]", got.toString());

        param = new Bundle();
        param.putInt("ucid", 42);
        // Dispatch 4 stores the ucid where the test reads it back.
        handler.dispatch(4, param);
        assertEquals(42, cn.uc.gamesdk.a.d.d);
    }
}

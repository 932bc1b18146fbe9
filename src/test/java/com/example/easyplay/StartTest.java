/*
 * Checks that a launch reaches the GL game view with the version, platform and folder values set
 * and both SDKs handed the activity. It also checks that messages posted to the game SDK's
 * outHandler drive the progress bar, status text, update dialog and SDK callbacks. Each message is
 * sent and the main looper idled, so its handling has run before the asserts.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.wjmoshou.uc.R;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void startReachesTheGameView() throws Exception {
        launchGame();
        assertTrue(activity.mloadok);
        assertTrue(gameView() instanceof GameGLView);
        assertEquals(View.GONE, activity.findViewById(R.id.imageView1).getVisibility());
        assertEquals("1.2.0", GameActivity.strVersion);
        assertEquals("3", GameActivity.strCode);
        assertEquals(4, GameActivity.platformindex);
        assertEquals("wjmoshou", GameActivity.gamedir);
        assertTrue(GameActivity.gameGlobal.bInitSdk);
        assertTrue(GameActivity.gameGlobal.bCheckSetupOver);
        // Both SDK classes keep the context they were given, so identity shows the activity itself
        // was passed.
        assertSame(activity, JPushInterface.context);
        assertSame(activity, YvLoginInit.context);
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        GameActivity.gamesdk.outHandler.sendMessage(msg);
        idle();
    }

    @Test
    public void handlerShowsProgressUpdatePromptAndSdkResults() throws Exception {
        launchGame();
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar1);
        TextView text = (TextView) activity.findViewById(R.id.textView1);

        // Message 1 is expected to set the bar straight to arg1.
        send(1, 42, 0, null);
        assertEquals(42, bar.getProgress());

        // Message 665 is download progress: the bar is expected at 250 * 100 / 1000 = 25, with
        // both sizes shown in k.
        send(665, 250, 1000, "patch.zip");
        assertEquals(25, bar.getProgress());
        assertEquals("正在下载文件patch.zip   250k/1000k", text.getText().toString());
        // A total of 0 is expected to read as complete: bar at 100 and 1k/1k, not the given 5.
        send(665, 5, 0, "patch.zip");
        assertEquals(100, bar.getProgress());
        assertEquals("正在下载文件patch.zip   1k/1k", text.getText().toString());
        // With client.apk the text is expected to use the new-client wording; the bar is not
        // checked here.
        send(665, 100, 60000, "client.apk");
        assertEquals("正在下载最新客户端，请等待client.apk   100k/60000k", text.getText().toString());

        // Message 800 is file sync: the bar again gets 50 * 100 / 200 = 25, and the text names
        // only the file.
        send(800, 50, 200, "data.pak");
        assertEquals(25, bar.getProgress());
        assertEquals("正在同步文件data.pak", text.getText().toString());

        send(664, 0, 0, null);
        AlertDialog update = GameActivity.updategameAlertDialog;
        assertTrue(update.isShowing());
        assertEquals("游戏版本更新，点击'确定'下载安装最新客户端", shadowOf(update).getMessage().toString());

        // Message 20003 is expected to reach the engine's charge-finish call exactly once.
        send(20003, 0, 0, null);
        assertEquals(1, ShadowJniLib.chargeFinishes);

        // bInitSdk is cleared first so that message 30005 can be seen to set it again.
        GameActivity.gameGlobal.bInitSdk = false;
        send(30005, 0, 0, null);
        assertTrue(GameActivity.gameGlobal.bInitSdk);
    }
}

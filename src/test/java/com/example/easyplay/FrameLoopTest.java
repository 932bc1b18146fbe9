/*
 * Tests the per-frame path from the activity to the engine: the render timer's frame requests, the
 * renderer's init and draw calls, touch forwarding, the engine's text field edited in a dialog,
 * and the sound queues played each frame. Each test launches through GameTestBase, and frame()
 * draws one frame on the test thread and then runs the main looper, so whatever the frame posts is
 * handled before the asserts. The render timer runs on its own thread, so its requests are polled
 * in real time instead.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.wjmoshou.uc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

public class FrameLoopTest extends GameTestBase {

    /**
     * Returns whether a fresh message 3 reaches the handler within millis; old ones are removed
     * first, and the queue is only inspected, never run, every 5 ms.
     */
    private static boolean frameAskedWithin(Handler handler, long millis) throws InterruptedException {
        handler.removeMessages(3);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (handler.hasMessages(3)) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    @Test
    public void renderTimerAsksForFramesAndTheRendererDrivesTheEngine() throws Exception {
        launchGame();
        Handler handler = GameActivity.gamesdk.outHandler;
        assertTrue(frameAskedWithin(handler, 2000));
        // launchGame already passed 720x1280, so this second call with 1280x720 must not init
        // again: gameInits stays 1 and the width stays 720.
        gameView().renderer.onSurfaceChanged(null, 1280, 720);
        assertEquals(1, ShadowJniLib.gameInits);
        assertEquals(720, ShadowJniLib.surfaceWidth);
        assertTrue(ShadowJniLib.appPath.endsWith("/wjmoshou/"));

        // No engine logic before the SDK is initialised; the first frame hides the layout.
        GameActivity.gameGlobal.bInitSdk = false;
        ShadowJniLib.dlgMode = 7;
        activity.findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
        // With bInitSdk false the frame is still drawn and hides linearLayout1, but dialog mode 7
        // is left alone, so no engine logic ran.
        frame();
        assertEquals(1, ShadowJniLib.frames);
        assertEquals(7, ShadowJniLib.dlgMode);
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout1).getVisibility());
        GameActivity.gameGlobal.bInitSdk = true;
        frame();
        assertEquals(0, ShadowJniLib.dlgMode);

        controller.pause();
        assertTrue(GameActivity.gameGlobal.bGamePause);
        // While paused the timer must post nothing for 200 ms; after resume a request must arrive
        // within 2 s.
        assertFalse(frameAskedWithin(handler, 200));
        controller.resume();
        assertFalse(GameActivity.gameGlobal.bGamePause);
        assertTrue(frameAskedWithin(handler, 2000));
    }

    @Test
    public void touchesReachTheEngine() throws Exception {
        launchGame();
        long t = SystemClock.uptimeMillis();
        // Each event has one pointer, so its id and the action index are 0: down and up send that
        // pointer alone, move and cancel send one-element arrays.
        gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 25, 0));
        gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 25, 0));
        gameView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 2, 0));
        assertEquals(Arrays.asList("down 0 10.0 20.0", "move [0] [15.0] [25.0]", "up 0 15.0 25.0",
                "cancel [0] [1.0] [2.0]"), ShadowJniLib.touches);
    }

    private static int maxLength() {
        // Reads the first input filter, expected to be the length filter built from the engine's
        // maximum length.
        return ((InputFilter.LengthFilter) GameActivity.testEditText.getFilters()[0]).getMax();
    }

    private static void click(int button) {
        GameActivity.testAlertDialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void engineTextFieldIsEditedInADialog() throws Exception {
        launchGame();
        ShadowJniLib.textFieldVisible = true;
        ShadowJniLib.textFieldText = "abc";
        ShadowJniLib.password = true;
        ShadowJniLib.textFieldMaxLength = 8;
        // A frame with the engine's text field visible opens the dialog holding its text, with a
        // password input type and a limit of 8.
        frame();
        assertTrue(GameActivity.testAlertDialog.isShowing());
        assertEquals("abc", GameActivity.testEditText.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                GameActivity.testEditText.getInputType());
        assertEquals(8, maxLength());
        GameActivity.testEditText.setText("secret");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("secret", ShadowJniLib.textFieldText);
        assertFalse(ShadowJniLib.textFieldVisible);

        ShadowJniLib.textFieldVisible = true;
        ShadowJniLib.password = false;
        ShadowJniLib.numbersOnly = true;
        frame();
        assertEquals(InputType.TYPE_CLASS_NUMBER, GameActivity.testEditText.getInputType());
        GameActivity.testEditText.setText("42");
        // Cancel also hides the field but keeps the text from the last OK, here secret.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("secret", ShadowJniLib.textFieldText);
        assertFalse(ShadowJniLib.textFieldVisible);
    }

    @Test
    public void textDialogBeforeTheGameViewOnlyCloses() throws Exception {
        // Uses launch() without mountCard, then sends 999 with text to the activity's handler; the
        // dialog it opens only closes on OK, leaving the engine's field visible and its text
        // empty.
        launch();
        ShadowJniLib.textFieldVisible = true;
        Message msg = new Message();
        msg.what = 999;
        msg.obj = "abc";
        GameActivity.outhandler.sendMessage(msg);
        idle();
        assertEquals(InputType.TYPE_CLASS_TEXT, GameActivity.testEditText.getInputType());
        GameActivity.testEditText.setText("new");
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(GameActivity.testAlertDialog.isShowing());
        assertTrue(ShadowJniLib.textFieldVisible);
        assertEquals("", ShadowJniLib.textFieldText);
    }

    private static String soundPath(String name) {
        // Builds the path playSounds uses and gives the shadow player 60 s of media for it so it
        // can be prepared.
        String path = GameActivity.curSDPath + "/wjmoshou/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return path;
    }

    @Test
    public void engineSoundListsArePlayedAndCleared() throws Exception {
        launchGame();
        soundPath("a.mp3");
        soundPath("b.mp3");
        ShadowJniLib.soundList(GameHelper.SOUND_MUSIC).addAll(Arrays.asList("a.mp3", "b.mp3"));
        ShadowJniLib.soundList(GameHelper.SOUND_EFFECT).add("hit.ogg");
        // Both music items are queued but only the last is played, so b.mp3 loops; the effect's
        // first request only loads it.
        frame();
        assertTrue(GameHelper.bgMusic.isPlaying());
        assertEquals(DataSource.toDataSource(soundPath("b.mp3")), shadowOf(GameHelper.bgMusic).getDataSource());
        assertTrue(GameHelper.bgMusic.isLooping());
        // Reporting the load as done fires the load-complete listener, which plays the effect.
        shadowOf(GameHelper.soundPool).notifyPathLoaded(soundPath("hit.ogg"), true);
        assertTrue(shadowOf(GameHelper.soundPool).wasPathPlayed(soundPath("hit.ogg")));
        assertTrue(ShadowJniLib.soundList(GameHelper.SOUND_MUSIC).isEmpty());
        assertTrue(ShadowJniLib.soundList(GameHelper.SOUND_EFFECT).isEmpty());

        // Sound off: the music pauses and queued sounds are dropped unplayed.
        shadowOf(GameHelper.soundPool).clearPlayed();
        ShadowJniLib.soundOn = false;
        // hit.ogg is now loaded, so only the sound-off check keeps it from playing; the list is
        // still cleared.
        ShadowJniLib.soundList(GameHelper.SOUND_EFFECT).add("hit.ogg");
        frame();
        assertFalse(GameHelper.bgMusic.isPlaying());
        assertFalse(shadowOf(GameHelper.soundPool).wasPathPlayed(soundPath("hit.ogg")));
        assertTrue(ShadowJniLib.soundList(GameHelper.SOUND_EFFECT).isEmpty());
    }

    @Test
    public void pauseAndResumeStopAndResumeTheMusic() throws Exception {
        launchGame();
        soundPath("bgm.mp3");
        ShadowJniLib.soundList(GameHelper.SOUND_MUSIC).add("bgm.mp3");
        frame();
        controller.pause();
        assertFalse(GameHelper.bgMusic.isPlaying());
        assertTrue(GameActivity.gameGlobal.bGamePause);
        controller.resume();
        assertTrue(GameHelper.bgMusic.isPlaying());
        assertFalse(GameActivity.gameGlobal.bGamePause);
    }
}

package com.example.easyplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.wjmoshou.uc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Launches the game as the host does, on a card the test mounts; the engine is ShadowJniLib. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void resetGameState() {
        // The game's static state outlives a test in Robolectric, as it would not a process.
        GameActivity.gameGlobal = new GameGlobal();
        JniLib.nRoleLeve = 1;
        JniLib.bInitPush = false;
        JniLib.bOnoff = false;
        GameHelper.bgMusic = null;
        ShadowJniLib.reset();
    }

    @After
    public void stopRenderTimer() {
        if (GameActivity.mRenderTimer != null) {
            GameActivity.mRenderTimer.cancel();
        }
    }

    static void mountCard(int megabytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    GameActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        if (activity.agamesetup != null) {
            activity.agamesetup.join();
        }
        idle();
        return activity;
    }

    /** Launches on a card with room and hands the engine its surface. */
    GameActivity launchGame() throws InterruptedException {
        mountCard(200);
        launch();
        gameView().renderer.onSurfaceCreated(null, null);
        gameView().renderer.onSurfaceChanged(null, 720, 1280);
        return activity;
    }

    GameGLView gameView() {
        return (GameGLView) ((FrameLayout) activity.findViewById(R.id.gameview)).getChildAt(0);
    }

    /** Draws one frame as the GL thread would, then runs what it sent. */
    void frame() {
        gameView().renderer.onDrawFrame(null);
        idle();
    }
}

/*
 * Checks the storage checks and first-run unpacking that GameActivity runs on launch. No card, too
 * little room and a game folder that is a plain file each end in a fatal dialog whose button
 * finishes the activity. A usable card gets the game files unpacked once, and a later launch skips
 * the unpacking. GameActivity keeps these results in static fields, so they can be read after each
 * launch.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class SetupTest extends GameTestBase {

    /**
     * The same folder that StartTest expects GameActivity.gamedir to name under external storage.
     */
    private File gameDir() {
        return new File(Environment.getExternalStorageDirectory(), "wjmoshou");
    }

    /**
     * Shared ending for each failure: the message must match, and pressing the positive button and
     * then idling must finish the activity with mloadok still false.
     */
    private void assertFatalDialog(String message) {
        AlertDialog dialog = GameActivity.outgameAlertDialog;
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.mloadok);
    }

    @Test
    public void noCardOrTooLittleRoomEndsTheGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        launch();
        // With no card, the path is recorded as "-1" and no setup object is made.
        assertEquals("-1", GameActivity.curSDPath);
        assertNull(activity.agamesetup);
        assertFatalDialog("无法找到可用的储存卡");

        // A second launch with a 99-sized card records 99 as the largest size and still refuses it
        // as too small.
        mountCard(99);
        launch();
        assertEquals(99, GameActivity.curMaxSDSize);
        assertFatalDialog("储存卡的空间不足");
    }

    @Test
    public void firstRunUnpacksAndASecondRunSkipsIt() throws Exception {
        launchGame();
        assertTrue(new File(gameDir(), "config.ini").isFile());
        assertTrue(new File(gameDir(), "data/items.txt").isFile());
        assertTrue(new File(gameDir(), "userdata.ini").isFile());
        assertFalse(GameActivity.curAlreadySetup);

        // Deleting config.ini and relaunching shows the second run does not unpack again, because
        // the file stays missing.
        assertTrue(new File(gameDir(), "config.ini").delete());
        launchGame();
        assertTrue(GameActivity.curAlreadySetup);
        assertTrue(activity.mloadok);
        assertFalse(new File(gameDir(), "config.ini").exists());
    }

    @Test
    public void userDataIsMadeInAMissingOrEmptyGameDirectory() {
        // createUserData is called directly, so the static path fields it reads must be set by
        // hand first.
        GameActivity.curSDPath = Environment.getExternalStorageDirectory().getPath();
        GameActivity.gamedir = "wjmoshou";
        File userData = new File(gameDir(), "userdata.ini");
        GameActivity.createUserData();
        assertTrue(userData.isFile());

        assertTrue(userData.delete());
        GameActivity.createUserData();
        assertTrue(userData.isFile());
    }

    @Test
    public void gameDirectoryStandingAsAFileFailsSetup() throws Exception {
        mountCard(200);
        // A plain file where the folder belongs is expected to give setup code 3 and the
        // not-writable message.
        assertTrue(gameDir().createNewFile());
        launch();
        assertEquals(3, activity.agamesetup.cosSetupCode);
        assertFatalDialog("SD卡不可写！");
    }
}

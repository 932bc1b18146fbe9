package com.example.easyplay;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

/**
 * The start (not part of the test suite): launches the game under Robolectric on a mounted card
 * with room, runs setup and a few frames, and prints the game's log.
 * Run: mvn -q test -Dtest=GameStart
 */
public class GameStart extends GameTestBase {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launchGame();
        for (int i = 0; i < 5; i++) {
            frame();
        }
        System.out.println("game view: " + gameView().getClass().getSimpleName() + " in gameview, "
                + ShadowJniLib.frames + " frames drawn; game directory " + ShadowJniLib.appPath + " holds "
                + Arrays.toString(new File(ShadowJniLib.appPath).list()));
    }
}

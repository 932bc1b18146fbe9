/*
 * Drives the JniLib bridge methods not covered elsewhere and checks each against the state
 * ShadowJniLib records. Setters are paired with their getters so each value round-trips; the
 * sensor, ETC1 texture and bitmap calls are checked together as one ordered call log; and values
 * set on ShadowJniLib are read back through JniLib, with the Init and Inc calls expected to reset
 * the dialog mode and the new-role and enter-game flags.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class BridgeTest extends GameTestBase {

    @Test
    public void remainingBridgeCallsReachTheEngine() {
        JniLib.OnGamePause();
        assertTrue(ShadowJniLib.gamePaused);
        JniLib.OnGameResume();
        assertFalse(ShadowJniLib.gamePaused);
        JniLib.OnRestart();
        assertTrue(JniLib.isRestart());
        JniLib.Relogin(true);
        assertEquals(Arrays.asList(true), ShadowJniLib.relogins);
        JniLib.UserLogin(2, 4, "user", "token");
        assertEquals("2,4,user,token", ShadowJniLib.userLogin);
        // The name goes over as raw bytes from getBytes() and comes back as a String, so this
        // exercises the byte-to-text path with non-ASCII text.
        JniLib.SetEditTextDialogResult("名字".getBytes());
        assertEquals("名字", JniLib.GetTextFieldString());
        JniLib.SetTextFieldVisible(true);
        assertTrue(JniLib.IsTextFieldVisiable());

        JniLib.OnSensorChanged(1, 2, 3, 4);
        assertTrue(JniLib.SetETC1TextureInfo("a.pkm", 4, 4, new byte[8], 8));
        JniLib.InitBitmapDC(2, 3, new byte[24]);
        assertEquals(Arrays.asList("sensor 1.0 2.0 3.0 4", "etc1 a.pkm 4x4 8", "bitmap 2x3"), ShadowJniLib.calls);

        ShadowJniLib.dlgMode = 4;
        ShadowJniLib.newRole = true;
        ShadowJniLib.enterGame = true;
        ShadowJniLib.billTitle = "60 gold";
        ShadowJniLib.vipLevel = 2;
        ShadowJniLib.curMoney = 300;
        ShadowJniLib.productId = "gold60";
        assertEquals(4, JniLib.GetPlatformDlgMode());
        JniLib.InitPlatformDlgMode();
        assertEquals(0, JniLib.GetPlatformDlgMode());
        assertTrue(JniLib.IsNewRole());
        JniLib.IncNewRoleFlag();
        assertFalse(JniLib.IsNewRole());
        assertTrue(JniLib.IsEnterGame());
        JniLib.IncEnterGameFlag();
        assertFalse(JniLib.IsEnterGame());
        assertEquals("60 gold", JniLib.GetBillTitle());
        assertEquals(2, JniLib.GetVipLevel());
        assertEquals(300, JniLib.GetCurMoney());
        assertEquals("gold60", JniLib.GetProductId());
    }
}

// Stand-in for the native game engine (libeasy_play) and the voice SDK's native part (libYvImSdk),
// neither of which can be had here: a Robolectric shadow of JniLib, named in
// src/test/resources/robolectric.properties. It is a plain state holder. Tests set the public
// fields (dialog mode, role, text field, push settings, sound lists, order, ...); the calls from
// the Java side are recorded in the others. Push settings are answered as CosAlarm reads them.
package com.example.easyplay;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(JniLib.class)
public class ShadowJniLib {

    /** One push entry; its key is its index in pushes. */
    public static class Push {
        public boolean on = true;
        public int timepoint;
        public String text;
        public boolean changed = false;

        public Push(int timepoint, String text) {
            this.timepoint = timepoint;
            this.text = text;
        }
    }

    // Set by tests.
    public static int dlgMode;
    public static int roleLevel;
    public static String roleName;
    public static int zoneId;
    public static String zoneName;
    public static String account;
    public static float coins;
    public static String order;
    public static String billTitle;
    public static int vipLevel;
    public static int curMoney;
    public static String productId;
    public static String uid;
    public static boolean newRole;
    public static boolean enterGame;
    public static boolean textFieldVisible;
    public static String textFieldText;
    public static boolean password;
    public static boolean lettersOnly;
    public static boolean numbersOnly;
    public static int textFieldMaxLength;
    public static boolean canPush;
    public static boolean pushOn;
    public static int pushChange;
    public static List<Push> pushes;
    public static boolean soundOn;
    public static Map<Integer, List<String>> sounds;

    // Recorded from the Java side.
    public static String appPath;
    public static int surfaceWidth;
    public static int surfaceHeight;
    public static int gameInits;
    public static int frames;
    public static boolean gamePaused;
    public static boolean restart;
    public static boolean exited;
    public static List<String> touches;
    public static String userLogin;
    public static List<Boolean> relogins;
    public static int chargeFinishes;
    public static Map<String, String> device;
    public static List<String> calls;

    static {
        reset();
    }

    public static void reset() {
        dlgMode = 0;
        roleLevel = 1;
        roleName = "hero";
        zoneId = 1;
        zoneName = "zone1";
        account = "role1";
        coins = 0;
        order = "";
        billTitle = "";
        vipLevel = 0;
        curMoney = 0;
        productId = "";
        uid = "";
        newRole = false;
        enterGame = false;
        textFieldVisible = false;
        textFieldText = "";
        password = false;
        lettersOnly = false;
        numbersOnly = false;
        textFieldMaxLength = 30;
        canPush = false;
        pushOn = false;
        pushChange = 0;
        pushes = new ArrayList<Push>();
        soundOn = true;
        sounds = new HashMap<Integer, List<String>>();
        appPath = null;
        surfaceWidth = 0;
        surfaceHeight = 0;
        gameInits = 0;
        frames = 0;
        gamePaused = false;
        restart = false;
        exited = false;
        touches = new ArrayList<String>();
        userLogin = null;
        relogins = new ArrayList<Boolean>();
        chargeFinishes = 0;
        device = new HashMap<String, String>();
        calls = new ArrayList<String>();
    }

    public static List<String> soundList(int type) {
        if (!sounds.containsKey(type)) {
            sounds.put(type, new ArrayList<String>());
        }
        return sounds.get(type);
    }

    private static Push push(String key) {
        return pushes.get(Integer.parseInt(key));
    }

    @Implementation
    protected static void nativeGameInit(int width, int height, AssetManager assetManager, int PID, String szVerion) {
        surfaceWidth = width;
        surfaceHeight = height;
        gameInits++;
        calls.add("init " + PID + " " + szVerion);
    }

    @Implementation
    protected static void nativeSetGameAppPath(String _appPath) {
        appPath = _appPath;
    }

    @Implementation
    protected static void nativeOnGamePause() {
        gamePaused = true;
    }

    @Implementation
    protected static void nativeOnGameResume() {
        gamePaused = false;
    }

    @Implementation
    protected static void nativeGameRender() {
        frames++;
    }

    @Implementation
    protected static void nativeTouchesBegin(int pID, float pX, float pY) {
        touches.add("down " + pID + " " + pX + " " + pY);
    }

    @Implementation
    protected static void nativeTouchesEnd(int pID, float pX, float pY) {
        touches.add("up " + pID + " " + pX + " " + pY);
    }

    @Implementation
    protected static void nativeTouchesCancel(int[] pIDs, float[] pXs, float[] pYs) {
        touches.add("cancel " + Arrays.toString(pIDs) + " " + Arrays.toString(pXs) + " " + Arrays.toString(pYs));
    }

    @Implementation
    protected static void nativeTouchesMove(int[] pIDs, float[] pXs, float[] pYs) {
        touches.add("move " + Arrays.toString(pIDs) + " " + Arrays.toString(pXs) + " " + Arrays.toString(pYs));
    }

    @Implementation
    protected static void nativeOnSensorChanged(float pX, float pY, float pZ, long pTimestamp) {
        calls.add("sensor " + pX + " " + pY + " " + pZ + " " + pTimestamp);
    }

    @Implementation
    protected static boolean nativeSetETC1TextureInfo(String _textureFile, int width, int height, byte[] data, int dataLength) {
        calls.add("etc1 " + _textureFile + " " + width + "x" + height + " " + dataLength);
        return true;
    }

    @Implementation
    protected static void nativeInitBitmapDC(int pWidth, int pHeight, byte[] pPixels) {
        calls.add("bitmap " + pWidth + "x" + pHeight);
    }

    @Implementation
    protected static void nativeSetEditTextDialogResult(byte[] pBytes) {
        textFieldText = new String(pBytes);
    }

    @Implementation
    protected static boolean nativeIsTextFieldVisiable() {
        return textFieldVisible;
    }

    @Implementation
    protected static boolean nativeSetTextFieldVisible(boolean bVisible) {
        textFieldVisible = bVisible;
        return true;
    }

    @Implementation
    protected static void nativeSetTextFieldString(String _inputtext) {
        textFieldText = _inputtext;
    }

    @Implementation
    protected static String nativeGetTextFieldString() {
        return textFieldText;
    }

    @Implementation
    protected static boolean nativeUseOnlyLettersKeyboard() {
        return lettersOnly;
    }

    @Implementation
    protected static boolean nativeUseOnlyNum() {
        return numbersOnly;
    }

    @Implementation
    protected static boolean nativeIsPasswordText() {
        return password;
    }

    @Implementation
    protected static int nativeTextFieldLength() {
        return textFieldMaxLength;
    }

    @Implementation
    protected static void nativeOnRestart() {
        restart = true;
    }

    @Implementation
    protected static boolean nativeIsRestart() {
        return restart;
    }

    @Implementation
    protected static int nativeGetPlatformDlgMode() {
        return dlgMode;
    }

    @Implementation
    protected static void nativeInitPlatformDlgMode() {
        dlgMode = 0;
    }

    @Implementation
    protected static void nativeExit() {
        exited = true;
    }

    @Implementation
    protected static void nativeChargeFinish() {
        chargeFinishes++;
    }

    @Implementation
    protected static void nativeRelogin(boolean bShowLogin) {
        relogins.add(bShowLogin);
    }

    @Implementation
    protected static boolean nativeIsNewRole() {
        return newRole;
    }

    @Implementation
    protected static boolean nativeIsEnterGame() {
        return enterGame;
    }

    @Implementation
    protected static void nativeIncNewRoleFlag() {
        newRole = false;
    }

    @Implementation
    protected static void nativeIncEnterGameFlag() {
        enterGame = false;
    }

    @Implementation
    protected static String nativeGetRoleName() {
        return roleName;
    }

    @Implementation
    protected static int nativeGetRoleLevel() {
        return roleLevel;
    }

    @Implementation
    protected static int nativeGetZoneID() {
        return zoneId;
    }

    @Implementation
    protected static String nativeGetZoneName() {
        return zoneName;
    }

    @Implementation
    protected static void nativeUserLogin(int nChannel, int nPlatform, String userid, String token) {
        userLogin = nChannel + "," + nPlatform + "," + userid + "," + token;
    }

    @Implementation
    protected static String nativeGetAccount() {
        return account;
    }

    @Implementation
    protected static float nativeGetCoins() {
        return coins;
    }

    @Implementation
    protected static String nativeGetOrder() {
        return order;
    }

    @Implementation
    protected static String nativeGetBillTitle() {
        return billTitle;
    }

    @Implementation
    protected static int nativeGetVipLevel() {
        return vipLevel;
    }

    @Implementation
    protected static int nativeGetCurMoney() {
        return curMoney;
    }

    @Implementation
    protected static String nativeGetProductId() {
        return productId;
    }

    @Implementation
    protected static void nativeSaveIOSVersion(String szVer) {
        device.put("version", szVer);
    }

    @Implementation
    protected static void nativeSaveIOSDeviceType(String deviceType) {
        device.put("type", deviceType);
    }

    @Implementation
    protected static void nativeSaveIOSIDFAID(String idfa) {
        device.put("idfa", idfa);
    }

    @Implementation
    protected static boolean nativeIsGameOn() {
        return gameInits > 0;
    }

    @Implementation
    protected static void nativeSaveDeviceID(String deviceID) {
        device.put("id", deviceID);
    }

    @Implementation
    protected static String nativeGetUid() {
        return uid;
    }

    @Implementation
    protected static int nativeGetPushOnoff(String szKey) {
        return push(szKey).on ? 1 : 0;
    }

    @Implementation
    protected static int nativeIsIndexEnd() {
        return pushes.size();
    }

    @Implementation
    protected static int nativeIsChange() {
        return pushChange;
    }

    @Implementation
    protected static int nativeIsPushChange(String szKey) {
        return push(szKey).changed ? 1 : 0;
    }

    @Implementation
    protected static int nativeGetPushTimepoint(String szKey) {
        return push(szKey).timepoint;
    }

    @Implementation
    protected static String nativeGetPushDate(String szKey) {
        return push(szKey).text;
    }

    @Implementation
    protected static boolean nativeIsCanPush() {
        return canPush;
    }

    @Implementation
    protected static boolean nativeGetOnoff() {
        return pushOn;
    }

    @Implementation
    protected static boolean nativeSoundState() {
        return soundOn;
    }

    @Implementation
    protected static int nativeGetSoundCount(int nType) {
        return soundList(nType).size();
    }

    @Implementation
    protected static String nativeGetSoundItem(int nType, int nIndex) {
        return soundList(nType).get(nIndex);
    }

    @Implementation
    protected static void nativeClearSoundItemList(int nType) {
        soundList(nType).clear();
    }
}

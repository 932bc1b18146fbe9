/*
 * Bridges the Java side of the game to two native libraries. Static wrappers forward lifecycle,
 * rendering, touch, sensor, texture and text-field calls to native methods, and getters expose the
 * role, payment and push values that GameSdk reads. GameRender is the per-frame entry: once
 * gameGlobal.bInitSdk is set it first runs onLogic, which polls native flags and turns changes
 * into Message objects posted to GameActivity.outhandler. The static fields keep the last seen
 * role level and push state from one frame to the next, so changes can be detected.
 */
package com.example.easyplay;

import android.content.res.AssetManager;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class JniLib
{
	/**
	 * Both libraries load when the class is first used, before any native method can be called;
	 * YvImSdk loads first.
	 */
	static 
	{
		System.loadLibrary("YvImSdk");
		System.loadLibrary("easy_play");
	}
	
	/**
	 * Last role level seen by onLogic; starting at 1 means the first rise is only recorded. For
	 * example, a native level of 5 at login gives no message and sets this to 5, while a later 6
	 * posts a level-up and sets it to 6.
	 */
	public static int nRoleLeve = 1;
	/**
	 * Push on/off value last reported, compared each frame with nativeGetOnoff to detect a change.
	 */
	public static boolean bOnoff = false;
	/**
	 * False until the first push message is sent, which forces that first send.
	 */
	public static boolean bInitPush = false;
	
    /**
     * Forwards screen size, asset manager, PID and version straight to native init; InitGameEnv
     * calls this after setting the app path.
     */
    public static void GameInit(int width, int height, AssetManager assetManager, int PID, String szVerion)
    {
    	nativeGameInit(width, height, assetManager, PID, szVerion);
    }
    
    public static void InitGameEnv(int width, int height, AssetManager assetManager, int PID, String szVerion)
    {
    	// Builds the game directory under the SD path with a trailing separator, e.g. /sdcard and
    	// game give /sdcard/game/; the path is set natively before GameInit runs.
    	String SDpath = GameActivity.curSDPath+File.separator+GameActivity.gamedir+File.separator;
        Log.d("initGameEnv curSDPath:", GameActivity.curSDPath);
        Log.d("initGameEnv loadinigamedir:", GameActivity.gamedir);
        // The asset manager is only checked for logging; a null one is still passed on to
        // GameInit.
        if(assetManager == null)
        {
        	Log.d("initGameEnv assetManager:", "false");
        }
        else
        {
        	Log.d("initGameEnv assetManager:", "true");
        }
    	
    	SetGameAppPath(SDpath);
        GameInit(width, height, assetManager, PID, szVerion);
    }
    
    public static void SetGameAppPath(String _appPath)
    {
    	nativeSetGameAppPath(_appPath);
    }
    
    public static void OnGamePause()
    {
    	// Pause and resume are forwarded unchanged to native code.
    	nativeOnGamePause();
    }
    
    public static void OnGameResume()
    {
    	nativeOnGameResume();
    }
    
    public static void onLogic()
    {
		// Consumes the relogin flag set by GameSdk's logout listener: native relogin without
		// showing login, then the flag is cleared and bRValue set back to true.
		if(GameActivity.gameGlobal.bRelogin) {
			JniLib.nativeRelogin(false);
			GameActivity.gameGlobal.bRelogin = false;
			GameActivity.gameGlobal.bRValue = true;
		}
		
		// Dialog modes 1, 3, 4 and 10 each post 20001 with the mode in arg1; the mode is queried
		// again for each check, and any other mode posts nothing.
		if(nativeGetPlatformDlgMode() == 1)
		{
			Message msg = new Message();
			msg.what = 20001;
			msg.arg1 = 1;
			GameActivity.outhandler.sendMessage(msg);
		}
		
		if(nativeGetPlatformDlgMode() == 3)
		{
			Message msg = new Message();
			msg.what = 20001;
			msg.arg1 = 3;
			GameActivity.outhandler.sendMessage(msg);
		}
		
		if(nativeGetPlatformDlgMode() == 4)
		{
			Message msg = new Message();
			msg.what = 20001;
			msg.arg1 = 4;
			GameActivity.outhandler.sendMessage(msg);
		}
		
		if(nativeGetPlatformDlgMode() == 10)
		{
			Message msg = new Message();
			msg.what = 20001;
			msg.arg1 = 10;
			GameActivity.outhandler.sendMessage(msg);
		}
    	// Called after the checks on every frame, whether or not a mode matched, so the checks
    	// read the mode before it is reinitialised.
    	nativeInitPlatformDlgMode();
		
		// Only increases are tracked; a lower native level leaves nRoleLeve unchanged.
		if(nativeGetRoleLevel() > nRoleLeve)
		{
			if(nRoleLeve > 1)
			{
				Message msg = new Message();
				msg.what = 30001;
				msg.arg1 = 1;
				GameActivity.outhandler.sendMessage(msg);
			}
			nRoleLeve = nativeGetRoleLevel();
		}
		
		// New-role and enter-game events post 30001 with arg1 2 or 3, then call the matching
		// native Inc method right after posting.
		if(nativeIsNewRole())
		{
			Message msg = new Message();
			msg.what = 30001;
			msg.arg1 = 2;
			GameActivity.outhandler.sendMessage(msg);
			nativeIncNewRoleFlag();
		}
		
		if(nativeIsEnterGame())
		{
			Message msg = new Message();
			msg.what = 30001;
			msg.arg1 = 3;
			GameActivity.outhandler.sendMessage(msg);
			nativeIncEnterGameFlag();
		}
		
		// Posts 40001 arg1 1 on the first frame that pushing is allowed or whenever IsChange
		// returns 1; otherwise it posts only when the on/off value differs from bOnoff. bOnoff is
		// refreshed after each send.
		if(nativeIsCanPush())
		{
			if(bInitPush == false || IsChange() == 1)
			{
				Message msg = new Message();
				msg.what = 40001;
				msg.arg1 = 1;
				GameActivity.outhandler.sendMessage(msg);
				bOnoff = nativeGetOnoff();
				bInitPush = true;
			}
			else
			{
				if(nativeGetOnoff() != bOnoff)
				{
					Message msg = new Message();
					msg.what = 40001;
					msg.arg1 = 1;
					GameActivity.outhandler.sendMessage(msg);
					bOnoff = nativeGetOnoff();
				}
			}
		}
		
    }
    
    public static void GameRender()
    {
    	// Order per frame: SDK-driven logic, then the text-field request, then native rendering,
    	// then the one-time load message.
    	if(GameActivity.gameGlobal.bInitSdk)
    	{
    		onLogic();
    	}
    	
    	// While the native text field is visible and the dialog is not showing, 999 is posted on
    	// each frame. arg1 is 1 for a password field, and arg2 is 1 for letters or 2 for digits;
    	// the digits check runs last, so if both flags are true arg2 ends as 2.
    	if(nativeIsTextFieldVisiable() && !GameActivity.testAlertDialog.isShowing())
		{
			Message msg = new Message();
			msg.what = 999;
			msg.arg1 = 0;
			msg.arg2 = 0;
			if(IsPasswordText())
				msg.arg1 = 1;
			
			if(UseOnlyLettersKeyboard())
				msg.arg2 = 1;
			
			if(UseOnlyNumKeyboard())
				msg.arg2 = 2;
			msg.obj = GetTextFieldString();
			GameActivity.outhandler.sendMessage(msg);
		}

		nativeGameRender();
        
        // bLoadOk is set right after posting, so 50001 is sent once, after the first rendered
        // frame.
        if(!GameActivity.gameGlobal.bLoadOk)
		{
			Message msg = new Message();
			msg.what = 50001;
			GameActivity.outhandler.sendMessage(msg);

			GameActivity.gameGlobal.bLoadOk = true;
		}
    }
    
    public static void handleActionDown(int pID, float pX, float pY) 
    {
    	// Down and up take one pointer ID and position; cancel and move pass parallel arrays of
    	// IDs and coordinates.
    	nativeTouchesBegin(pID, pX, pY);
    }
    
    public static void handleActionUp(int pID, float pX, float pY) 
    {
    	nativeTouchesEnd(pID, pX, pY);
    }
    
    public static void handleActionCancel(int[] pIDs, float[] pXs, float[] pYs) 
    {
    	nativeTouchesCancel(pIDs, pXs, pYs);
    }
    
    public static void handleActionMove(int[] pIDs, float[] pXs, float[] pYs) 
    {
    	nativeTouchesMove(pIDs, pXs, pYs);
    }
    
    public static void OnSensorChanged(float pX, float pY, float pZ, long pTimestamp)
    {
		nativeOnSensorChanged(pX, pY, pZ, pTimestamp);
    }
    
    public static boolean SetETC1TextureInfo(String _textureFile, int width, int height, byte[] data, int dataLength)
	{
		// Returns whatever the native call reports for the ETC1 texture data.
		return nativeSetETC1TextureInfo(_textureFile, width, height, data, dataLength);
	}
    
    public static void InitBitmapDC(int pWidth, int pHeight, byte[] pPixels)
    {
    	nativeInitBitmapDC(pWidth, pHeight, pPixels);
    }
    
    public static void SetEditTextDialogResult(byte[] pBytes)
    {
		nativeSetEditTextDialogResult(pBytes);
	}
    
    public static boolean IsTextFieldVisiable()
    {
    	return nativeIsTextFieldVisiable();
    }
    
    public static void SetTextFieldVisible(boolean bVisible)
    {
    	nativeSetTextFieldVisible(bVisible);
    }
    
    public static void SetTextFieldString(String _inputtext)
    {
    	nativeSetTextFieldString(_inputtext);
    }
    
    public static String GetTextFieldString()
    {
    	return nativeGetTextFieldString();
    }
    
    public static boolean IsPasswordText()
    {
    	return nativeIsPasswordText();
    }
    
    public static boolean UseOnlyLettersKeyboard()
    {
    	return nativeUseOnlyLettersKeyboard();
    }
    
    public static boolean UseOnlyNumKeyboard()
    {
    	return nativeUseOnlyNum();
    }
    
    public static int GetTextFieldMaxLength()
    {
    	return nativeTextFieldLength();
    }
    
    public static void OnRestart()
    {
    	// OnRestart notifies native code, and isRestart reads the native restart flag back.
    	nativeOnRestart();
    }
    
    public static boolean isRestart()
    {
    	return nativeIsRestart();
    }
    
    public static int GetPlatformDlgMode()
	{
    	return nativeGetPlatformDlgMode();
	}

    public static void InitPlatformDlgMode()
	{
    	nativeInitPlatformDlgMode();
	}
    
    public static void ChargeFinish()
	{
    	// Called from GameSdk's pay listener only after a successful order.
    	nativeChargeFinish();
	}
    
    public static void Relogin(boolean bShowLogin)
    {
    	nativeRelogin(bShowLogin);
    }
    
    public static boolean IsNewRole()
    {
    	return nativeIsNewRole();
    }
    
    public static boolean IsEnterGame()
    {
    	return nativeIsEnterGame();
    }
    
    public static void IncNewRoleFlag()
    {
    	nativeIncNewRoleFlag();
    }
    
    public static void IncEnterGameFlag()
    {
    	nativeIncEnterGameFlag();
    }
    
    public static String GetRoleName()
    {
    	return nativeGetRoleName();
    }
    
    public static int GetRoleLevel()
    {
    	return nativeGetRoleLevel();
    }
    
    public static int GetZoneID()
    {
    	return nativeGetZoneID();
    }
    
    public static String GetZoneName()
    {
    	return nativeGetZoneName();
    }
    
    public static void UserLogin(int nChannel, int nPlatform, String userid, String token)
    {
    	nativeUserLogin(nChannel, nPlatform, userid, token);
    }
    
    public static String GetAccount()
    {
    	return nativeGetAccount();
    }
    
    public static float GetCoins()
    {
    	// A float value that GameSdk passes straight to PaymentInfo.setAmount.
    	return nativeGetCoins();
    }
    
    public static String GetOrder()
    {
    	return nativeGetOrder();
    }
    
    public static String GetBillTitle()
    {
    	return nativeGetBillTitle();
    }
    
    public static int GetVipLevel()
    {
    	return nativeGetVipLevel();
    }
    
    public static int GetCurMoney()
    {
    	return nativeGetCurMoney();
    }
    
    public static String GetProductId()
    {
    	return nativeGetProductId();
    }
    
    public static int GetPushOnoff(String szKey)
    {
    	// Each push getter takes a string key and forwards it to native code unchecked.
    	return nativeGetPushOnoff(szKey);
    }
    
    public static int IsIndexEnd()
    {
    	return nativeIsIndexEnd();
    }
    
    public static int IsChange()
    {
    	return nativeIsChange();
    }
    
    public static int IsPushChange(String szKey)
    {
    	return nativeIsPushChange(szKey);
    }
    
    public static int GetPushTimepoint(String szKey)
    {
    	return nativeGetPushTimepoint(szKey);
    }
    
    public static String GetPushDate(String szKey)
    {
    	return nativeGetPushDate(szKey);
    }
    
    public static boolean GetOnoff()
    {
    	return nativeGetOnoff();
    }
    
    /**
     * The private natives are reached only through the wrappers above; the public ones are also
     * called directly, as onLogic does.
     */
    private static native void nativeGameInit(int width, int height, AssetManager assetManager, int PID, String szVerion);
    private static native void nativeSetGameAppPath(String _appPath);
    private static native void nativeOnGamePause();
    private static native void nativeOnGameResume();
    private static native void nativeGameRender();
    private static native void nativeTouchesBegin(int pID, float pX, float pY);
    private static native void nativeTouchesEnd(int pID, float pX, float pY);
    private static native void nativeTouchesCancel(int[] pIDs, float[] pXs, float[] pYs);
    private static native void nativeTouchesMove(int[] pIDs, float[] pXs, float[] pYs);
	private static native void nativeOnSensorChanged(float pX, float pY, float pZ, long pTimestamp);
	private static native boolean nativeSetETC1TextureInfo(String _textureFile, int width, int height, byte[] data, int dataLength);
	private static native void nativeInitBitmapDC(int pWidth, int pHeight, byte[] pPixels);
	private static native void nativeSetEditTextDialogResult(byte[] pBytes);
	private static native boolean nativeIsTextFieldVisiable();
	private static native boolean nativeSetTextFieldVisible(boolean bVisible);
	private static native void nativeSetTextFieldString(String _inputtext);
	private static native String nativeGetTextFieldString();
	private static native boolean nativeUseOnlyLettersKeyboard();
	private static native boolean nativeUseOnlyNum();
	private static native boolean nativeIsPasswordText();
	private static native int nativeTextFieldLength();
	private static native void nativeOnRestart();
	private static native boolean nativeIsRestart();
	public static native int nativeGetPlatformDlgMode();
	public static native void nativeInitPlatformDlgMode();
	public static native void nativeExit();
	public static native void nativeChargeFinish();
	public static native void nativeRelogin(boolean bShowLogin);
	public static native boolean nativeIsNewRole();
	public static native boolean nativeIsEnterGame();
	public static native void nativeIncNewRoleFlag();
	public static native void nativeIncEnterGameFlag();
	public static native String nativeGetRoleName();
	public static native int nativeGetRoleLevel();
	public static native int nativeGetZoneID();
	public static native String nativeGetZoneName();
	public static native void nativeUserLogin(int nChannel, int nPlatform, String userid, String token);
	public static native String nativeGetAccount();
	public static native float nativeGetCoins();
	public static native String nativeGetOrder();
	public static native String nativeGetBillTitle();
	public static native int nativeGetVipLevel();
	public static native int nativeGetCurMoney();
	public static native String nativeGetProductId();
	public static native void nativeSaveIOSVersion(String szVer);
	public static native void nativeSaveIOSDeviceType(String deviceType);
	public static native void nativeSaveIOSIDFAID(String idfa);
	public static native boolean nativeIsGameOn();
	public static native void nativeSaveDeviceID(String deviceID);
	public static native String nativeGetUid();
	public static native int nativeGetPushOnoff(String szKey);
	public static native int nativeIsIndexEnd();
	public static native int nativeIsChange();
	public static native int nativeIsPushChange(String szKey);
	public static native int nativeGetPushTimepoint(String szKey);
	public static native String nativeGetPushDate(String szKey);
	public static native boolean nativeIsCanPush();
	public static native boolean nativeGetOnoff();
	public static native boolean nativeSoundState();
	public static native int nativeGetSoundCount(int nType);
	public static native String nativeGetSoundItem(int nType, int nIndex);
	public static native void nativeClearSoundItemList(int nType);

}

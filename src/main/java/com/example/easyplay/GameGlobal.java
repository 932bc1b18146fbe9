package com.example.easyplay;

/**
 * Flags shared by the activity, the SDK wrapper and the render thread through
 * GameActivity.gameGlobal.
 */
public class GameGlobal
{
	// Set by the SDK init callback; JniLib.GameRender runs onLogic only once it is true.
	public boolean bInitSdk = false;
	// Logout notices: the first sets bRValue, a later one raises bRelogin for onLogic.
	public boolean bRValue = false;
	public boolean bRelogin = false;
	// True while the activity is paused; the render timer asks for no frames then.
	public boolean bGamePause = false;
	// True once onCheckDir has passed its card checks and started setup.
	public boolean bCheckSetupOver = false;
	// True once the first frame has been drawn and 50001 sent.
	public boolean bLoadOk = false;
}

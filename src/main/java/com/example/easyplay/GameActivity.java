/*
 * Hosts the game: it starts the platform and push SDKs, checks storage, shows an install and
 * update progress screen, and then swaps in an OpenGL view that a 16 ms timer asks to redraw.
 * onCreate reads the manifest metadata and calls onInitGame, which stores the static myself
 * reference, builds the shared dialogs and runs onCheckDir. The instance handler takes progress,
 * login, payment and render messages. The static outhandler takes UI requests such as text entry
 * and SDK login, payment and role calls. outhandler relies on myself and the dialogs, so
 * onInitGame must run first.
 */
package com.example.easyplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.wjmoshou.uc.R;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CutPasteId") public class GameActivity extends Activity {
	
	public static GameActivity myself = null;
	/**
	 * onCheckDir reads these three after GameHelper.checkSDCardExt runs; a curSDPath of "-1" is
	 * treated as no storage card.
	 */
	public static String curSDPath = "/storage/emulated/0";
	public static int  curMaxSDSize = 0;
	public static boolean   curAlreadySetup = false;

	private GameGLView mGLView = null;
	public boolean mloadok = false;

	// 游戏更新的处理
	public CosSetup agamesetup;
	/**
	 * Percentage shown on progressBar1. Messages 665 and 800 compute it, 777 adds one, and every
	 * case caps it at 100.
	 */
	public int gamesetupprocess = 0;

	/**
	 * getpackversioncode overwrites both with the package's versionName and versionCode; they stay
	 * "1.0.0" if that lookup fails.
	 */
	public static String strVersion = "1.0.0";
	public static String strCode = "1.0.0";
	public static String yayaPath = "audio";
	public static String strUserData = "userdata.ini";
	/**
	 * Read from the "com.mosogj.platformid" metadata and passed to nativeUserLogin.
	 */
	public static int platformindex = 0;

	public static GameSdk gamesdk = null;
	/**
	 * These hold the text "null" until handler message 20002 fills them.
	 */
	public static String loginuserid = "null";
	public static String logintoken = "null";
	public static CosAlarm cosalarm = null;
	public static Timer mBarTimer;
	public int nBarProgress = 0;
	public static String gamedir;
    
    /**
     * These are static so that the static outhandler can reach them; createEditDlg creates them.
     */
    public static EditText    testEditText;
    public static AlertDialog testAlertDialog;
    public static AlertDialog.Builder  testBuilder;
    
    public static EditText    accountEditText;
    public static AlertDialog accountAlertDialog;
    public static AlertDialog.Builder  accountBuilder;
    
    public static AlertDialog outgameAlertDialog;
    public static AlertDialog.Builder  outgameBuilder;
    public static AlertDialog updategameAlertDialog;
    public static AlertDialog.Builder  updategameBuilder;
    /**
     * Built at class load, so it is bound to the Looper of the thread that first loads
     * GameActivity. Its cases use myself, gamesdk, cosalarm and the dialogs, which must already be
     * set.
     */
    public static Handler outhandler = new Handler()
    {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 999:
			    // When arg1 is 1 the field takes password input. Otherwise arg2 1 gives a visible
			    // password, 2 gives numbers only, and anything else gives plain text.
			    if(msg.arg1 == 1)
			    {
			    	GameActivity.testEditText.setInputType(InputType.TYPE_CLASS_TEXT  | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			    }
			    else
			    {
			    	if(msg.arg2 == 1)
			    	{
			    		GameActivity.testEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			    	}
			    	else if(msg.arg2 == 2)
					{
			    		GameActivity.testEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
					}
			    	else
			    	{
			    		GameActivity.testEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			    	}
			    }
			    // The native length limit replaces the 30-character filter set in createEditDlg.
			    GameActivity.testEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(JniLib.GetTextFieldMaxLength()) });
			    GameActivity.testEditText.setText((String)msg.obj);
				GameActivity.testAlertDialog.show();
				break;
			
				// SDK 登录、支付、注销请求
			case 20001:
				if(gamesdk != null)
				{
					// arg1 1 saves the device identifiers through setDevice before logging in,
					// while 3 logs in without saving them.
					if(msg.arg1 == 1)
					{
						myself.setDevice();
						gamesdk.login();
					}
					else if(msg.arg1 == 3)
					{
						gamesdk.login();
					}
					else if(msg.arg1 == 4)
					{
						gamesdk.pay();
					}
					else if(msg.arg1 == 10)
					{
						gamesdk.logout();
					}
				}
				break;
				
			case 40001:
				if(cosalarm != null)
				{
					cosalarm.openAlarm();
				}
				break;
				
			case 30001:
				if(gamesdk != null)
				{
					if(msg.arg1 == 1)
					{
						gamesdk.uplevel();
					}
					else if(msg.arg1 == 2)
					{
						gamesdk.createRoleInfo();
					}
					else if(msg.arg1 == 3)
					{
						gamesdk.enterGameRole();
					}
				}
				break;
			
			case 50001:
				myself.hideLayout();
				break;
			}
		}
    };
    
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// It is built with the instance handler and created before any message can test gamesdk
		// for null.
		gamesdk = new GameSdk(this, handler);		
		YvLoginInit.context = this;
		YvLoginInit.initApplicationOnCreate(this.getApplication(), "YOUR_YUNVA_APP_ID");

		// Full screen, no sleep
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	
		// This comes after requestWindowFeature because window features cannot be requested once
		// content has been set.
		setContentView(R.layout.activity_main);
		// linearLayout1 stays hidden from the start; message 318 and outhandler 50001 hide it
		// again.
		hideLayout();

		getpackversioncode();
		
		try
		{
		    ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		    // Only NameNotFoundException is caught, so platformindex and gamedir keep their
		    // defaults just when the package lookup fails.
		    platformindex = appInfo.metaData.getInt("com.mosogj.platformid");
		    gamedir = appInfo.metaData.getString("com.mosogj.gamedir");
		} 
		catch (NameNotFoundException e)
		{
		    e.printStackTrace();
		}
		
		// Push starts before onInitGame, so it is ready before the storage checks and setup begin.
		initSDK();
		
		onInitGame();
	}
	
	public String getDeviceName()
	{
        // Manufacturer and model are joined with no separator.
        return Build.MANUFACTURER + Build.MODEL;
	}
	
	public String getOSVerion()
	{
		// Build.VERSION.SDK is the API level as a string.
		return Build.VERSION.SDK;
	}
	
	public String getIMEI()
	{
		TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);    
        String deviceId = tm.getDeviceId();
        // A null or empty ID becomes "imeinull", so setDevice always passes a non-empty string.
        if(deviceId == null)
        {
        	deviceId = "imeinull";
        }
        else if(deviceId.isEmpty())
        {
        	deviceId = "imeinull";
        }
        
        return deviceId;
	}
	
	public String getMac()
	{
		WifiManager wifi = (WifiManager) getSystemService(this.WIFI_SERVICE);
        // Each missing step (no Wi-Fi service, no connection info, no address) returns "macnull"
        // instead of null.
        if(wifi == null)
        {
        	return "macnull";
        }
        
        WifiInfo info = wifi.getConnectionInfo();    
        if(info == null)
        {
        	return "macnull";
        }
        
        final String deviceId = info.getMacAddress();   
        if(deviceId == null)
        {
        	return "macnull";
        }
        else if(deviceId.isEmpty())
        {
        	return "macnull";
        }
        
        return deviceId;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed here and gamesdk.exit is called, so the system never finishes
		// the activity by default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(gamesdk != null)
			{
				gamesdk.exit();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		System.gc();
		finish();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// When focus returns, a GL view left GONE is made visible again.
		if (mGLView != null) {
			if (hasFocus == true) {
				if (mGLView.getVisibility() == View.GONE) {
					mGLView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Killing the process after destroy means every static field starts fresh on the next
		// launch.
		System.exit(0);
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// mloadok turns true only once message 318 has installed the GL view, so music is not
		// touched during setup.
		if (mloadok == true) {
			GameHelper.stopBackgroundMusic();
		}
		// The render timer reads this flag and skips frame requests while it is true.
		gameGlobal.bGamePause = true;
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		if (mloadok == true) {
			GameHelper.resumeBackgroundMusic();
		}
		gameGlobal.bGamePause = false;
	}

	public static Timer mRenderTimer;

	/**
	 * Static flags shared with the render timer and the setup and login paths.
	 */
	public static GameGlobal gameGlobal = new GameGlobal();

	// 获取包版本号
	public void getpackversioncode() {
		try {
			String pkNameString = GameActivity.this.getPackageName();
			// The integer versionCode is stored as text, for example 12 becomes "12".
			int nCode = GameActivity.this.getPackageManager().getPackageInfo(
					pkNameString, 0).versionCode;
			strCode = String.valueOf(nCode);
			strVersion = GameActivity.this.getPackageManager().getPackageInfo(
					pkNameString, 0).versionName;
		} catch (NameNotFoundException e) {

		}
	}

	// 下载、安装进度、绘制及登录相关的消息处理
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Runs on the thread that created the activity. Cases 665, 800 and 777 update progress
			// and text, 911 and 999 show the fatal dialog, and 318 starts the game view.
			switch (msg.what) {

			// 显示进度条
			case 1:
				// arg1 is taken directly as the bar value.
				int nBarValue = msg.arg1;
				ProgressBar bar1 = (ProgressBar) findViewById(R.id.progressBar1);
				bar1.setProgress(nBarValue);
				break;

			// 显示更新提示
			case 664:
				updategameAlertDialog.show();
				break;

			case 911:
				// arg1 1 means no card and 2 means too little space; any other value shows the
				// dialog with its previous message.
				if(msg.arg1 == 1){
					outgameAlertDialog.setMessage("无法找到可用的储存卡");
				}else if(msg.arg1 == 2){
					outgameAlertDialog.setMessage("储存卡的空间不足");
				}
				outgameAlertDialog.show();
				break;

			case 999:

				// cosSetupCode comes from the CosSetup created in onCheckDir, and any code other
				// than 1 to 5 gets a generic text.
				if (agamesetup.cosSetupCode == 1) {
					outgameAlertDialog.setMessage("解压缩文件失败");

				} else if (agamesetup.cosSetupCode == 2) {
					outgameAlertDialog.setMessage("找不到SD卡！");

				} else if (agamesetup.cosSetupCode == 3) {
					outgameAlertDialog.setMessage("SD卡不可写！");

				} else if (agamesetup.cosSetupCode == 4) {
					outgameAlertDialog.setMessage("无法解压，SD卡空间不足！");

				} else if (agamesetup.cosSetupCode == 5) {
					outgameAlertDialog.setMessage("无法更新，SD卡空间不足！");

				} else {
					outgameAlertDialog.setMessage("aaasss");

				}
				outgameAlertDialog.show();
				break;

			/* 请求绘制一帧 */
			case 3:
				// Sent by the timer started in case 318, after mGLView has been assigned.
				mGLView.requestRender();
				break;

			// sdk初始化
			case 30005:
				if (gamesdk != null) {
					gamesdk.sdkinit();
				}
				break;
			
			//登陆事件处理
			case 20002:
				// The user id (arg1 1) and the token (arg1 2) must arrive before arg1 6, or
				// nativeUserLogin receives the text "null".
				if(msg.arg1 == 1)
				{
					loginuserid = (String)msg.obj;
				}
				else if(msg.arg1 == 2)
				{
					logintoken = (String)msg.obj;
				}
				else if(msg.arg1 == 6)
				{
					JniLib.nativeUserLogin(platformindex, 4, loginuserid, logintoken);
				}
				break;
			
			//支付完成事件
			case 20003:
				JniLib.nativeChargeFinish();
				break;
			
			case 60001:
				
				if(gamesdk != null)
				{
					gameGlobal.bRValue = false;
					gamesdk.logout();
				}

				break;
				
			case 665:
				int nlen = msg.arg1;
				int anlen = msg.arg2;
				// Guards division by zero: a total below 1 forces both values to 1, which gives
				// 100%.
				if(anlen < 1)
				{
					nlen = 1;
					anlen = 1;
				}
				
				// Integer percentage, for example 300k of 1200k gives 300*100/1200 = 25. nlen*100
				// overflows once nlen exceeds 21474836.
				gamesetupprocess = (nlen * 100 / anlen);
				ProgressBar bar3 = (ProgressBar) findViewById(R.id.progressBar1);
				Log.d("setProgress665", String.valueOf(gamesetupprocess));
				if(gamesetupprocess < 100){
					bar3.setProgress(gamesetupprocess);
				}else{
					gamesetupprocess = 100;
					bar3.setProgress(gamesetupprocess);
				}


				String filename = (String) msg.obj;
				// The label reads, for example, "a.zip   300k/1200k".
				filename = filename + "   " + String.valueOf(nlen) + "k/"
						+ String.valueOf(anlen) + "k";
				// Totals of 50000k or more switch to the text for the full client download.
				if (anlen < 50000) {
					setDownLoadText(filename, "正在下载文件");
				} else {
					setDownLoadText(filename, "正在下载最新客户端，请等待");
				}

				break;

			case 800:
				String aunptype = (String) msg.obj;
				int alen = msg.arg1;
				int aalen = msg.arg2;
				// Unlike 665 there is no guard here, so aalen must be at least 1.
				gamesetupprocess = (alen * 100 / aalen);
				ProgressBar bar8 = (ProgressBar) findViewById(R.id.progressBar1);
				
				if(gamesetupprocess < 100){
					bar8.setProgress(gamesetupprocess);
				}else{
					gamesetupprocess = 100;
					bar8.setProgress(gamesetupprocess);
				}

				setDownLoadText(aunptype, "正在同步文件");

				break;

			case 777:

				setDownLoadText((String) msg.obj, "正在解压文件");

				// Each unpacked file moves the bar up by one point until it reaches 100.
				gamesetupprocess++;
				ProgressBar bar6 = (ProgressBar) findViewById(R.id.progressBar1);
				if(gamesetupprocess < 100){
					bar6.setProgress(gamesetupprocess);
				}else{
					gamesetupprocess = 100;
					bar6.setProgress(gamesetupprocess);
				}

				break;

			case 778:
				setDownLoadText((String) msg.obj, "");
				break;

			case 318:

				// Setup is complete: the bar is set to full, the setup widgets are hidden and the
				// GL view takes over the gameview frame.
				ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1);
				bar.setProgress(100);
				findViewById(R.id.linearLayout1).setVisibility(View.GONE);
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				findViewById(R.id.textView1).setVisibility(View.GONE);
				findViewById(R.id.imageView1).setVisibility(View.GONE);

				mGLView = new GameGLView(getApplicationContext(), handler);
				// WHEN_DIRTY draws only on requestRender, so the 16 ms timer below sets the frame
				// rate at about 62 frames per second.
				mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				FrameLayout gameLayout = (FrameLayout) findViewById(R.id.gameview);
				gameLayout.removeAllViews();
				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);

				gameLayout.addView(mGLView, layout);
				mloadok = true;
				// 每 16 毫秒请求一次绘制，暂停时跳过
				TimerTask task2 = new TimerTask() {
					public void run()
					{
						if(gameGlobal.bGamePause != true)
						{
							Message msg = new Message();
							msg.what = 3;
							handler.sendMessage(msg);
						}
					}
				};

				// Timer(true) runs on a daemon thread. It posts message 3 instead of rendering
				// itself, so requestRender is called from the handler's thread.
				mRenderTimer = new Timer(true);
				mRenderTimer.schedule(task2, 0, 16);
				break;
			}
		}
	};

	// 刷新文本显示
	public void setDownLoadText(String outstr, String friststr) {
		TextView testtxt = (TextView) findViewById(R.id.textView1);
		if (testtxt != null) {

			// The prefix comes first, for example "正在下载文件" followed by the file label.
			testtxt.setText(friststr + outstr);
		}
	}
	
	public void setDevice()
	{
		// Sends the IMEI, API level, maker plus model, and Wi-Fi MAC to the native side, each
		// already defaulted away from null.
		JniLib.nativeSaveDeviceID(getIMEI());
		JniLib.nativeSaveIOSVersion(getOSVerion());
		JniLib.nativeSaveIOSDeviceType(getDeviceName());
		JniLib.nativeSaveIOSIDFAID(getMac());
	}

	public void hideLayout(){
		findViewById(R.id.linearLayout1).setVisibility(View.GONE);
	}
	

	// 远程编辑定义
    public void createEditDlg()
    {
    	testBuilder = new AlertDialog.Builder(this);  
    	testBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
    	{  
    	      @Override  
    	      public void onClick(DialogInterface dialog, int which) 
    	      {  
    	    	  // Text is handed to native code only after the game view exists (mloadok), and
    	    	  // the native field is hidden after each use.
    	    	  if (mloadok == true)
    	    	  {
    	    		  String curstring = testEditText.getText().toString();
            	      JniLib.SetTextFieldString(curstring);
            	      JniLib.SetTextFieldVisible(false);
    	          }
    	      }  
    	});  
    	  
    	testBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
    	{  
    	      @Override  
    	      public void onClick(DialogInterface dialog, int which) 
    	      {  
    	    	  if (mloadok == true)
    	    	  {
            		  JniLib.SetTextFieldVisible(false);
                  }
    	      }  
    	});  
    	
    	testAlertDialog = testBuilder.create();
    	testEditText = new EditText(testAlertDialog.getContext());
    	// This starting limit of 30 is replaced by the native limit each time outhandler shows the
    	// dialog.
    	testEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
	    testAlertDialog.setView(testEditText);
	    
	    outgameBuilder = new AlertDialog.Builder(this);
	    outgameBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
    	{  
    	      @Override  
    	      public void onClick(DialogInterface dialog, int which) 
    	      {  
    	    	  // Confirming the fatal dialog finishes the activity, and onDestroy then ends the
    	    	  // process.
    	    	  finish();
    	      }  
    	});
	    
	    outgameAlertDialog = outgameBuilder.create();
	    outgameAlertDialog.setTitle("警告");

	    
	    
	    updategameBuilder = new AlertDialog.Builder(this);
	    updategameBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
    	{  
    	      @Override  
    	      public void onClick(DialogInterface dialog, int which) 
    	      {  
    	    	  
    	      }  
    	});
	    
	    updategameBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
    	{  
    	      @Override  
    	      public void onClick(DialogInterface dialog, int which) 
    	      {  
    	      }  
    	});
	    
	    updategameAlertDialog = updategameBuilder.create();
	    updategameAlertDialog.setTitle("温馨提示");
	    updategameAlertDialog.setMessage("游戏版本更新，点击'确定'下载安装最新客户端");
    }

    
    public void onInitGame()
    {
    	// myself is set here, before CosAlarm and CosSetup exist, because outhandler cases
    	// dereference it.
    	myself = this;
    	GameHelper.init(this, null);
    	
    	cosalarm = new CosAlarm(this, handler);
    	
    	createEditDlg();
    	
    	onCheckDir();
    }
    
    public static void createUserData()
    {
    	// The directory is curSDPath/gamedir. If that path already exists as a plain file, the
    	// method returns without creating anything.
    	String userDir = curSDPath+File.separator+gamedir;
        
        File curfile = new File(userDir);
        if(curfile.exists())
        {
        	if(curfile.isFile())
             {
            	 return;
             }
        }

        curfile.mkdirs();
 		
 		try 
 		{
 			String curusdir = userDir+File.separator+strUserData;
 			// Append mode leaves any existing userdata.ini intact, so the open and close only make
 			// sure the file exists.
 			FileOutputStream fout = new FileOutputStream(curusdir, true);
 			fout.close();
 		} 
 		catch (IOException e)
		{
 			e.printStackTrace();
 		}
    }
    
    public void onCheckDir()
    {
    	GameHelper.checkSDCardExt();
    	// An existing install needs curMaxSDSize of at least 20. A fresh one needs a card and at
    	// least 100, so a fresh install with 50 gets message 911 with arg1 2.
    	if(curAlreadySetup == true){
    		if(curMaxSDSize < 20){
        		Message msg = new Message();
                msg.what = 911;
                msg.arg1 = 2;
                msg.arg2 = curMaxSDSize;

                handler.sendMessage(msg);
                return;
        	}
    	}else{
    		if(curSDPath.equals("-1")){

        		Message msg = new Message();
                msg.what = 911;
                msg.arg1 = 1;
                msg.arg2 = 0;

                handler.sendMessage(msg);
                return;
            }
        	if(curMaxSDSize < 100){
        		Message msg = new Message();
                msg.what = 911;
                msg.arg1 = 2;
                msg.arg2 = curMaxSDSize;

                handler.sendMessage(msg);
                return;
        	}
        	
    	}
    	

		// CosSetup is created only after every storage check passes, and bCheckSetupOver is set
		// only after that.
		agamesetup = new CosSetup(this, handler);
		
    	gameGlobal.bCheckSetupOver = true;
    }
    
	private void initSDK(){
	    JPushInterface.init(this);		
	}
}

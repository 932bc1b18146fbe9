package com.example.easyplay;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * First-run setup, started by onCheckDir creating it. Off the UI thread it unpacks the game data
 * archive from the assets into curSDPath/gamedir (777 with each file's name, then 778), creates
 * the user data file and sends 318. A failure sets cosSetupCode and sends 999: 1 the unpack
 * failed, 2 no card, 3 the card is not writable, 4 no room to unpack. An install already set up
 * gets 318 at once.
 */
public class CosSetup extends Thread
{
	static final String GAME_DATA = "gamedata.zip";

	public int cosSetupCode = 0;
	private Activity activity;
	private Handler handler;

	public CosSetup(Activity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
		start();
	}

	public void run()
	{
		if(!GameActivity.curAlreadySetup)
		{
			cosSetupCode = unpack();
			if(cosSetupCode != 0)
			{
				handler.sendEmptyMessage(999);
				return;
			}
			GameActivity.createUserData();
		}
		handler.sendEmptyMessage(318);
	}

	private int unpack()
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return 2;
		}
		File dir = new File(GameActivity.curSDPath, GameActivity.gamedir);
		if((!dir.isDirectory() && !dir.mkdirs()) || !dir.canWrite())
		{
			return 3;
		}

		byte[] buf = new byte[8192];
		int n;
		try
		{
			// The first pass adds up the unpacked size.
			long size = 0;
			ZipInputStream zip = new ZipInputStream(activity.getAssets().open(GAME_DATA));
			while(zip.getNextEntry() != null)
			{
				while((n = zip.read(buf)) > 0)
				{
					size += n;
				}
			}
			zip.close();
			if(size > (long) GameActivity.curMaxSDSize * 1024 * 1024)
			{
				return 4;
			}

			zip = new ZipInputStream(activity.getAssets().open(GAME_DATA));
			ZipEntry entry;
			while((entry = zip.getNextEntry()) != null)
			{
				File file = new File(dir, entry.getName());
				if(entry.isDirectory())
				{
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				while((n = zip.read(buf)) > 0)
				{
					out.write(buf, 0, n);
				}
				out.close();
				sendText(777, entry.getName());
			}
			zip.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return 1;
		}
		sendText(778, "");
		return 0;
	}

	private void sendText(int what, String text)
	{
		Message msg = new Message();
		msg.what = what;
		msg.obj = text;
		handler.sendMessage(msg);
	}
}

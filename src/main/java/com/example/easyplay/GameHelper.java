package com.example.easyplay;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

/**
 * The card check and the game's sound. The engine queues sounds in lists that playSounds reads
 * once a frame: type 0 is background music, looping and one at a time, type 1 one-shot effects.
 * Each item is a file name under the game directory.
 */
public class GameHelper
{
	static final int SOUND_MUSIC = 0;
	static final int SOUND_EFFECT = 1;

	static MediaPlayer bgMusic = null;
	static SoundPool soundPool = null;
	private static HashMap<String, Integer> effectIds = new HashMap<String, Integer>();

	public static void init(Activity activity, Handler handler)
	{
		// The volume keys set the stream that music and effects play on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		effectIds.clear();
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		// An effect plays once its file has loaded; later requests play the loaded sample.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			public void onLoadComplete(SoundPool pool, int sampleId, int status)
			{
				if(status == 0)
				{
					pool.play(sampleId, 1, 1, 0, 0, 1);
				}
			}
		});
	}

	/**
	 * Sets curSDPath to the card's path, or "-1" without a mounted card, curMaxSDSize to the MB
	 * free on it, and curAlreadySetup when the game directory already holds strUserData.
	 */
	public static void checkSDCardExt()
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			GameActivity.curSDPath = "-1";
			GameActivity.curMaxSDSize = 0;
			GameActivity.curAlreadySetup = false;
			return;
		}

		String path = Environment.getExternalStorageDirectory().getPath();
		StatFs stat = new StatFs(path);
		GameActivity.curSDPath = path;
		GameActivity.curMaxSDSize = (int) ((long) stat.getAvailableBlocks() * stat.getBlockSize() / (1024 * 1024));
		GameActivity.curAlreadySetup = new File(path + File.separator + GameActivity.gamedir, GameActivity.strUserData).exists();
	}

	/**
	 * Plays what the engine queued since the last frame and clears those lists. With the engine's
	 * sound off the music is paused and the lists are cleared unplayed.
	 */
	public static void playSounds()
	{
		boolean bSoundOn = JniLib.nativeSoundState();
		if(!bSoundOn)
		{
			stopBackgroundMusic();
		}

		int count = JniLib.nativeGetSoundCount(SOUND_MUSIC);
		if(count > 0)
		{
			if(bSoundOn)
			{
				playBackgroundMusic(soundFile(JniLib.nativeGetSoundItem(SOUND_MUSIC, count - 1)));
			}
			JniLib.nativeClearSoundItemList(SOUND_MUSIC);
		}

		count = JniLib.nativeGetSoundCount(SOUND_EFFECT);
		if(count > 0)
		{
			for(int i = 0; bSoundOn && i < count; i++)
			{
				playEffect(soundFile(JniLib.nativeGetSoundItem(SOUND_EFFECT, i)));
			}
			JniLib.nativeClearSoundItemList(SOUND_EFFECT);
		}
	}

	private static String soundFile(String name)
	{
		return GameActivity.curSDPath + File.separator + GameActivity.gamedir + File.separator + name;
	}

	private static synchronized void playBackgroundMusic(String path)
	{
		if(bgMusic != null)
		{
			bgMusic.release();
		}
		bgMusic = new MediaPlayer();
		try
		{
			bgMusic.setDataSource(path);
			bgMusic.setLooping(true);
			bgMusic.prepare();
			bgMusic.start();
		}
		catch(Exception e)
		{
			Log.e("GameHelper", "cannot play " + path, e);
			bgMusic.release();
			bgMusic = null;
		}
	}

	private static void playEffect(String path)
	{
		Integer id = effectIds.get(path);
		if(id == null)
		{
			effectIds.put(path, soundPool.load(path, 1));
		}
		else
		{
			soundPool.play(id, 1, 1, 0, 0, 1);
		}
	}

	public static synchronized void stopBackgroundMusic()
	{
		if(bgMusic != null && bgMusic.isPlaying())
		{
			bgMusic.pause();
		}
	}

	public static synchronized void resumeBackgroundMusic()
	{
		if(bgMusic != null && !bgMusic.isPlaying())
		{
			bgMusic.start();
		}
	}
}

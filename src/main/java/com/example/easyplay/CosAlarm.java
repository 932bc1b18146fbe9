package com.example.easyplay;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Calendar;

/**
 * Push alarms from the engine's push settings, read this way: IsIndexEnd() is the number of push
 * entries, and an entry's key is its index as text ("0", "1", ...). GetOnoff() switches pushing
 * as a whole; GetPushOnoff(key) is 1 when the entry is on, GetPushTimepoint(key) is the time of
 * day it fires, in minutes after midnight, and GetPushDate(key) is the text of its notice. An entry
 * that is on fires every day, its broadcast carrying "index:text" to CosReceiver.
 */
public class CosAlarm
{
	private Activity activity;
	private int nAlarmCount = 0;

	public CosAlarm(Activity activity, Handler handler)
	{
		this.activity = activity;
	}

	/** Cancels the alarms set before and, with pushing on, sets one for each entry that is on. */
	public void openAlarm()
	{
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		int count = JniLib.IsIndexEnd();
		for(int i = 0; i < Math.max(count, nAlarmCount); i++)
		{
			am.cancel(alarmIntent(i, null));
		}
		nAlarmCount = count;
		if(!JniLib.GetOnoff())
		{
			return;
		}

		for(int i = 0; i < count; i++)
		{
			String key = String.valueOf(i);
			if(JniLib.GetPushOnoff(key) != 1)
			{
				continue;
			}
			int minutes = JniLib.GetPushTimepoint(key);
			Calendar time = Calendar.getInstance();
			time.set(Calendar.HOUR_OF_DAY, minutes / 60);
			time.set(Calendar.MINUTE, minutes % 60);
			time.set(Calendar.SECOND, 0);
			time.set(Calendar.MILLISECOND, 0);
			if(time.getTimeInMillis() <= System.currentTimeMillis())
			{
				time.add(Calendar.DAY_OF_MONTH, 1);
			}
			am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					alarmIntent(i, i + ":" + JniLib.GetPushDate(key)));
		}
	}

	private PendingIntent alarmIntent(int index, String message)
	{
		Intent intent = new Intent(activity, CosReceiver.class);
		intent.putExtra("message", message);
		return PendingIntent.getBroadcast(activity, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}

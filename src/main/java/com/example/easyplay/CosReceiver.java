/*
 * Turns a broadcast's "message" extra into a status-bar notification that reopens GameActivity
 * when tapped. The extra may have the form "id:text": the number before the first colon becomes
 * the notification id and the next piece becomes the body. Otherwise the fixed title text and id 0
 * are used. Any exception, such as a missing extra or a non-numeric id, is caught and printed, and
 * then no notification is posted.
 */
package com.example.easyplay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wjmoshou.uc.R;

public class CosReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String smsg = intent.getStringExtra("message");
			Log.d("cos onReceive", smsg);
			
			String strmsg="无尽魔兽";
			int nnotifyid=0;
			
			// Example: "3:Daily event" gives id 3 and text "Daily event"; "a:b:c" keeps only "b"
			// as text; a message with no colon keeps the defaults.
			String [] alarmdatainfo = smsg.split(":");
        	if(alarmdatainfo.length > 1){
        		// A non-numeric id throws here and jumps to the catch, so that message shows
        		// nothing.
        		nnotifyid = Integer.parseInt(alarmdatainfo[0]);
        		strmsg=alarmdatainfo[1];
        	}
			
			Log.d("cos onReceive", "message:"+strmsg+" id:"+String.valueOf(nnotifyid));
	        
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	        Notification notification = new Notification();
	        
             //设置图标
	        long when = System.currentTimeMillis();
	        notification.icon = R.drawable.ic_launcheruc;
	        notification.tickerText = strmsg;
	        notification.when = when;
	        // AUTO_CANCEL removes the notification once it is tapped.
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	 
	        // DEFAULT_ALL adds the system's default sound, vibration and lights.
	        notification.defaults = Notification.DEFAULT_ALL;
	        Intent sendIntent = new Intent();
	        // The explicit component targets GameActivity in package com.wjmoshou.uc. With
	        // SINGLE_TOP, an instance already on top is reused rather than stacked again.
	        sendIntent.setComponent(new ComponentName("com.wjmoshou.uc","com.example.easyplay.GameActivity"));
	        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        sendIntent.setAction(Intent.ACTION_MAIN); 
	        sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        
	        
	        // Request code 0 and no flags make every notification from this receiver share one
	        // PendingIntent, each carrying the same launch intent.
	        PendingIntent pIntent = PendingIntent.getActivity(context,0,sendIntent,0);
	 
	       
	         //设置通知的事件消息 
	        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle("无尽魔兽").setContentText(strmsg).setContentIntent(pIntent).build();
	         //把Notification传递给NotificationManager
	        notificationManager.notify(nnotifyid, notification);
		}catch(Exception ioe){
			ioe.printStackTrace();
		}
	}

}

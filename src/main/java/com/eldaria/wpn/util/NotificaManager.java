/*
 * Posts and removes status-bar notifications through a single shared instance bound to the first
 * Context it receives. showNotification first cancels any notification with the same id, then
 * builds a new one that opens the given Intent when tapped, plays the default sound and lights the
 * LED.
 */
package com.eldaria.wpn.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

public class NotificaManager {
	private static NotificaManager instance = null;
	
	Context context = null;
	NotificationManager mNotificationManager = null;

	private NotificaManager(Context context) {
		this.context = context;
		// 获取NotificationManager实例
		this.mNotificationManager = (NotificationManager) this.context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Only the first call's context is kept; contexts passed on later calls are ignored.
	 */
	public static NotificaManager getInstance(Context context){
		if(instance==null){
			instance = new NotificaManager(context);
		}
		return instance;
	}

	// 显示Notification
	public void showNotification(int smallIcon, Intent intent,
			CharSequence contentTitle, String contentText, int NOTIFICATION_ID) {
		// 重新获取NotificationManager
		this.mNotificationManager = (NotificationManager) this.context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 取消前一个notification
		this.mNotificationManager.cancel(NOTIFICATION_ID);
		
		// 实例化Notification
		PendingIntent contentIntent = PendingIntent.getActivity(this.context,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused
		// and gets this Intent's extras.
		Notification notification = new Notification.Builder(this.context)
				.setSmallIcon(smallIcon).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent)
				.build();
		// Auto-cancel removes the notification when it is tapped. The lights flag is needed for
		// the LED fields below to apply.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		// Assignment replaces any defaults, leaving sound as the only default.
		notification.defaults = Notification.DEFAULT_SOUND;
		// 设置LED灯
		notification.ledARGB = Color.WHITE;
		notification.ledOffMS = 0;
		// An on-time of 1 ms with an off-time of 0 keeps the LED steadily lit rather than
		// blinking.
		notification.ledOnMS = 1;
		
		// 将此通知放到通知栏
		this.mNotificationManager.notify(NOTIFICATION_ID, notification);

	}
	
	/**
	 * Clears every notification posted by this app, not only those posted through
	 * showNotification.
	 */
	public void cancelAll(){
		this.mNotificationManager.cancelAll();
	}

	public void cancelNotification(int NOTIFICATION_ID) {
		this.mNotificationManager.cancel(NOTIFICATION_ID);
	}
}

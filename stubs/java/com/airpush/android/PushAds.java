/*
 * Stand-in for the Airpush push ad service, the class that the manifest meta-data PUSH_CLASS names
 * (GameApplication.pushClassName) and BaseActivity starts through reflection. It asks no server:
 * each start posts one plain notification.
 */
package com.airpush.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class PushAds {
	private Context context = null;

	public PushAds(Context context) {
		this.context = context;
	}

	public void startPushNotification(boolean testMode) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle("Push ad").setContentText("A pushed ad").build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, notification);
	}
}

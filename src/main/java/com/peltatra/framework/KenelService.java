package com.peltatra.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;

// Started by BaseActivity with the action FetchDataReceiver: refreshes the online config once.
public class KenelService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MobclickAgent.updateOnlineConfig(this);
		// The time read by GameApplication.shouldRefetch
		((GameApplication) getApplication()).recordFetch();
		// Stops right after asking for the update; START_NOT_STICKY keeps the system from
		// restarting it if killed.
		stopSelf();
		return START_NOT_STICKY;
	}
}

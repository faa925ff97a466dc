/*
 * Base Activity that loads remote config through MobclickAgent when it is created. That config
 * sets the banner alpha, decides whether a background fetch service starts, and, in loadParams,
 * whether a push component is started by reflection. loadParams gates each push start on install
 * age, a forced flag and a run counter kept in SharedPreferences. The ad methods and
 * showInterstitial have empty bodies.
 */
package com.peltatra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.peltatra.framework.util.ConfigParser;
import com.peltatra.framework.ui.FloatImageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class BaseActivity extends Activity {
	protected Context mContext = null;
	protected GameApplication app = null;
	protected Map<String, String> launcherParams = null;
	protected FloatImageView floatImageView = null;
	protected float adAlpha = 0.8f;
	protected Map<String, String> baseParams = null;
	protected long installTime = 0;

	private void initParams() {
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setSessionContinueMillis(60000);
		MobclickAgent.onError(this);
		MobclickAgent.setAutoLocation(false);
		MobclickAgent.updateOnlineConfig(this);
		baseParams = ConfigParser.parse(MobclickAgent.getConfigParams(this,
				"base_params"));
		DEBUG.debug("baseParams:" + baseParams);
		String banner_ad_alpha = baseParams.get("banner_ad_alpha");
		// A missing key gives null, which parseFloat rejects, so the catch sets alpha to 1 instead
		// of keeping 0.8.
		try {
			adAlpha = Float.parseFloat(banner_ad_alpha);
		} catch (Exception e) {
			adAlpha = 1f;
		}
		installTime = app.getInstallRecorder().getInstallTime();
		launcherParams = ConfigParser.parse(MobclickAgent.getConfigParams(this,
				"on_launcher"));
	}

	// Starts the push service through reflection on the configured class name
	private boolean startPush() {
		boolean success = true;
		try {
			Class<?> pushClass = Class.forName(app.pushClassName);
			Constructor<?> constructor = pushClass
					.getDeclaredConstructor(Context.class);
			Object push = constructor.newInstance(getApplicationContext());
			Method startMethod = pushClass.getDeclaredMethod(
					"startPushNotification", boolean.class);
			startMethod.invoke(push, false);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	protected void hiddenAd() {
	}

	protected void showAd() {
	}

	protected void adRequest(int which, String position) {
	}

	protected void adRequest(LinearLayout layout, String position) {
	}

	public boolean isSmallScreen() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// True only for exactly 240x320 pixels, in either orientation.
		return (screenWidth == 240 && screenHeight == 320)
				|| (screenHeight == 240 && screenWidth == 320);
	}

	protected void loadParams() {
		if (TextUtils.isEmpty(app.pushClassName))
			return;

		long installTime = app.getInstallRecorder().getInstallTime();
		String delay = baseParams.get("ad_delay");
		long nowTime = System.currentTimeMillis();
		// The default is one day in milliseconds; ad_delay is given in seconds, so 3600 gives
		// 3,600,000 ms, and a missing or non-numeric value keeps the one-day default.
		long adDelay = 86400000L;
		try {
			adDelay = Long.parseLong(delay) * 1000;
		} catch (NumberFormatException e) {
		}
		// Push is considered only once an install time is known and more than adDelay milliseconds
		// have passed since it.
		if (installTime > 0 && (nowTime - installTime > adDelay)) {
			try {
				Map<String, String> push_ad_params = ConfigParser.parse(MobclickAgent
						.getConfigParams(this, "push_ad_params"));
				SharedPreferences airpush_setting = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				String airpushForce = push_ad_params.get("airpush_force");
				SharedPreferences firstTime = getApplicationContext()
						.getSharedPreferences("firstTime", Context.MODE_PRIVATE);
				// A forced flag of true, 1 or on sets showDialog to false, so this call goes
				// straight to the startPush branch without the counter.
				if ("true".equals(airpushForce) || "1".equals(airpushForce)
						|| "on".equals(airpushForce)) {
					Editor editor = firstTime.edit();
					editor.putBoolean("showDialog", false);
					editor.commit();
				}
				boolean isFirstTime = firstTime.getBoolean("showDialog", true);
				int airpush_count = 3;
				try {
					airpush_count = Integer.parseInt(push_ad_params.get("airpush_count"));
				} catch (Exception e) {
				}
				// The count acts only as a switch here: it defaults to 3 when unparsable, and a
				// value of 0 or less disables push.
				if (airpush_count > 0) {
					if (isFirstTime) {
						String policy = push_ad_params.get("airpush_policy_count");
						int airpushExecuteCount = airpush_setting.getInt(
								"airpushExecuteCount", 0);
						// With policy 2, the first two visits each start push and count up to 2,
						// the third flips showDialog to false, and later visits then start push
						// every time; an empty policy starts nothing.
						if (!TextUtils.isEmpty(policy)) {
							int policy_count = Integer.parseInt(policy.trim());
							if (airpushExecuteCount < policy_count) {
								boolean success = startPush();
								// Only successful starts are counted, so a failing reflective call
								// is retried on later visits without using up the policy.
								if (success) {
									Editor editor = airpush_setting.edit();
									editor.putInt("airpushExecuteCount",
											airpushExecuteCount + 1);
									editor.commit();
								}
							} else {
								Editor editor = firstTime.edit();
								editor.putBoolean("showDialog", false);
								editor.commit();
							}
						}
					} else {
						startPush();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showInterstitial(String pos) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// app must be set before initParams, which reads the install recorder through it;
		// initParams in turn fills the baseParams that json_hour is read from.
		app = (GameApplication) getApplication();
		GameApplication.isFinished = false;
		initParams();
		app.getInstallRecorder().init();
		String refetchTime = baseParams.get("json_hour");
		// The remote json_hour value and 120000 go to the application, which decides whether the
		// fetch service is started with action FetchDataReceiver.
		if (app.shouldRefetch(refetchTime, 120000)) {
			Intent service = new Intent(this, KenelService.class);
			service.setAction("FetchDataReceiver");
			startService(service);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

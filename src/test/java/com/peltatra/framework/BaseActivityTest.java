/*
 * Checks how BaseActivity applies online config: banner alpha, the refetch interval and the push
 * policy. It also covers install-time recording, the refetch service, analytics session logging
 * and small-screen detection. config writes the "online_config" SharedPreferences that
 * MobclickAgent.getConfigParams reads. Other preference files set the install time, last fetch
 * time and first-run state. push clears all notifications, calls loadParams once, and counts what
 * that one call posted, so each push result is independent of earlier calls.
 */
package com.peltatra.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// Online config as the analytics stand-in keeps it
	private static void config(String key, String json) {
		prefs("online_config").edit().putString(key, json).commit();
	}

	private static BaseActivity start() {
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	private static void installedHoursAgo(int hours) {
		// The L suffix keeps the multiplication in long arithmetic; 25 hours is 90,000,000 ms.
		prefs("install").edit().putLong("installTime", System.currentTimeMillis() - hours * 3600000L).commit();
	}

	// Notifications the push stand-in posts during one loadParams
	private static int push(BaseActivity activity) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears earlier notifications so size counts only what this loadParams call posts.
		manager.cancelAll();
		activity.loadParams();
		return shadowOf(manager).size();
	}

	@Test
	public void adAlphaFromBaseParams() {
		config("base_params", "{\"banner_ad_alpha\":\"0.5\",\"json_hour\":\"2\",\"ad_delay\":\"3600\"}");
		assertEquals(0.5f, start().adAlpha, 0);
		config("base_params", "{\"banner_ad_alpha\":\"half\"}");
		// A value that does not parse falls back to an alpha of 1.
		assertEquals(1f, start().adAlpha, 0);
	}

	@Test
	public void installTimeRecordedOnce() throws Exception {
		long first = ((GameApplication) start().getApplication()).getInstallRecorder().getInstallTime();
		assertTrue(first > 0);
		// The sleep ensures a second recording would give a different time, so equal values prove
		// the install time was recorded only once.
		Thread.sleep(5);
		assertEquals(first, start().installTime);
	}

	@Test
	public void refetchServiceStartsByJsonHour() {
		config("base_params", "{\"json_hour\":\"2\"}");
		Intent service = shadowOf(start()).getNextStartedService();
		assertEquals(KenelService.class.getName(), service.getComponent().getClassName());
		assertEquals("FetchDataReceiver", service.getAction());
		// The service stops itself after handling the fetch command.
		KenelService kenel = Robolectric.buildService(KenelService.class, service).startCommand(0, 1).get();
		assertTrue(shadowOf(kenel).isStoppedBySelf());
		// Right after a fetch, with json_hour 2, no new service starts. Moving the last fetch to
		// three hours ago, past two hours, starts one again.
		assertNull(shadowOf(start()).getNextStartedService());
		prefs("fetch").edit().putLong("lastFetchTime", System.currentTimeMillis() - 3 * 3600000L).commit();
		assertNotNull(shadowOf(start()).getNextStartedService());
	}

	@Test
	public void pushStartsOnceInstallIsOlderThanAdDelay() {
		config("base_params", "{\"ad_delay\":\"3600\"}");
		config("push_ad_params", "{\"airpush_policy_count\":\"2\"}");
		BaseActivity activity = start();
		// A fresh install is younger than ad_delay, so nothing is pushed; an install two hours old
		// passes it.
		assertEquals(0, push(activity));
		installedHoursAgo(2);
		assertEquals(1, push(activity));
		// Each push increments airpushExecuteCount in the default preferences.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("airpushExecuteCount", 0));
		((GameApplication) activity.getApplication()).pushClassName = null;
		assertEquals(0, push(activity));
	}

	@Test
	public void pushBranches() {
		BaseActivity activity = start();
		installedHoursAgo(25);
		config("push_ad_params", "{\"airpush_policy_count\":\"x\"}");
		// An unparsable policy count means no push.
		assertEquals(0, push(activity));
		// the force flag skips the policy from then on
		config("push_ad_params", "{\"airpush_force\":\"on\",\"airpush_policy_count\":\"x\"}");
		// With airpush_force on, a push happens even though the count is unparsable.
		assertEquals(1, push(activity));
		prefs("install").edit().clear().commit();
		// Without a recorded install time, nothing is pushed, even with force on.
		assertEquals(0, push(activity));
		// policy count reached: one call without a push, then a push on every call
		installedHoursAgo(25);
		prefs("firstTime").edit().clear().commit();
		config("push_ad_params", "{\"airpush_policy_count\":\"1\"}");
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("airpushExecuteCount", 1).commit();
		assertEquals(0, push(activity));
		assertEquals(1, push(activity));
	}

	@Test
	public void analyticsSessionAndSmallScreen() {
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		// onResume logs a session start and onPause a session end under the tag MobclickAgent.
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("session start"));
		controller.pause();
		logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertTrue(logs.get(logs.size() - 1).msg.startsWith("session end"));
		assertFalse(controller.get().isSmallScreen());
		for (String qualifiers : new String[] { "w240dp-h320dp", "w320dp-h240dp" }) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			// Both 240x320 and 320x240 dp count as small screens, whichever way round.
			assertTrue(start().isSmallScreen());
		}
	}
}

/*
 * Robolectric tests that start MobileMain and check the engine's state string, read through
 * Engine.state, after checks on views, loop timing, sensors, touches, keys, the exit dialog, the
 * widget and game data on external storage. The helpers build the activity, advance the main
 * looper's clock and build two-pointer events.
 */
package com.melrerix.oeverdream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.ViewGroup;

import com.nd.dianjin.activity.OfferAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MobileMainTest {

	/**
	 * setup drives the activity through create, start, resume and visible, and returns it ready
	 * for input.
	 */
	private static MobileMain start() {
		return Robolectric.buildActivity(MobileMain.class).setup().get();
	}

	private static void has(String part) {
		assertTrue(Engine.state(), Engine.state().contains(part));
	}

	private static int idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// Advances the main looper's clock by ms, running the tasks that fall due, then reads the
		// number after " idle=", which needs a space on both sides; without a match the whole
		// state is returned and parseInt throws.
		return Integer.parseInt(Engine.state().replaceAll(".* idle=(\\d+) .*", "$1"));
	}

	// pointers 3 at (10, 20) and 7 at (30, 40)
	private static MotionEvent touch(int action, int count) {
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		coords[0].x = 10;
		coords[0].y = 20;
		coords[1].x = 30;
		coords[1].y = 40;
		// Down and event time are 0, followed by action, pointer count, ids, coordinates, then
		// meta state 0, precisions 1 and the remaining fields 0; with count 1 only pointer 3 is in
		// the event.
		return MotionEvent.obtain(0, 0, action, count, new int[] { 3, 7 }, coords, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void back(MobileMain main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// a button of the exit dialog; 0 = back on it
	private static void click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (button == 0) {
			dialog.onBackPressed();
		} else {
			dialog.getButton(button).performClick();
		}
		// Runs the tasks posted by the click before the test checks the state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensGameViewAndRunsLoop() {
		ActivityController<MobileMain> controller = Robolectric.buildActivity(MobileMain.class).setup();
		MobileMain main = controller.get();
		assertSame(main.mMobileView, ((ViewGroup) main.findViewById(R.id.main_container)).getChildAt(0));
		DisplayMetrics dm = main.getResources().getDisplayMetrics();
		has("screen=" + dm.widthPixels + "x" + dm.heightPixels + " channel=91 ");
		has("ua=Mozilla/5.0 (Linux; U; Android ");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		// every 20 ms while running, every 1000 ms when paused
		int idle = idleFor(1000);
		// A 20 ms period adds 1000 / 20 = 50 iterations per second; when paused, the 1000 ms
		// period gives 3000 / 1000 = 3. The first idleFor of each phase only sets the base count.
		assertEquals(idle + 50, idleFor(1000));
		controller.pause();
		idle = idleFor(1000);
		assertEquals(idle + 3, idleFor(3000));
	}

	@Test
	public void accelerometerAndOrientationFollowScreenMode() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(manager).addSensor(accelerometer);
		MobileMain main = start();
		// Raw values 1, 2, 3 come out scaled by 1000: in the default mode as (y, -x, z) = 2000,
		// -1000, 3000, and after screenModeVal(0) as (-x, -y, z) = -1000, -2000, 3000.
		SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build();
		shadowOf(manager).sendSensorEventToListeners(event);
		has("acc=2000,-1000,3000");
		MobileMain.screenModeVal(0);
		shadowOf(manager).sendSensorEventToListeners(event);
		has("acc=-1000,-2000,3000");
		// In mode 0, setOrientation must request portrait, while the default setup requests
		// landscape.
		GlobalFun.setOrientation(main);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
	}

	@Test
	public void touchesAndKeysReachEngine() {
		MobileMain main = start();
		MobileViewGLES view = main.mMobileView;
		// Shifts pointer index 1 into the action, so the pointer-down and pointer-up events refer
		// to the second pointer, id 7 at (30, 40).
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		has("touch=d3:10,20");
		main.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 2));
		has("touch=d7:30,40");
		// The view also records the second pointer's position and a flag to draw it, and clears
		// the flag when that pointer is released.
		assertTrue(view.mbDraw1 && view.mTouchX1 == 30 && view.mTouchY1 == 40);
		main.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 2));
		has("touch=u7:30,40");
		assertFalse(view.mbDraw1);
		main.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1));
		has("touch=m3:10,20");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		has("key=21/21");
	}

	@Test
	public void backOpensExitDialog() {
		MobileMain main = start();
		back(main);
		// Back pauses the engine while the exit dialog is open; cancel resumes it.
		has("paused=1");
		click(AlertDialog.BUTTON_NEGATIVE);
		has("paused=0");
		back(main);
		click(AlertDialog.BUTTON_NEUTRAL);
		// With the default channel, the more button starts OfferAppActivity; with channel 360 the
		// test only checks that the engine resumes.
		assertEquals(OfferAppActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.mChannelValue = "360";
		back(main);
		click(AlertDialog.BUTTON_NEUTRAL);
		has("paused=0");
		// status 1116: silenced instead of paused; back on the dialog cancels
		main.mMobileView.SetMode(1116);
		back(main);
		has("paused=0 silence=1");
		click(0);
		has("silence=0");
		back(main);
		click(AlertDialog.BUTTON_POSITIVE);
		has("released=1");
		assertTrue(main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void widgetClickStartsGame() {
		Application application = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
		// Creates a widget from the Widget provider and clicks its icon, which must start
		// MobileMain.
		int id = widgets.createWidget(Widget.class, R.layout.widget);
		widgets.getViewFor(id).findViewById(R.id.iconId).performClick();
		assertEquals(MobileMain.class.getName(),
				shadowOf(application).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameDataSplitWhenStorageMounted() throws Exception {
		File font = new File("/sdcard/.gameb/temp/fonts.fnt");
		File swf = new File("/sdcard/.gameb/temp/game.swf");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		// With storage mounted, startup writes fonts.fnt of 1985018 bytes and game.swf of 4096
		// bytes; the first byte of game.swf must equal 1985018 % 251 = 110.
		assertEquals(1985018, font.length());
		assertEquals(4096, swf.length());
		RandomAccessFile file = new RandomAccessFile(swf, "r");
		assertEquals(1985018 % 251, file.read());
		file.close();
		// not mounted: the old game.swf is removed, nothing is written
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The font is deleted so the check below shows whether startup writes it again.
		font.delete();
		start();
		assertFalse(swf.exists() || font.exists());
	}
}

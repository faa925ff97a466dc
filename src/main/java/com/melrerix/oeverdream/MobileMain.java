package com.melrerix.oeverdream;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.melrerix.layout.MulTouchPad;
import com.melrerix.layout.ViewLayout;
import com.peltatra.framework.BaseActivity;
import com.peltatra.framework.ui.ExitDialog;

/**
 * Hosts the engine's view, forwards touch and key input to it and drives the idle loop through
 * mProcessUseMsg.
 */
public class MobileMain extends BaseActivity {
	// 0 portrait, 1 landscape (MulTouchPad always sets 1)
	private static int mScreenMode = 0;

	public MobileViewGLES mMobileView = null;
	// The game loop: message 1 calls the engine's OnIdle and sends itself again.
	public Handler mProcessUseMsg = new GameLoopHandler(this);
	public boolean mbRunning = false;
	// Last mode the engine set through SetMode; 1116 makes Back silence the game instead of pausing it.
	public int mUserStatus = 0;
	public String mChannelValue = null;
	public String mUAValue = null;

	public static int screenModeVal() {
		return mScreenMode;
	}

	/**
	 * The mode is static, so every instance of the activity in the process shares it.
	 */
	public static void screenModeVal(int mode) {
		mScreenMode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("oeverdream");

		try {
			// A CHANGEL key missing from the manifest gives the string "null", not a null
			// reference. A failed package lookup leaves mChannelValue null.
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// aapt stores a number such as "91" as an integer, so it is not read with getString.
			mChannelValue = String.valueOf(info.metaData.get("CHANNEL"));
		} catch (NameNotFoundException e) {
		}
		mUAValue = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";

		ViewLayout viewLayout = new MulTouchPad(this);
		viewLayout.setMode(1);
		viewLayout.setContentView();
		GlobalFun.setOrientation(this);

		// The channel and UA values above must be set before the view is created.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The view is sized to the full display in pixels, as measured when the activity is
		// created.
		mMobileView = new MobileViewGLES(this, dm.widthPixels, dm.heightPixels);
		((ViewGroup) findViewById(R.id.main_container)).addView(mMobileView);

		// Runs here, not on another thread, so it cannot remove the game.swf written just after.
		new TempGameFileCleaner(this).run();
		GlobalFun.GFunCopyFontFile(this);

		// The message is handled only after onCreate returns, so the view, the font file and the
		// parameters below are in place before the first OnIdle.
		mProcessUseMsg.sendEmptyMessage(1);

		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(new SensorHandler(this),
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);

		loadParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mbRunning = true;
		mMobileView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mbRunning = false;
		mMobileView.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the DOWN and UP actions use this index; it names the pointer that went down or up.
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Pointer ids stay the same for a finger across events, while indexes shift when other
			// fingers lift. Coordinates are cut to whole pixels.
			mMobileView.onTouchDownCpp(event.getPointerId(index),
					(int) event.getX(index), (int) event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			// One move event carries every pointer.
			for (int i = 0; i < event.getPointerCount(); i++) {
				mMobileView.onTouchMoveCpp(event.getPointerId(i),
						(int) event.getX(i), (int) event.getY(i));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mMobileView.onTouchUpCpp(event.getPointerId(index),
					(int) event.getX(index), (int) event.getY(index));
			break;
		}
		// Every touch is consumed. ACTION_CANCEL reaches no case, so the engine is not told of it.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// CancelEventListener undoes this when the dialog is cancelled.
			if (mUserStatus == 1116) {
				mMobileView.setSilence(true);
			} else {
				mMobileView.flashPause();
			}
			// The game is halted before the dialog appears, so it stays still while the dialog is
			// up.
			new ExitDialog(new ExitEventListener(this), new CancelEventListener(this),
					new MoreButtonHandler(this)).show(this);
			return true;
		}
		// Keys the engine does not take go to the default handling.
		return mMobileView.onKeyDownCpp(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed on release too, since its press already opened the dialog.
			return true;
		}
		return mMobileView.onKeyUpCpp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	public String getChannel() {
		return mChannelValue;
	}

	// Engine callback through MobileViewGLES.SetMode
	public void SetMode(int nMode) {
		mUserStatus = nMode;
	}

	// Engine callback through MobileViewGLES.startFlashView: the loop runs at full speed.
	public void startFlashView(int type) {
		mbRunning = true;
	}

	// Stops the loop, releases the engine and finishes.
	public void closeFlashView() {
		mbRunning = false;
		// Drops a queued loop message, so OnIdle cannot run after Release.
		mProcessUseMsg.removeMessages(1);
		mMobileView.Release();
		finish();
	}
}

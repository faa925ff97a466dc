/*
 * Portrait variant of ViewLayout: it inflates the portrait test layout into the owning MobileMain
 * and forces screen mode 1 through a static MobileMain call. The two orientation hooks map
 * straight onto Activity.setRequestedOrientation, and the menu hooks and setOrientation do
 * nothing.
 */
package com.melrerix.layout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.melrerix.oeverdream.MobileMain;
import com.melrerix.oeverdream.R;

public class MulTouchPad extends ViewLayout {

	public MulTouchPad(Context context) {
		super(context);
	}

	@Override
	public void setContentView() {
		// mMobileMain was cast from the Context in the ViewLayout constructor, so this only works
		// when the layout was built with a MobileMain.
		mMobileMain.setContentView(R.layout.main_portrait_test);
	}

	@Override
	public void setMode(int mode) {
		// The mode argument is ignored; screen mode is always 1.
		MobileMain.screenModeVal(1);
	}

	@Override
	public void CreateMenuEvent() {

	}

	@Override
	public void setOrientationLandscape(Activity act) {
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	}

	@Override
	public void setOrientationPortrait(Activity act) {
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	public void MenuDirectionGone() {

	}

	@Override
	public void MenuDirectionVisible() {

	}

	@Override
	public void setOrientation(Activity act) {

	}

}

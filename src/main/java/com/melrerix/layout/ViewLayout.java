/*
 * Base for the game screen layouts: it holds the MobileMain a layout works on and gives every hook
 * an empty default, so a subclass overrides only the hooks it needs.
 */
package com.melrerix.layout;

import android.app.Activity;
import android.content.Context;

import com.melrerix.oeverdream.MobileMain;

/**
 * 对于游戏界面的常规布局
 */
public abstract class ViewLayout {
	protected MobileMain mMobileMain;

	public ViewLayout(Context context) {
		// The cast throws ClassCastException unless the Context is a MobileMain.
		mMobileMain = (MobileMain) context;
	}

	public void setContentView() {
	}

	public void setMode(int mode) {
	}

	public void CreateMenuEvent() {
	}

	public void setOrientationLandscape(Activity act) {
	}

	public void setOrientationPortrait(Activity act) {
	}

	public void MenuDirectionGone() {
	}

	public void MenuDirectionVisible() {
	}

	public void setOrientation(Activity act) {
	}
}

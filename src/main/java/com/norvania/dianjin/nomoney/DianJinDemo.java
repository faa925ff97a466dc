/*
 * Demo activity that initializes DianJinPlatform, adds an offer banner and a button that opens the
 * offer wall, and registers toast listeners for activation and offer wall events. It releases the
 * platform in onDestroy. Back opens a confirmation dialog before exiting.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.OfferBanner.AnimationType;
import com.nd.dianjin.OfferBanner.BackgroundStyle;
import com.nd.dianjin.utility.BannerColorConfig;

public class DianJinDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialization comes before the banner, the button and the listeners that use the
		// platform.
		DianJinPlatform.initialize(this, 9601, "YOUR_APP_KEY");

		setContentView(R.layout.main);

		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.layout);
		BannerColorConfig colorConfig = new BannerColorConfig();
		colorConfig.setBackgroundColor(Color.BLUE);
		colorConfig.setDetailColor(Color.WHITE);
		colorConfig.setNameColor(Color.WHITE);
		colorConfig.setRewardColor(Color.WHITE);
		colorConfig.setBackgroundStyle(BackgroundStyle.BLUE);
		// colorConfig is fully set before it is passed to the banner.
		OfferBanner offerBanner = new OfferBanner(this, 10000, AnimationType.ANIMATION_PUSHLEFT, colorConfig);
		bannerLayout.addView(offerBanner);

		Button btn = (Button) findViewById(R.id.btn_offer);
		btn.setOnClickListener(new OfferWallOpener(this));

		DianJinPlatform.setAppActivatedListener(new AppActivatedHandler(this));
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateHandler(this));
	}

	@Override
	protected void onDestroy() {
		DianJinPlatform.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("点金Demo").setMessage("是否确认退出点金Demo?")
					.setCancelable(false).setPositiveButton("确定", new ExitConfirmListener(this))
					.setNegativeButton("取消", new ExitCancelListener(this));
			builder.show();
		}
		// Returning true for every key consumes them all, so Back never reaches the default
		// finish; only the dialog's confirm button exits.
		return true;
	}

}

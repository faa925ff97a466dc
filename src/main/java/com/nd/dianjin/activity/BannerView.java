/*
 * Builds an ad banner row in code: a 46dp icon on the left, a single-line name beside the icon's
 * top, a reward label pinned to the right, and a scrolling description beside the icon's bottom,
 * all inside one padded inner RelativeLayout. The constructor fills these views with the bundled
 * logo and placeholder text, and setAppInfo later swaps in one app's name, icon, description and
 * colours. The icon image is requested through an ImageDownloader obtained in the constructor. The
 * public view fields let callers fill or restyle views directly, such as the reward label, which
 * setAppInfo leaves untouched.
 */
package com.nd.dianjin.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.r.ResourceHelper;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.BannerColorConfig;
import com.nd.dianjin.utility.ImageDownloader;

public class BannerView extends RelativeLayout {
	private Context context;
    /**
     * Null until setAppInfo is first called; getAppInfo returns whatever was last set.
     */
    private AppInfo appInfo = null;
    public  View view;
    public  ImageView iconImageView;
    public  TextView nameTextView;
    public  TextView rewardTextView;
    public  TextView detailTextView;
    private ImageDownloader imageDownloader;

    // Reports itself as focused so the marquee keeps scrolling.
    private class AlwaysMarqueeTextView extends TextView {
    	public AlwaysMarqueeTextView(Context context) {
    		super(context);
    	}

        /**
         * TextView checks focus when deciding whether to run its marquee, so always answering true
         * keeps the text scrolling even when another view holds real focus.
         */
        @Override
        public boolean isFocused() {
            return true;
        }
    }

    public BannerView(Context context) {
    	super(context);
    	this.context = context;
    	
    	// Children go into this inner layout rather than into the banner itself, so the 2dp
    	// padding surrounds them while the background set in setAppInfo is drawn on the outer
    	// banner.
    	RelativeLayout rootLayout = new RelativeLayout(context);
    	// Passing the params through MarginLayoutParams yields RelativeLayout params with the
    	// given width and height and zero margins, to which rules can then be added.
    	LayoutParams rootLayoutParams = 
    			new LayoutParams((android.view.ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	// applyDimension converts density-independent units to pixels and the cast drops any
    	// fraction: 2dp gives 2px at density 1.0, 3px at 1.5 and 2px at 1.33 (2.66 truncated).
    	int paddingContentValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()); 
		rootLayout.setPadding(paddingContentValue, paddingContentValue, paddingContentValue, paddingContentValue);
		rootLayout.setLayoutParams(rootLayoutParams);

		int imageViewWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, context.getResources().getDisplayMetrics());
		int imageViewHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, context.getResources().getDisplayMetrics());
    	iconImageView = new ImageView(context);
    	LayoutParams iconImageViewLayoutParams =
    			new LayoutParams((android.view.ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight));
    	iconImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	iconImageView.setLayoutParams(iconImageViewLayoutParams);
    	// The fixed IDs 10003 and 10004 exist so sibling rules can refer to the icon and the name;
    	// changing either ID means changing every rule that names it.
    	iconImageView.setId(10003);
    	iconImageView.setImageDrawable(ResourceHelper.getDrawable(this.context, "dianjin_logo.png"));
    	rootLayout.addView(iconImageView);

    	nameTextView = new TextView(context);
    	LayoutParams nameTextViewLayoutParams =
   		 		new LayoutParams((android.view.ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	// The name sits right of the icon with its top on the icon's top; the description below
    	// aligns to the name's left edge and the icon's bottom, so the two text lines stack beside
    	// the icon.
    	nameTextViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10003);
    	nameTextViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 10003);
    	nameTextView.setSingleLine();
    	nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		int paddingNameLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    	nameTextView.setPadding(paddingNameLeft, 0, 0, 0);
    	nameTextView.setTextColor(Color.WHITE);
    	nameTextView.setId(10004);
    	nameTextView.setLayoutParams(nameTextViewLayoutParams);
    	nameTextView.setText("91点金广告平台");
    	rootLayout.addView(nameTextView);

    	rewardTextView = new TextView(context);
    	LayoutParams rewardTextViewLayoutParams = 
    			new LayoutParams((android.view.ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	// Only a right-edge rule is set, so the reward label sits at the top of the inner layout.
    	rewardTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	rewardTextView.setLayoutParams(rewardTextViewLayoutParams);
    	rewardTextView.setSingleLine();
    	rewardTextView.setEllipsize(TextUtils.TruncateAt.END);
		int paddingRewardRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		rewardTextView.setPadding(0, 0, paddingRewardRight, 0);
    	// Opaque light yellow until setAppInfo's caller sets the configured reward colour.
    	rewardTextView.setTextColor(0xFFFFFF66);
    	rootLayout.addView(rewardTextView);

    	detailTextView = new AlwaysMarqueeTextView(context);
    	LayoutParams detailTextViewLayoutParams =
    			new LayoutParams((android.view.ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	detailTextViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10004);
    	detailTextViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 10003);
		int paddingDetailLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    	detailTextView.setPadding(paddingDetailLeft, 0, 0, 0);
    	detailTextView.setTextColor(Color.WHITE);
    	detailTextView.setText("轻松一点，赚币又赚钱");
    	detailTextView.setLayoutParams(detailTextViewLayoutParams);
    	// A marquee only scrolls on a single-line view that counts as focused; focusability,
    	// setSingleLine, the -1 repeat limit (repeat without end) and requestFocus together keep
    	// the description moving.
    	detailTextView.setFocusable(true);
    	detailTextView.setSingleLine(true);
    	detailTextView.setFocusableInTouchMode(true);
    	detailTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	detailTextView.setMarqueeRepeatLimit(-1);
		detailTextView.requestFocus();
    	rootLayout.addView(detailTextView);

    	this.addView(rootLayout);
    	imageDownloader = ImageDownloader.getInstance(this.context, "dianjin_logo.png");
    }
    
    public AppInfo getAppInfo()
    {
    	return appInfo;
    }
    
    /**
     * Both arguments, and the app's name, must be non-null, since their methods are called without
     * checks.
     */
    public void setAppInfo(AppInfo appInfo, BannerColorConfig bannerColorConfig)
    {
    	this.appInfo = appInfo;

    	String name = appInfo.getName();
    	
    	// The icon is reset to the bundled logo before the download is requested, so a banner
    	// given another app does not keep the earlier icon unless the download replaces it.
    	this.iconImageView.setImageDrawable(ResourceHelper.getDrawable(this.context, "dianjin_logo.png"));
    	imageDownloader.download(appInfo.getIconUrl(), this.iconImageView);

    	// The plain colour stays only when no background style is set; otherwise the style's
    	// bundled image set below replaces it.
    	this.setBackgroundColor(bannerColorConfig.getBackgroundColor());
    	if(bannerColorConfig.getBackgroundStyle()  != null) {
    		OfferBanner.BackgroundStyle backgroundStyle =  bannerColorConfig.getBackgroundStyle();
    		String backgroundDrawableName = "";
    		// Each style maps to one bundled bar image by file name, loaded through
    		// ResourceHelper.
    		switch (backgroundStyle) {
            case BLUE: {
                backgroundDrawableName = "dianjin_backnavigationbg.png";
                break;
            }
            case BROW: {
                backgroundDrawableName = "dianjin_navbar_brown.png";
                break;
            }
            case GREEN: {
                backgroundDrawableName = "dianjin_navbar_green.png";
                break;
            }
            case ORANGE: {
                backgroundDrawableName = "dianjin_navbar_orange.png";
                break;
            }
            case ROSY: {
                backgroundDrawableName = "dianjin_navbar_rosy.png";
                break;
            }
            case BLACK: {
                backgroundDrawableName = "dianjin_navbar_black.png";
                break;
            }
        }
            this.setBackgroundDrawable(ResourceHelper.getDrawable(this.context, backgroundDrawableName));
    	}
    	
    	String displayName = name;
    	// Names are cut to their first 10 characters with no ellipsis added: a 14-character name
    	// shows characters 0 to 9, while a 10-character name is shown whole.
    	if(name.length() > 10) {
    		displayName = name.substring(0, 10);
    	}
    	this.nameTextView.setText(displayName);
    	this.nameTextView.setTextColor(bannerColorConfig.getNameColor());
    	
    	// The description goes to the marquee view, so long text scrolls sideways instead of
    	// wrapping.
    	this.detailTextView.setText(appInfo.getDesc());
    	this.detailTextView.setTextColor(bannerColorConfig.getDetailColor());
    }
}

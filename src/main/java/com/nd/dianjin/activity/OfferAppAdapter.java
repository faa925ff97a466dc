/*
 * Supplies the offer wall's rows and builds each one in code. The activity raises the shown count
 * with setCount as pages load, and getCount caps that count at the list size. A row and its button
 * share one listener, which hands the row's AppInfo to AppManager.openApp.
 */
package com.nd.dianjin.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.r.ResourceHelper;
import com.nd.dianjin.utility.AppInfo;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.utility.ImageDownloader;

import java.util.List;

/**
 * Offer wall rows: icon, name, description and reward, and a button that reads install or open by
 * the app's installed state. Shows the first count apps of the list it was given.
 */
class OfferAppAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the list reference passed in, not a copy, so apps that the request layer appends later
     * show once count reaches them.
     */
    private List appInfoList;
    /**
     * Starts at 0, so no row shows until setCount is called.
     */
    private int count = 0;

    // A click on the row or its button installs the app, or opens it when it is installed.
    private class OpenAppClickListener implements View.OnClickListener {
        private AppInfo appInfo;

        OpenAppClickListener(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public void onClick(View v) {
            AppManager.openApp(context, appInfo);
        }
    }

    OfferAppAdapter(Context context, List appInfoList) {
        this.context = context;
        this.appInfoList = appInfoList;
    }

    /**
     * The count may exceed the list size, because getCount clamps it.
     */
    void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        // For example, count 20 with 14 apps gives 14, and count 0 gives 0 whatever the list
        // holds.
        return Math.min(count, appInfoList.size());
    }

    @Override
    public Object getItem(int position) {
        return appInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call builds a new row, so no view state carries over
        // from one position to another.
        AppInfo appInfo = (AppInfo) appInfoList.get(position);
        OpenAppClickListener clickListener = new OpenAppClickListener(appInfo);

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 6 dp to pixels by screen density, with the cast truncating. At density 1.5 that
        // gives 9 px.
        int paddingValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        rowLayout.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        rowLayout.setOnClickListener(clickListener);

        int iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, context.getResources().getDisplayMetrics());
        ImageView iconImageView = new ImageView(context);
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo shows until the icon is downloaded, and stays if the download fails.
        iconImageView.setImageDrawable(ResourceHelper.getDrawable(context, "dianjin_logo.png"));
        // ImageDownloader is a single shared instance, so the default image name it uses is the
        // one given at its first getInstance.
        ImageDownloader.getInstance(context, "dianjin_logo.png").download(appInfo.getIconUrl(), iconImageView);
        rowLayout.addView(iconImageView, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(paddingValue, 0, paddingValue, 0);

        TextView nameTextView = new TextView(context);
        nameTextView.setSingleLine();
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setTextSize(16);
        nameTextView.setTextColor(Color.BLACK);
        nameTextView.setText(appInfo.getName());
        textLayout.addView(nameTextView);

        TextView descTextView = new TextView(context);
        descTextView.setSingleLine();
        descTextView.setEllipsize(TextUtils.TruncateAt.END);
        descTextView.setTextSize(13);
        descTextView.setTextColor(Color.DKGRAY);
        descTextView.setText(appInfo.getDesc());
        textLayout.addView(descTextView);

        TextView rewardTextView = new TextView(context);
        rewardTextView.setSingleLine();
        rewardTextView.setTextSize(13);
        rewardTextView.setTextColor(0xFFFF6600);
        rewardTextView.setText(appInfo.getReward());
        textLayout.addView(rewardTextView);

        // Width 0 with weight 1 gives the text column all the width left after the icon and the
        // button. Long names and descriptions are then cut with an ellipsis instead of pushing the
        // button out.
        rowLayout.addView(textLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button actionButton = new Button(context);
        // The label follows the stored installed flag, while the click itself checks AppManager's
        // package list when it runs.
        actionButton.setText(appInfo.isInstalled() ? "打开" : "安装");
        actionButton.setOnClickListener(clickListener);
        rowLayout.addView(actionButton);

        return rowLayout;
    }
}

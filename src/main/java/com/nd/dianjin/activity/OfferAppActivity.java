/*
 * Runs the offer wall screen: onCreate builds a themed title bar with a back button and an
 * XListView bound to OfferAppAdapter over the static GetAppListRequest.allAppInfoList, then shows
 * the first page. Paging reveals entries already in that list ten at a time and asks
 * RequestAppListGateway for more only once they are all shown, handing the result to
 * LoadAppListCallback. Pull-to-refresh resets the gateway's page index and goes through
 * RefreshAppListCallback. XListView's load-more and refresh events are posted to a Handler as
 * runnables, a static OfferWallStateListener hears the start and destroy events, and the app id
 * and key are carried across recreation in the saved state.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.customcontrol.XListView;
import com.norvania.customcontrol.XListViewListener;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.r.DianjinConst;
import com.nd.dianjin.r.ResourceHelper;
import com.nd.dianjin.utility.AppManager;
import com.nd.dianjin.webservice.GetAppListRequest;
import com.nd.dianjin.webservice.GetSessionIdRequest;
import com.nd.dianjin.webservice.RequestAppListGateway;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OfferAppActivity extends Activity implements XListViewListener {
    /**
     * Static, so one listener serves every instance and stays until replaced; it must be set
     * before onCreate runs to receive the start event.
     */
    private static OfferWallStateListener activityListener;
    /**
     * Number of rows of the shared list the adapter shows; it grows by at most 10 per loadNextPage
     * call and is reset to 0 in onDestroy.
     */
    int loadedCount = 0;
    private Handler handler = new Handler();
    public  OfferAppAdapter mListAppAdapter;
    XListView  listView;

    private DianJinPlatform.TitleStyle titleStyle;

    /**
     * With 20 rows shown and 25 entries cached, loadedCount becomes 25; with 10 shown and 25
     * cached, it becomes 20. Pull-to-load is switched off once the count equals
     * DianjinConst.TOTAL_APP_NUM. When every cached entry is already shown, the gateway is asked
     * for 10 entries starting at offset loadedCount instead, and this branch does not call
     * onLoadFinished itself.
     */
    final void loadNextPage() {
        int totalCount = GetAppListRequest.allAppInfoList.size();
        // An empty shared list forces the count back to 0, so paging restarts from offset 0.
        loadedCount = totalCount == 0 ? 0 : loadedCount;

        if (loadedCount < totalCount) {
            loadedCount = loadedCount + 10 <= totalCount ? loadedCount + 10 :totalCount;
            if (loadedCount == DianjinConst.TOTAL_APP_NUM) {
                listView.setPullLoadEnable(false);
            }
            mListAppAdapter.setCount(loadedCount);
            mListAppAdapter.notifyDataSetChanged();
            onLoadFinished();

        } else {
            // With nothing loaded yet, the list is put into loading state 2 and pull-to-refresh is
            // turned off before the request goes out.
            if (0 == loadedCount) {
                listView.setListViewIsLoading(2);
                listView.setPullRefreshEnable(false);
            }

             RequestAppListGateway.getAppList(this, loadedCount, 10, new LoadAppListCallback(OfferAppActivity.this));
        }
    }

    /**
     * Stops the list's refresh and load-more states and stamps the current time; loadNextPage
     * calls it after revealing cached entries.
     */
    final void onLoadFinished(){
        listView.stopRefresh();
        listView.stopLoadMore();
        updateRefreshTime();
    }

    private void updateRefreshTime() {
        // Uses the 24-hour clock, so the label reads for example the prefix followed by 14:05:09.
        SimpleDateFormat format = new SimpleDateFormat("上次刷新：HH:mm:ss");
        listView.setRefreshTime(format.format(new Date()));
    }

    /**
     * Takes the activity explicitly because it is static; the gateway's page index goes back to
     * -1, load-more is switched off and the adapter is cut to 10 rows before refreshAppList asks
     * for 10 entries.
     */
    static void refreshAppList(OfferAppActivity activity) {
        RequestAppListGateway.recordPageIndex = -1;
        activity.listView.setPullLoadEnable(false);
        activity.mListAppAdapter.setCount(10);
        activity.mListAppAdapter.notifyDataSetChanged();
        RequestAppListGateway.refreshAppList(activity, 10, new RefreshAppListCallback(activity));
    }

    public static void setActivityListener(OfferWallStateListener listener) {
        activityListener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts back the app id and key written in onSaveInstanceState; a missing id falls back to
        // 0.
        if(savedInstanceState != null) {
            GetSessionIdRequest.setAppId(savedInstanceState.getInt("AppId", 0));
            GetSessionIdRequest.setAppKey(savedInstanceState.getString("AppKey"));
        }
        Intent intent = getIntent();
        int oriention = intent.getIntExtra("oriention", 0);
        // Extra 0 asks for landscape, 1 for portrait, anything else follows the sensor.
        if(oriention == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if(oriention == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Style extras 0 to 5 pick BLUE, BROWN, GREEN, ROSY, ORANGE and BLACK, and 0 is also used
        // when the extra is absent.
        int style = intent.getIntExtra("style", 0);
        switch (style) {
            case 0: {
                titleStyle = DianJinPlatform.TitleStyle.BLUE;
                break;
            }
            case 1: {
                titleStyle = DianJinPlatform.TitleStyle.BROWN;
                break;
            }
            case 2: {
                titleStyle = DianJinPlatform.TitleStyle.GREEN;
                break;
            }
            case 3: {
                titleStyle = DianJinPlatform.TitleStyle.ROSY;
                break;
            }
            case 4: {
                titleStyle = DianJinPlatform.TitleStyle.ORANGE;
                break;
            }
            case 5: {
                titleStyle = DianJinPlatform.TitleStyle.BLACK;
                break;
            }
        }
        // Must come before setContentView below, since Android refuses window features requested
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        int titleHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, titleHeight);
        titleLayout.setLayoutParams(titleLayoutParams);
        String backDrawableName = "";
        switch (titleStyle) {
            case BLUE: {
                backDrawableName = "dianjin_backnavigationbg.png";
                break;
            }
            case BROWN: {
                backDrawableName = "dianjin_navbar_brown.png";
                break;
            }
            case GREEN: {
                backDrawableName = "dianjin_navbar_green.png";
                break;
            }
            case ROSY: {
                backDrawableName = "dianjin_navbar_rosy.png";
                break;
            }
            case ORANGE: {
                backDrawableName = "dianjin_navbar_orange.png";
                break;
            }
            case BLACK: {
                backDrawableName = "dianjin_navbar_black.png";
                break;
            }
        }
        Drawable backgroundDrawable = ResourceHelper.getDrawable(this, backDrawableName);
        titleLayout.setBackgroundDrawable(backgroundDrawable);
        Button backButton = new Button(this);
        backButton.setGravity(Gravity.CENTER);
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        backButton.setTextSize(14);

        String pressDrawableName;
        String unpressedDrawableName;
        // Unlike the bar-image switch above, this one has a default branch that falls back to the
        // blue button images.
        switch (titleStyle) {
            case BLUE: {
                pressDrawableName = "dianjin_back_press.png";
                unpressedDrawableName = "dianjin_back_normal.png";
                break;
            }
            case BROWN: {
                pressDrawableName = "dianjin_bt_brown_click.png";
                unpressedDrawableName = "dianjin_bt_brown.png";
                break;
            }
            case GREEN: {
                pressDrawableName = "dianjin_bt_green_click.png";
                unpressedDrawableName = "dianjin_bt_green.png";
                break;
            }
            case ROSY: {
                pressDrawableName = "dianjin_bt_rosy_click.png";
                unpressedDrawableName = "dianjin_bt_rosy.png";
                break;
            }
            case ORANGE: {
                pressDrawableName = "dianjin_bt_orange_click.png";
                unpressedDrawableName = "dianjin_bt_orange.png";
                break;
            }
            case BLACK: {
                pressDrawableName = "dianjin_bt_black_click.png";
                unpressedDrawableName = "dianjin_bt_black.png";
                break;
            }
            default: {
                pressDrawableName = "dianjin_back_press.png";
                unpressedDrawableName = "dianjin_back_normal.png";
                break;
            }
        }
        // Order matters: StateListDrawable uses the first state set that matches, and the empty
        // set matches every state, so the pressed image has to be added before it.
        StateListDrawable backgroundStateListDrawable = new StateListDrawable();
        Drawable pressDrawable = ResourceHelper.getDrawable(this, pressDrawableName);
        backgroundStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        Drawable unpressedDrawable = ResourceHelper.getDrawable(this, unpressedDrawableName);
        backgroundStateListDrawable.addState(new int[] {}, unpressedDrawable);
        backButton.setBackgroundDrawable(backgroundStateListDrawable);
        int backButtonWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int backButtonHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams backButtonLayoutParams =
                new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(backButtonWidth, backButtonHeight));
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        backButtonLayoutParams.leftMargin = margin;
        titleLayout.addView(backButton, backButtonLayoutParams);

        backButton.setOnClickListener(new BackButtonClickListener(this));

        TextView titleTextView = new TextView(this);
        titleTextView.setText("精品软件推荐");
        
        // The 45dp title text spans the full width and is centred in the 50dp bar, with the same
        // 6dp value as the back button's left margin applied as its top margin.
        int titleTextHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams titleTextViewLayoutParams =
                new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, titleTextHeight));
        titleTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextViewLayoutParams.topMargin = margin;
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(18);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setLayoutParams(titleTextViewLayoutParams);
        titleLayout.addView(titleTextView);

        rootLayout.addView(titleLayout);

        rootLayout.setBackgroundDrawable(ResourceHelper.getDrawable(this, "dianjin_listviewbackground.png"));
        listView =  new XListView(this);
        // The adapter is given the static list itself, so changes to that list appear once
        // setCount raises the row count and notifyDataSetChanged runs.
        mListAppAdapter = new OfferAppAdapter(this, GetAppListRequest.allAppInfoList);
        listView.setAdapter(mListAppAdapter);
        // Enabled at start; loadNextPage and refreshAppList switch it off again.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        rootLayout.addView(listView);
        this.setContentView(rootLayout);
        
        // Reports the wall opened; onDestroy reports it closed.
        if(activityListener != null) {
            activityListener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_START);
        }
        // The first page is requested only after the content view is set and the start event has
        // been sent.
        loadNextPage();
        updateRefreshTime();
    }

    @Override
    protected void onDestroy() {
        // Resets paging so a later loadNextPage call on this instance would start again from
        // offset 0.
        loadedCount = 0;
        if(activityListener != null) {
            activityListener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_DESTROY);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // A zero delay still defers the work to a later pass of the main thread's message queue,
        // so it runs after XListView's listener call has returned.
        handler.postDelayed(new LoadMoreRunnable(this), 0);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new RefreshRunnable(this), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears AppManager's cached package list before the install-state check runs again, then
        // redraws the rows so they reflect its results.
        AppManager.packageList = null;
        AppManager.judgeAdListInstallState(this);
        mListAppAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the static app id and key so onCreate can restore them when the activity is
        // recreated from this bundle.
        outState.putInt("AppId", GetSessionIdRequest.getAppId());
        outState.putString("AppKey",GetSessionIdRequest.getAppKey());
        super.onSaveInstanceState(outState);
    }
}

/*
 * Adds pull-to-refresh above a ListView and load-more below it, with both views built in code.
 * onTouchEvent turns raw finger travel into the header container's height and into a footer pull
 * distance. Releasing past the header height calls onRefresh and keeps the header open. Releasing
 * past the footer threshold, or clicking the footer, calls onLoadMore. Callers end each action
 * with stopRefresh or stopLoadMore.
 */
package com.norvania.customcontrol;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List with a header that refreshes when pulled down past its height and released, and a footer
 * that loads more when clicked or pulled up past a threshold at the bottom and released. Built in
 * code: the header's container takes the pulled height and shows the bottom of a content of fixed
 * height.
 */
public class XListView extends ListView {
    private XListViewListener listViewListener;

    private LinearLayout headerContainer;
    private LinearLayout headerContent;
    private TextView headerStateTextView;
    private TextView headerTimeTextView;
    /**
     * Height of the header content and also the release threshold for refresh: 60 dp in pixels, so
     * 90 px at density 1.5.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private LinearLayout footerContent;
    private ProgressBar footerProgressBar;
    private TextView footerHintTextView;
    /**
     * Upward pull needed to arm load-more: 50 dp in pixels, so 100 px at density 2.
     */
    private int footerPullThreshold;
    /**
     * Upward travel accumulated over one gesture at the bottom of the list; reset on every
     * release.
     */
    private float footerPullDistance = 0;
    private boolean enablePullLoad = false;
    private int footerState = 0;

    // -1 until the first event of a touch; a row can take the down event, so the first one seen
    // here may be a move.
    private float lastY = -1;

    private class FooterClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            startLoadMore();
        }
    }

    public XListView(Context context) {
        super(context);
        headerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        footerPullThreshold = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerStateTextView = new TextView(context);
        headerStateTextView.setText("下拉刷新");
        headerStateTextView.setTextColor(Color.BLACK);
        headerContent.addView(headerStateTextView);
        headerTimeTextView = new TextView(context);
        headerTimeTextView.setTextColor(Color.GRAY);
        headerTimeTextView.setTextSize(12);
        headerContent.addView(headerTimeTextView);

        // The container starts at height 0; its bottom gravity shows the lower part of the content
        // while the header is pulled.
        headerContainer = new LinearLayout(context);
        headerContainer.setGravity(Gravity.BOTTOM);
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        LinearLayout headerView = new LinearLayout(context);
        // The wrapper gives the container height 0, so the header takes no space at first; these
        // are LinearLayout.LayoutParams, which setHeaderVisibleHeight casts to.
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView);

        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        int footerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        footerContent.setPadding(0, footerPadding, 0, footerPadding);
        footerProgressBar = new ProgressBar(context);
        footerProgressBar.setVisibility(GONE);
        int progressBarSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        footerContent.addView(footerProgressBar, new LinearLayout.LayoutParams(progressBarSize, progressBarSize));
        footerHintTextView = new TextView(context);
        footerHintTextView.setText("查看更多");
        footerHintTextView.setTextColor(Color.BLACK);
        footerContent.addView(footerHintTextView);
        // Hidden until setPullLoadEnable(true); the footer then takes no height.
        footerContent.setVisibility(GONE);
        LinearLayout footerView = new LinearLayout(context);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The listener sits on the whole footer view, so a click anywhere in it asks for more;
        // startLoadMore ignores the click while load-more is disabled or already loading.
        footerView.setOnClickListener(new FooterClickListener());
        addFooterView(footerView);
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE hides the labels but keeps the content's space; with refresh off, onTouchEvent
        // no longer grows the container.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        headerTimeTextView.setText(time);
    }

    /**
     * Footer state: 0 normal, 1 ready (released now, it loads), 2 loading.
     */
    public void setListViewIsLoading(int state) {
        // Only shows the state: setting 2 here does not call onLoadMore, but it still blocks
        // footer pulls and clicks until stopLoadMore or another call.
        footerState = state;
        footerProgressBar.setVisibility(state == 2 ? VISIBLE : GONE);
        if (state == 1) {
            footerHintTextView.setText("松开载入更多");
        } else if (state == 2) {
            footerHintTextView.setText("正在加载...");
        } else {
            footerHintTextView.setText("查看更多");
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so a stray call does not collapse a header
        // that is being pulled.
        if (pullRefreshing) {
            pullRefreshing = false;
            headerStateTextView.setText("下拉刷新");
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        // Resets only from loading; a ready state is left to the touch code.
        if (footerState == 2) {
            setListViewIsLoading(0);
        }
    }

    private void startLoadMore() {
        // Prevents a second onLoadMore while one is loading, and any call while load-more is off.
        if (!enablePullLoad || footerState == 2) {
            return;
        }
        setListViewIsLoading(2);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        // Negative heights clamp to 0, so an upward move can shrink the header but never below
        // zero.
        layoutParams.height = height < 0 ? 0 : height;
        headerContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose down event went to a row starts here with a delta of 0 instead of
        // jumping from a stale position.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Raw screen Y, so the delta is positive when moving down and does not change as
                // the list scrolls.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Grows or shrinks the header only at the top of the list, when it is already open
                // or the finger moves down; for example, 40 px down adds 20 px.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // The header follows half the finger's travel.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int)(deltaY / 2));
                    if (!pullRefreshing) {
                        // Past the full header height the label switches to its release text;
                        // during a refresh the label is left alone.
                        headerStateTextView.setText(getHeaderVisibleHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                    }
                    setSelection(0);
                } else if (enablePullLoad && footerState != 2 && getLastVisiblePosition() == getCount() - 1
                        && (footerPullDistance > 0 || deltaY < 0)) {
                    // Upward moves have a negative delta, so subtracting adds travel: 30 px up
                    // gives 30, then 40 px down gives max(0, -10) = 0.
                    footerPullDistance = Math.max(0, footerPullDistance - deltaY);
                    setListViewIsLoading(footerPullDistance > footerPullThreshold ? 1 : 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                lastY = -1;
                // A refresh starts at most once per release, and only when the header is strictly
                // taller than its content height; equal height does not trigger it.
                if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerHeight) {
                    pullRefreshing = true;
                    headerStateTextView.setText("正在刷新...");
                    if (listViewListener != null) {
                        listViewListener.onRefresh();
                    }
                }
                // A running refresh keeps the whole header in view until stopRefresh.
                setHeaderVisibleHeight(pullRefreshing ? headerHeight : 0);
                // Load-more is checked after the header, and startLoadMore still refuses while
                // disabled or loading.
                if (footerPullDistance > footerPullThreshold) {
                    startLoadMore();
                }
                footerPullDistance = 0;
                break;
            }
        }
        // Every event still reaches ListView, which does the scrolling and the row clicks.
        return super.onTouchEvent(ev);
    }
}

package com.nd.dianjin.activity;

import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * Answer to a refresh of the offer wall: the request layer has already replaced
 * GetAppListRequest.allAppInfoList, so on success paging starts over from its first row.
 */
final class RefreshAppListCallback extends WebServiceListener {
    private OfferAppActivity activity;

    RefreshAppListCallback(OfferAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, Object result) {
        if (code == DianJinPlatform.DIANJIN_SUCCESS) {
            // The list was replaced, so paging restarts from its first row.
            activity.loadedCount = 0;
            // Turned on again because the new list may hold more pages, even if paging on the old
            // list had reached the end.
            activity.listView.setPullLoadEnable(true);
            activity.loadNextPage();
            return;
        }
        // After a failure the old list stays, and both gestures are enabled again.
        activity.onLoadFinished();
        activity.listView.setPullLoadEnable(true);
        activity.listView.setListViewIsLoading(0);
        activity.listView.setPullRefreshEnable(true);
        // -2 is a cancel by the user, which needs no message.
        if (code == DianJinPlatform.DIANJIN_ERROR) {
            Toast.makeText(activity, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}

package com.nd.dianjin.activity;

import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

import java.util.List;

/**
 * Answer to a page request of the offer wall: the request layer has already appended the page to
 * GetAppListRequest.allAppInfoList, so on success the wall shows the next rows from there.
 */
final class LoadAppListCallback extends WebServiceListener {
    private OfferAppActivity activity;

    LoadAppListCallback(OfferAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, Object result) {
        // These run for every answer, success or not, so the list takes gestures again.
        activity.listView.setListViewIsLoading(0);
        activity.listView.setPullRefreshEnable(true);
        // Load-more stays enabled after a failure, so a later pull retries the same page.
        if (code != DianJinPlatform.DIANJIN_SUCCESS) {
            activity.onLoadFinished();
            // -2 is a cancel by the user, which needs no message.
            if (code == DianJinPlatform.DIANJIN_ERROR) {
                Toast.makeText(activity, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A page that brought nothing means the server has no more apps.
        if (((List) result).isEmpty()) {
            // Turning load-more off stops further page requests until a refresh turns it on again.
            activity.listView.setPullLoadEnable(false);
            activity.onLoadFinished();
        } else {
            activity.loadNextPage();
        }
    }
}

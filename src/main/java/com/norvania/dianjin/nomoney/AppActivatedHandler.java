/*
 * Listens for the platform's app-activation result, logs the code and shows a short toast on the
 * given activity for each outcome.
 */
package com.norvania.dianjin.nomoney;

import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.utility.LogUtil;

final class AppActivatedHandler implements AppActivatedListener {
    private DianJinDemo activity;

    AppActivatedHandler(DianJinDemo activity) {
        this.activity = activity;
    }

    /**
     * Success, failure and already activated on this phone; any other code is shown as a failure.
     */
    public final void onAppActivatedResponse(int result) {
        // The raw code is logged before the switch, so codes that fall to the default case can
        // still be told apart in the log.
        LogUtil.d("appactive", "code=" + result);
        switch (result) {
            case DianJinPlatform.APP_ACTIVATED_SUCESS:
                Toast.makeText(activity, "激活成功:", Toast.LENGTH_SHORT).show();
                return;
            case DianJinPlatform.APP_ACTIVATED_ERROR:
                Toast.makeText(activity, "激活失败", Toast.LENGTH_SHORT).show();
                return;
            case DianJinPlatform.APP_ACTIVATED_DUPLICATION:
                Toast.makeText(activity, "本手机已安装过该应用，不可重复激活！", Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(activity, "应用激活失败", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

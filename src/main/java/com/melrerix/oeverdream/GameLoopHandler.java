/*
 * Drives an idle loop through Handler messages. Each what=1 message runs the view's OnIdle and
 * then posts the next what=1 message through the activity's mProcessUseMsg, so a single initial
 * message keeps the loop running.
 */
package com.melrerix.oeverdream;

import android.os.Handler;
import android.os.Message;

final class GameLoopHandler extends Handler {

    final MobileMain mainActivity;

    /**
     * Constructor
     *
     * @param mainActivity
     */
    GameLoopHandler(MobileMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /*(non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.mainActivity.mMobileView.OnIdle();
            // poll quickly while running, slowly otherwise
            int uiGameLoopInterval = mainActivity.mbRunning ? 20 : 1000;
            // The delay is read on every tick, so changing mbRunning changes the pace from the
            // next message: 20 ms gives about 50 ticks a second, 1000 ms gives one.
            mainActivity.mProcessUseMsg.sendMessageDelayed(
                    mainActivity.mProcessUseMsg.obtainMessage(1), uiGameLoopInterval);
        } else if (msg.what == 2) {
        } else if (msg.what == 3) {
        } else if (msg.what == 4) {
        } else if (msg.what == 5) {
        }
        super.handleMessage(msg);
    }
}

/*
 * Handles the framework's cancel event by updating the main activity's view: one user status
 * unmutes it, and every other status calls flashResume.
 */
package com.melrerix.oeverdream;

import com.peltatra.framework.ui.OnCancelListener;

final class CancelEventListener implements OnCancelListener {

    final MobileMain mainActivity;

    /**
     * Constructor
     *
     * @param mainActivity
     */
    CancelEventListener(MobileMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /*(non-Javadoc)
     * @see com.peltatra.framework.ui.OnCancelListener#onCancelEvent()
     */
    @Override
    public void onCancelEvent() {
        // Only the exact value 1116 takes the unmute path; any other status, including an unset
        // one, resumes instead.
        if (this.mainActivity.mUserStatus == 1116) {
            this.mainActivity.mMobileView.setSilence(false);
        } else {
            this.mainActivity.mMobileView.flashResume();
        }
    }
}

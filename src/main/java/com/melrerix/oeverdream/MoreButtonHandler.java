/*
 * Handles the framework's More button: on the "91" channel it opens the DianJin app wall, and on
 * any other channel it calls flashResume on the view.
 */
package com.melrerix.oeverdream;

import com.peltatra.framework.ui.MoreClickListener;

final class MoreButtonHandler implements MoreClickListener {

    final MobileMain mainActivity;

    /**
     * Constructor
     *
     * @param mainActivity
     */
    MoreButtonHandler(MobileMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /*(non-Javadoc)
     * @see com.peltatra.framework.ui.MoreClickListener#onMoreClick()
     */
    @Override
    public void onMoreClick() {
        // Calling equalsIgnoreCase on the literal means a null channel takes the else branch
        // instead of throwing.
        if ("91".equalsIgnoreCase(this.mainActivity.getChannel())) {
            Utils.openDianjinAppWall(this.mainActivity);
        } else {
            this.mainActivity.mMobileView.flashResume();
        }
    }
}

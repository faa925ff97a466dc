/*
 * On the framework's exit event, closes the main activity's flash view and then kills the app's
 * own process.
 */
package com.melrerix.oeverdream;

import com.peltatra.framework.ui.OnExitListener;

final class ExitEventListener implements OnExitListener {

    final MobileMain mainActivity;

    /**
     * Constructor
     *
     * @param mainActivity
     */
    ExitEventListener(MobileMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /*(non-Javadoc)
     * @see com.peltatra.framework.ui.OnExitListener#onExitEvent()
     */
    @Override
    public void onExitEvent() {
        this.mainActivity.closeFlashView();
        // killProcess ends the process at once, so closeFlashView must run before it; nothing
        // after this line executes.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

/*
 * Calls OnIdle on the renderer's view for every message, whatever its what code; the Handler runs
 * on the Looper of the thread that constructed it.
 */
package com.melrerix.oeverdream;

import android.os.Handler;
import android.os.Message;

final class RenderUpdateHandler extends Handler {

    final ViewRenderer renderer;

    /**
     * Constructor
     * @param renderer
     */
    RenderUpdateHandler(ViewRenderer renderer) {
        this.renderer = renderer;
    }

    /*(non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        renderer.mMobileView.OnIdle();
    }
}

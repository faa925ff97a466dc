/*
 * Runnable that deletes one fixed temporary game file from external storage when it is present.
 */
package com.melrerix.oeverdream;

import java.io.File;

final class TempGameFileCleaner implements Runnable {

    final MobileMain mainActivity;

    /**
     * Constructor
     *
     * @param mainActivity
     */
    TempGameFileCleaner(MobileMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /*(non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        final File oldGameFile = new File("/sdcard/.gameb/temp/game.swf");
        if (oldGameFile.exists()) {
            // The boolean returned by delete is ignored, so a failed delete passes silently and
            // the file remains.
            oldGameFile.delete();
        }
    }
}

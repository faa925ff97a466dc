/*
 * Turns each sensor event's first three values into thousandths, truncated to int, and passes them
 * to the view's senseAcc with the axes remapped to suit the screen mode.
 */
package com.melrerix.oeverdream;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorHandler implements SensorEventListener {

    final MobileMain mainActivity;

    /**
     * Constructor
     *
     * @param mainActivity
     */
    SensorHandler(MobileMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    /*(non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }

    /*(non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The event must carry at least three values, or indexing throws.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Mode 1 sends (y, -x, z) and mode 0 sends (-x, -y, z); any other mode drops the event.
        // For example, x=0.5, y=9.5, z=0 in mode 1 gives (9500, -500, 0).
        if (MobileMain.screenModeVal() == 1) {
            this.mainActivity.mMobileView.senseAcc((int) (y * 1000), -(int) (x * 1000), (int) (z * 1000));
        } else if (MobileMain.screenModeVal() == 0) {
            this.mainActivity.mMobileView.senseAcc(-(int) (x * 1000), -(int) (y * 1000), (int) (z * 1000));
        }
    }
}

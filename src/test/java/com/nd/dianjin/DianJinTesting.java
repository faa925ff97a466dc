package com.nd.dianjin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Callable;

/** Waiting for the worker threads, and reading what a screen shows. */
public final class DianJinTesting {

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tested before each sleep, so one that already holds returns at once;
        // 100 rounds of 50 ms make the five seconds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last check after the loop makes a timeout fail the test instead of returning quietly.
        assertTrue(condition.call());
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order; other leaf
     * views add nothing.
     */
    public static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The centre colour of a placeholder image, as 0xRRGGBB. */
    public static int colour(Drawable drawable) {
        // Pixel (16, 16) needs a bitmap of at least 17 by 17, and the mask drops the alpha byte.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(16, 16) & 0xFFFFFF;
    }
}

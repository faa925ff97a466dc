package com.nd.dianjin.r;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's images, which ship as class-path resources beside this class.
 */
public class ResourceHelper {

    /**
     * Returns null for an empty or unknown name.
     */
    public static Drawable getDrawable(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A name without a leading slash resolves in this class's package, so "dianjin_logo.png"
        // must sit beside ResourceHelper.
        InputStream in = ResourceHelper.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            // decodeStream gives null for data it cannot read, and the drawable then has no
            // bitmap.
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } finally {
            // The stream is closed even when decoding throws.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}

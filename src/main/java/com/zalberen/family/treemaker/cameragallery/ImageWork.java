package com.zalberen.family.treemaker.cameragallery;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageWork {
    private static final String TEMP_IMAGE_NAME = "tempImage.jpg";
    /**
     * Longest side, in pixels, of a node picture.
     */
    public static final int MAX_SIDE = 400;

    /**
     * The one temporary file that the camera writes its photo to.
     */
    public static File getTemporalFile(Context context) {
        return new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME);
    }

    /**
     * Scales a picture down, keeping its aspect ratio, until its longest side is MAX_SIDE. A
     * smaller picture is returned as it is.
     */
    public static Bitmap decodeBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}

package com.zalberen.family.treemaker.utils;

import android.graphics.Bitmap;

/**
 * Hands the tree picture captured by TreeActivity's save over to SaveActivity.
 */
public class TransferUtils {
    public static Bitmap savebmp;
}

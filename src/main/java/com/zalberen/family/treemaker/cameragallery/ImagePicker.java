package com.zalberen.family.treemaker.cameragallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Offers the gallery and the camera in one chooser. The result arrives in the activity's
 * onActivityResult under PICK_IMAGE_ID.
 */
public class ImagePicker {
    public static final int PICK_IMAGE_ID = 234;

    public static void pickImage(Activity activity, String chooserTitle) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The camera writes its photo to the temporary file, where onActivityResult looks for it.
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageWork.getTemporalFile(activity)));
        Intent chooserIntent = Intent.createChooser(pickIntent, chooserTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        activity.startActivityForResult(chooserIntent, PICK_IMAGE_ID);
    }
}

/*
 * Builds intents for the system gallery picker and the crop action and starts them for a result
 * from an activity or a support fragment, so the caller's onActivityResult gets the picked picture
 * under REQUEST_PICK and the written crop under REQUEST_CROP. Crops go either through the static
 * startCrop and crop calls, which take a side length, or through
 * of(...).withDefaultOptions().start(...), which leaves the side unset.
 */
package com.rsung.dhbplugin.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Picks a picture from the gallery (result with request code 9162) and crops a picture into a
 * square written to the output Uri (result with request code 6709), through the system's
 * gallery and crop screens. The size given to a crop is the side of the output, in pixels.
 */
public class ImageCropper {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri output;
    /**
     * Side of the output in pixels; 0, its value until set, means no outputX or outputY extras are
     * sent.
     */
    private int size;

    private ImageCropper(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static ImageCropper of(Uri source, Uri output) {
        return new ImageCropper(source, output);
    }

    /** A square, at the size the crop screen gives. */
    public ImageCropper withDefaultOptions() {
        size = 0;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(cropIntent(source, output, size), REQUEST_CROP);
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    private static Intent cropIntent(Uri source, Uri output, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The crop screen runs in another app, so these flags give it read access to the source
        // and write access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A size of 0 or less sends no outputX or outputY, leaving the output size to the crop
        // screen while aspectX and aspectY still keep it square.
        if (size > 0) {
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        // With return-data false the cropped picture is written to the EXTRA_OUTPUT Uri instead of
        // coming back as a bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    public static void pickImage(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    public static void pickFromGallery(Activity activity) {
        pickImage(activity);
    }

    public static void pickFromGallery(Fragment fragment) {
        pickImage(fragment);
    }

    public static void startCrop(Activity activity, Uri source, Uri output, int size) {
        activity.startActivityForResult(cropIntent(source, output, size), REQUEST_CROP);
    }

    public static void startCrop(Fragment fragment, Uri source, Uri output, int size) {
        fragment.startActivityForResult(cropIntent(source, output, size), REQUEST_CROP);
    }

    public static void crop(Fragment fragment, Uri source, Uri output, int size) {
        startCrop(fragment, source, output, size);
    }
}

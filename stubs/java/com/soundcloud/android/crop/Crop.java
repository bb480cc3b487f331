// Stand-in for the android-crop fork this app was written against (no registry serves a version
// with Crop(Uri) and setCropType): only the members this app calls.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts the crop screen for an image and reads its answer. */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    static final String EXTRA_CIRCLE = "circle";

    private final Intent intent = new Intent();

    public Crop(Uri source) {
        intent.setData(source);
    }

    public Crop output(Uri output) {
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /** True: the crop is a circle (a round avatar); false: a square. */
    public Crop setCropType(boolean circle) {
        intent.putExtra(EXTRA_CIRCLE, circle);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image's address in the crop screen's answer. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    }
}

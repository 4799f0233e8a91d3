/*
 * Stand-in for the image cropper library the app calls (sk.melverio.utils.cropper), which no
 * registry serves: CropImage.activity(uri) builds the request, start(activity) opens
 * CropImageActivity for result 203, and getActivityResult(data) reads the cropped picture's Uri
 * (or the error, with result code 204). Only the members the app calls; written from its callers.
 */
package sk.melverio.utils.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** The request code the callers compare in onActivityResult. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** The result code of a crop that failed; the error is in the result. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "sk.melverio.utils.cropper.SOURCE";
    static final String EXTRA_FIX_ASPECT_RATIO = "sk.melverio.utils.cropper.FIX_ASPECT_RATIO";
    static final String EXTRA_ERROR = "sk.melverio.utils.cropper.ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The outcome of CropImageActivity as the caller's onActivityResult gets it, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private boolean fixAspectRatio;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Keeps the crop frame square. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}

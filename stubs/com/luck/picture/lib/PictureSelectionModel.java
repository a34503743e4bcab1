// Small replacement for com.luck.picture.lib (PictureSelector v2: PictureSelectionModel), not the library itself.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/** The settings of one pick, handed to PictureSelectorActivity by forResult. */
public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, camera ? 1 : 9);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, max);
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, min);
        return this;
    }

    /** Columns of the gallery grid; this stand-in shows no grid, so the value has no effect. */
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    /** 1 picks a single file, 2 several. */
    public PictureSelectionModel selectionMode(int mode) {
        if (mode == 1) {
            intent.putExtra(PictureSelectorActivity.EXTRA_MAX, 1);
        }
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

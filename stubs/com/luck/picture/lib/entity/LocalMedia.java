// Small replacement for com.luck.picture.lib (PictureSelector v2: LocalMedia), not the library itself.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file. This stand-in neither crops nor compresses, so the file is always at path. */
public class LocalMedia implements Serializable {
    private final String path;
    private final String pictureType;
    private final int mimeType;

    public LocalMedia(String path, String pictureType, int mimeType) {
        this.path = path;
        this.pictureType = pictureType;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    /** MIME type of the file, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    /** PictureMimeType.ofImage() etc. */
    public int getMimeType() {
        return mimeType;
    }

    public String getCompressPath() {
        return null;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public boolean isCompressed() {
        return false;
    }
}

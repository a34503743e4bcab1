// Small replacement for com.luck.picture.lib (PictureSelector v2: PictureMimeType), not the library itself.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** 1 image, 2 video, 3 audio, from a MIME type such as "image/jpeg". */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}

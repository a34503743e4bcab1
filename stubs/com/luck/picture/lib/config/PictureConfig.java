// Small replacement for com.luck.picture.lib (PictureSelector v2: PictureConfig), not the library itself.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}

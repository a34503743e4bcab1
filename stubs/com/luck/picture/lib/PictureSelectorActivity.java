// Small replacement for com.luck.picture.lib (PictureSelector v2's picker), not the library itself.
// A plain stand-in for the system gallery and camera: it returns the image files named, comma
// separated, by the system property "picture.stub.files" (existing picture files only, at most the
// asked number). Also shows one picture full screen for externalPicturePreview.
// Needs a manifest entry: <activity android:name="com.luck.picture.lib.PictureSelectorActivity"/>
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_RESULT = "picture.result";
    static final String EXTRA_PREVIEW = "picture.preview";
    static final String EXTRA_MIME_TYPE = "picture.mimeType";
    static final String EXTRA_MAX = "picture.max";
    static final String EXTRA_MIN = "picture.min";
    static final String FILES_PROPERTY = "picture.stub.files";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String preview = intent.getStringExtra(EXTRA_PREVIEW);
        if (preview != null) {
            ImageView image = new ImageView(this);
            image.setBackgroundColor(Color.BLACK);
            image.setImageBitmap(BitmapFactory.decodeFile(preview));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setContentView(image);
            return;
        }
        int mimeType = intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        int max = intent.getIntExtra(EXTRA_MAX, 9);
        int min = intent.getIntExtra(EXTRA_MIN, 1);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : System.getProperty(FILES_PROPERTY, "").split(",")) {
            path = path.trim();
            if (picked.size() >= max || path.isEmpty() || !new File(path).isFile()) {
                continue;
            }
            // only pictures are offered, the one type the app asks for
            String type = URLConnection.guessContentTypeFromName(path);
            if (mimeType == PictureMimeType.ofImage() && type != null && type.startsWith("image/")) {
                picked.add(new LocalMedia(path, type, mimeType));
            }
        }
        if (picked.size() >= Math.max(min, 1)) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

// Stand-in for Android-Image-Cropper's crop screen (not served): shows the picked image; OK hands
// it back uncropped (result data = the image's Uri), Back cancels.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // An image that cannot be shown here can still be handed back.
            e.printStackTrace();
        }
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(image);
        setContentView(root);
    }
}

// Stand-in for the img.ly PhotoEditor SDK's editor screen (ly.img.android, not served): shows the
// picture; OK hands its path back unchanged under RESULT_IMAGE_PATH, Back cancels.
package ly.img.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Reads its input path from the same RESULT_IMAGE_PATH extra it answers with, where the SDK editor
 * answers with an exported, edited copy.
 */
public class CameraPreviewActivity extends Activity {
    public static final String RESULT_IMAGE_PATH = "RESULT_IMAGE_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra(RESULT_IMAGE_PATH);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_IMAGE_PATH, path));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(image);
        setContentView(root);
    }
}

// Stand-in for the img.ly PhotoEditor SDK's PhotoEditorIntent (ly.img.android, not served): opens
// the stand-in editor (CameraPreviewActivity) on the source image, which hands the picture back
// unchanged; as nothing is edited, nothing is exported and the source is kept.
package ly.img.android.ui.activities;

import android.app.Activity;
import android.content.Intent;

public class PhotoEditorIntent {
    private final Activity activity;
    private final Intent intent;

    public PhotoEditorIntent(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, CameraPreviewActivity.class);
    }

    public PhotoEditorIntent setSourceImagePath(String path) {
        intent.putExtra(CameraPreviewActivity.RESULT_IMAGE_PATH, path);
        return this;
    }

    public PhotoEditorIntent setExportDir(ImgLyIntent.Directory directory, String folder) {
        return this;
    }

    public PhotoEditorIntent setExportPrefix(String prefix) {
        return this;
    }

    public PhotoEditorIntent destroySourceAfterSave(boolean destroy) {
        return this;
    }

    public void startActivityForResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

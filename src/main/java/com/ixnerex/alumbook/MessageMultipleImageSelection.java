/*
 * Has no layout of its own. onCreate opens the system chooser at once, and onActivityResult
 * decodes every returned picture into the shared list. It starts the preview screen if at least
 * one picture decoded, and always finishes.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Picks one or more photos from the gallery for a chat. The chosen pictures are kept in
 * arrayListBitmap, which MessageShowingMultipleImage shows with a caption box each and sends.
 */
public class MessageMultipleImageSelection extends AppCompatActivity {

    /**
     * Static so the next screen can read it; each successful pick clears it before adding the new
     * pictures.
     */
    public static ArrayList<Bitmap> arrayListBitmap = new ArrayList<>();
    private int SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // EXTRA_ALLOW_MULTIPLE lets the picker return several items, which then arrive as clip
        // data.
        startActivityForResult(Intent.createChooser(intent, "Select Pictures"), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            arrayListBitmap.clear();
            // One failed open ends the loop, but pictures decoded before it stay in the list and
            // are still shown.
            try {
                // Several pictures come back as clip data, a single one as the intent's data.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        arrayListBitmap.add(decode(data.getClipData().getItemAt(i).getUri()));
                    }
                } else {
                    arrayListBitmap.add(decode(data.getData()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (arrayListBitmap.size() > 0) {
                startActivity(new Intent(MessageMultipleImageSelection.this, MessageShowingMultipleImage.class));
            }
        }
        // Runs on a cancel as well, so backing out of the picker also closes this screen.
        finish();
    }

    /**
     * Reads the whole stream into one full-size Bitmap; a URI that cannot be opened throws to the
     * caller's catch.
     */
    private Bitmap decode(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return bitmap;
    }
}

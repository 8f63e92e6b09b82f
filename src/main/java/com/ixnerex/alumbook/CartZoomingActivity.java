/*
 * Shows one image full-screen in a pinch-zoomable view: the image location is read from the "app"
 * shared preferences under "imagePath", loaded through Picasso with CircleTransform into the
 * TouchImageView, and the close icon ends the activity. The screen that opens this one must store
 * "imagePath" first, because nothing else feeds the path in.
 */
package com.ixnerex.alumbook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.ProfileSetters;
import com.ixnerex.helpers.TouchImageView;

public class CartZoomingActivity extends AppCompatActivity {
    ImageView close;
    Toolbar mToolbar;
    TouchImageView view;
    String canName;
    SharedPreferences sharePref;
    ProfileSetters prof;
    ImageView zoomImage;
    String imgPath, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_zooming);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        close = (ImageView) findViewById(R.id.close);
        TextView title = (TextView) findViewById(R.id.canName);

        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // If no earlier screen stored "imagePath", the default empty string is what gets handed to
        // Picasso as the path.
        String path = sharePref.getString("imagePath", "");
        System.out.println("imagePath:" + path);
        prof = new ProfileSetters();

        view = (TouchImageView) findViewById(R.id.zoomImage);
        Picasso.with(this)
                .load(path)
                .transform(new CircleTransform())
                .into(view);
        view.setMaxZoom(4f);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the screen; nothing is saved or returned to the caller.
                finish();
            }
        });

    }

}

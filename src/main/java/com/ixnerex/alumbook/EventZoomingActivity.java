/*
 * Shows one image full screen in a zoomable touch view, with a title and a close button. The title
 * comes from the intent's "title" extra. The image URL is read from the "imagePath" entry of the
 * "app" preferences and loaded with Picasso. The close icon finishes the activity.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.ProfileSetters;

public class EventZoomingActivity extends AppCompatActivity {
    com.ixnerex.helpers.TouchImageView view;
    ImageView zoomImage, close;
    SharedPreferences sharePref;
    ProfileSetters prof;
    String imgPath, image, canName;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_zooming);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        close = (ImageView) findViewById(R.id.close);
        TextView zoomBack = (TextView) findViewById(R.id.canName);
        zoomBack.setText(getIntent().getStringExtra("title"));
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        String imagePath = sharePref.getString("imagePath", "");
        System.out.println("imagePath:"+imagePath);
        prof = new ProfileSetters();

        view = (com.ixnerex.helpers.TouchImageView) findViewById(R.id.zoomImage);

        // An empty stored path skips loading and leaves the view as the layout defines it.
        if (!imagePath.isEmpty()) {
            Picasso.with(this).load(imagePath).into(view);
        }

        // 4f is the maximum zoom passed to the touch view.
        view.setMaxZoom(4f);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventZoomingActivity.this.finish();
            }
        });
    }

}

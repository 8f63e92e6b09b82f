/*
 * Full-screen viewer for one picture, with its title in the toolbar; the up arrow closes it.
 */
package com.ixnerex.alumbook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * Shows one news or event picture full screen: the image address comes in the "img" extra and its
 * title in "tit" (both also kept in the "image" and "title" preferences by the caller).
 */
public class EventsImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_image);
        // Reads the same "app" preferences file that the opening screens write.
        SharedPreferences sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // An extra, when present, wins over the stored preference; with neither, both the image
        // and the title fall back to the empty string.
        String image = getIntent().getStringExtra("img") != null ? getIntent().getStringExtra("img") : sharePref.getString("image", "");
        String title = getIntent().getStringExtra("tit") != null ? getIntent().getStringExtra("tit") : sharePref.getString("title", "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picasso fetches and decodes the picture off the main thread and fills the ImageView when
        // it arrives, so the screen appears first and the picture later.
        Picasso.with(this).load(image).into((ImageView) findViewById(R.id.image));
    }
}

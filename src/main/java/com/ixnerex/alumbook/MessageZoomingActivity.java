/*
 * Shows one message image full screen in the zoomable PhotoView. Picasso loads it from
 * Utils.srcImg joined with the "url" intent extra, and the close button finishes the activity.
 */
package com.ixnerex.alumbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.PhotoView;
import com.ixnerex.helpers.Utils;

public class MessageZoomingActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageButton close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_zooming);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));

        // The toolbar title is hidden so only the image and close button show.
        TextView textTitle = (TextView) toolbar.findViewById(R.id.title);
        textTitle.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        PhotoView pv = findViewById(R.id.iv_photo);
        close = (ImageButton) findViewById(R.id.btn_close);

        // A missing "url" extra is concatenated as the text "null" onto the base address.
        Picasso.with(this)
                .load(Utils.srcImg+getIntent().getStringExtra("url"))
                .into(pv);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
}

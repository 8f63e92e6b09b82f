/*
 * Shows the activity_forums_grid_images layout and holds no state or logic of its own.
 */
package com.ixnerex.alumbook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ForumsGridImages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_grid_images);

    }
}

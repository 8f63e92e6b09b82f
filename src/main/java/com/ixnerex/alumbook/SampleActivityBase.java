/*
 * Each start of a subclass screen calls super.onStart first and then hands Log a newly made
 * LogWrapper, so every start sets a fresh node.
 */
package com.ixnerex.alumbook;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that log through this package's Log under the tag "SampleActivityBase": when
 * such a screen starts, Log gets a LogWrapper, which passes their messages on to the system log.
 */
public class SampleActivityBase extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        Log.setLogNode(new LogWrapper());
    }
}

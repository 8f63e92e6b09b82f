/*
 * Shows an update prompt that links to this app's store listing and, depending on the "id" extra,
 * offers a skip button that closes the screen. With no extras the flag stays "1" and skip is
 * hidden, and since Back is ignored the store link is then the only action.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class VersionChecker extends Activity {
    Bundle intentExtras;
    Button skip;
    /**
     * Defaults to "1", which hides the skip button; replaced by the "id" extra when extras are
     * present.
     */
    String skip_flag = "1";
    ImageView play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.version_check);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            skip_flag = intentExtras.getString("id");
        }
        play = (ImageView) findViewById(R.id.googlePlay);
        skip = (Button) findViewById(R.id.skip);
        skip.setVisibility(View.VISIBLE);
        // Only the exact value "1" hides skip; any other value shows it.
        if (skip_flag.equals("1")) {
            skip.setVisibility(View.INVISIBLE);
        } else {
            skip.setVisibility(View.VISIBLE);
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme opens the store app directly; if no app handles it, the catch
                // opens the store web page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip only closes this screen, returning to the activity beneath it.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}

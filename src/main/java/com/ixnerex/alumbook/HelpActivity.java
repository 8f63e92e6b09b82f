/*
 * Shows a swipeable help walkthrough whose pages come from InfoAdapter, with a circle indicator
 * bound to the same ViewPager. Three controls leave it or move through it. Skip records a flag in
 * the MyPref preferences and opens ContactUs. backtoHome opens MainPage. Done advances one page
 * per tap. Each exit calls finish, so the help screen does not stay on the back stack.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixnerex.adapter.InfoAdapter;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {
    CirclePageIndicator indicator;
    public static TextView done;
    SharedPreferences.Editor prefs;
    SharedPreferences pref;
    TextView skip, backtoHome;
    ImageView back;
    String tit, img;
    ArrayList<String> arr = new ArrayList<>();
    Bundle b;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        skip = (TextView) findViewById(R.id.skip);
        done = (TextView) findViewById(R.id.done);
        // The editor and the reader both point at the same MyPref file.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();   //to store data in shared preference
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the text "null" under skip. commit writes it synchronously before the
                // next activity starts.
                prefs.putString("skip", "null");
                prefs.commit();
                Intent intent=new Intent(HelpActivity.this,ContactUs.class);
                startActivity(intent);
                finish();
            }
        });
        backtoHome = (TextView) findViewById(R.id.backtoHome);
        backtoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpActivity.this, MainPage.class);
                startActivity(intent);
                finish();
            }
        });
        // Every tap first stores "no" under skip. Then it moves from page index n to n+1 for n
        // from 0 to 6. At index 7 it moves to 8, sets the label to Done and opens MainPage. If the
        // user has swiped to index 8 or beyond, no branch matches and a tap only writes the
        // preference.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.putString("skip", "no");
                prefs.commit();
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(2);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 2) {
                    viewPager.setCurrentItem(3);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 3) {
                    viewPager.setCurrentItem(4);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 4) {
                    viewPager.setCurrentItem(5);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 5) {
                    viewPager.setCurrentItem(6);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 6) {
                    viewPager.setCurrentItem(7);
                    done.setText("Next");
                } else if (viewPager.getCurrentItem() == 7) {
                    viewPager.setCurrentItem(8);
                    done.setText("Done");
                    Intent intent = new Intent(HelpActivity.this, MainPage.class);
                    startActivity(intent);
                    finish();

                }
            }
        });
        // The adapter is set before the indicator is bound, because setViewPager reads the pager's
        // adapter.
        viewPager.setAdapter(new InfoAdapter(HelpActivity.this));//created a new adapter to make swipe screens

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }
}

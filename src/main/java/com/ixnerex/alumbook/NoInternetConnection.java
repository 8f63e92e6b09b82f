/*
 * Shows a screen for lost connectivity and sends the user back to the screen that opened it. In
 * onCreate a string code is read from the "findActvity" extra into finaActivity. The toolbar's up
 * arrow, the reload text and the back key then each run the same table, which maps the codes "1"
 * to "43" to screen classes. A matched entry starts that screen and then finishes this one. Every
 * such launch passes through the startActivity override at the end, which copies this screen's
 * incoming extras, the code included, onto the outgoing intent.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Extends AppCompatActivity so that the layout's Toolbar can be installed as the support action
 * bar and given an up arrow.
 */
public class NoInternetConnection extends AppCompatActivity
{
    /**
     * Toolbar from the no_internet layout. Its title view is looked up through it, and its
     * navigation click is one of the three ways back to the caller.
     */
    Toolbar mToolbar;
    /**
     * Text view with the id textView11, used as the retry control. A click relaunches the caller
     * screen through the same code table as the up arrow.
     */
    TextView reload;
    /**
     * Caller code, set once in onCreate and read by all three handlers. It is compared with
     * String.equals, so only the exact texts "1" to "43" select a screen. A value such as "01", "
     * 1" or "44" matches no entry.
     */
    String finaActivity;
    /**
     * Order matters here. setContentView must run before any findViewById, because the views are
     * looked up in the inflated layout. setSupportActionBar must run before getSupportActionBar is
     * used to configure the up arrow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates no_internet. The toolbar, its title view and textView11 below all come from
        // this layout.
        setContentView(R.layout.no_internet);
        mToolbar = findViewById(R.id.toolbar);
        // Looked up inside the toolbar rather than the whole layout, so it is the toolbar's own
        // title view that receives the event_regards string on the next line.
        TextView tv= (TextView)mToolbar.findViewById(R.id.title);
        tv.setText(getResources().getString(R.string.event_regards));
        setSupportActionBar(mToolbar);
        // Replaces the default up arrow with the ic_ab_up_compat mipmap. The next call makes the
        // arrow visible, and taps on it go to the listener set below.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read once here and kept for the life of the screen. The key text must match the opener's
        // key character for character, or no code is found under it.
        finaActivity=getIntent().getStringExtra("findActvity");
        // Set after setSupportActionBar, which gives the toolbar its own navigation handler.
        // Setting this listener first would let that handler replace it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            // Handles taps on the up arrow. The branches are tried top to bottom, and each
            // compares the whole string. For example, code "10" fails the "1" test and is matched
            // only at the tenth branch. A code outside the table runs no branch and leaves this
            // screen showing.
            @Override
            public void onClick(View v)
            {
                if(finaActivity.equals("1"))
                {
                    // NoInternetConnection.this is needed because inside the anonymous listener a
                    // plain this is the OnClickListener, not a Context.
                    Intent intent = new Intent(NoInternetConnection.this, MainPage.class);
                    // This call goes to the startActivity override at the end of the class, so the
                    // new intent carries a copy of this screen's extras.
                    startActivity(intent);
                    // Finishing after the start removes this screen from the back stack, so
                    // pressing back on the reopened screen does not land here again.
                    finish();
                }
                else if(finaActivity.equals("2"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, Login.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("3"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, RegisterActivitySci.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("4"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, VerifyEmail.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("5"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, VerifyAccount.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("6"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, UpdateInfo.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("7"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, VerifyEmailAll.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("8"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, HomeDashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("9"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AddWorkInfo.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("10"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumCatSearchRes.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("11"))
                {
                    // Codes "11" and "12" both open AlumniDirectory. Because the extras are copied
                    // along, the directory still receives whichever of the two codes was passed
                    // here.
                    Intent intent = new Intent(NoInternetConnection.this, AlumniDirectory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("12"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumniDirectory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("13"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumniMap.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("14"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumniNeeds.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("15"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, CaptureProcessActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("16"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, CartZoomingActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("17"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ChangePassword.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("18"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, CommentPage.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("19"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EditListEdu.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("20"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EditListWrk.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("21"))
                {
                    // Codes "21" and "41" lead to the same UserProfile screen.
                    Intent intent = new Intent(NoInternetConnection.this, UserProfile.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("22"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EventHisDetailTabs.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("23"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EventHistory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("24"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EventRegister.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("25"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, FindRollNumber.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("26"))
                {
                    // Codes "26" and "28" both open ForgotPass.
                    Intent intent = new Intent(NoInternetConnection.this, ForgotPass.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("27"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, FriendCircle.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("28"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ForgotPass.class);
                    startActivity(intent);
                    finish();
                }

                else if(finaActivity.equals("29"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, JobsMainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("30"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, JobView.class);
                    startActivity(intent);
                    finish();
                }

                else if(finaActivity.equals("31"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, LatestNews.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("32"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, Messages.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("33"))
                {
                    // Codes "33" and "37" both open ViewNeedsAndReplies.
                    Intent intent = new Intent(NoInternetConnection.this, ViewNeedsAndReplies.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("34"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, PollHistory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("35"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, PostNeed.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("36"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, PostNewJob.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("37"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNeedsAndReplies.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("38"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNews.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("39"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNewsPage.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("40"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewPollResult.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("41"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, UserProfile.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("42"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, NewsAlbum.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("43"))
                {
                    // Code "43" is the last entry. No higher code has a branch in this table or in
                    // the two copies below.
                    Intent intent = new Intent(NoInternetConnection.this, ProfilePage.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Looked up in the activity's layout, not inside the toolbar.
        reload = (TextView) findViewById(R.id.textView11);
        // Second copy of the code table. A code added or changed in one copy must be changed in
        // all three places: this one, the up-arrow handler and onBackPressed. Otherwise the three
        // ways out of this screen disagree for that code.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The reload action starts the caller screen again instead of rechecking the
                // connection here. The new screen has to repeat its own network check and can send
                // the user back here.
                if(finaActivity.equals("1"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, MainPage.class);
                    startActivity(intent);
                    // This instance is finished even if the relaunched caller still has no
                    // connection. Any return to this screen then comes as a new start with its own
                    // extras.
                    finish();
                }
                else if(finaActivity.equals("2"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, Login.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("3"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, RegisterActivitySci.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("4"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, VerifyEmail.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("5"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, VerifyAccount.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("6"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, UpdateInfo.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("7"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, VerifyEmailAll.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("8"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, HomeDashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("9"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AddWorkInfo.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("10"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumCatSearchRes.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("11"))
                {
                    // As in the up-arrow handler, "11" and "12" share this target.
                    Intent intent = new Intent(NoInternetConnection.this, AlumniDirectory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("12"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumniDirectory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("13"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumniMap.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("14"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, AlumniNeeds.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("15"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, CaptureProcessActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("16"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, CartZoomingActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("17"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ChangePassword.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("18"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, CommentPage.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("19"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EditListEdu.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("20"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EditListWrk.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("21"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, UserProfile.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("22"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EventHisDetailTabs.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("23"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, EventHistory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("24"))
                {
                    // Tracing code "24": the 23 tests above all fail and this one matches.
                    // EventRegister is then started with the copied extras, and this screen
                    // finishes.
                    Intent intent = new Intent(NoInternetConnection.this, EventRegister.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("25"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, FindRollNumber.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("26"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ForgotPass.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("27"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, FriendCircle.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("28"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ForgotPass.class);
                    startActivity(intent);
                    finish();
                }

                else if(finaActivity.equals("29"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, JobsMainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("30"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, JobView.class);
                    startActivity(intent);
                    finish();
                }

                else if(finaActivity.equals("31"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, LatestNews.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("32"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, Messages.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("33"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNeedsAndReplies.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("34"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, PollHistory.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("35"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, PostNeed.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("36"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, PostNewJob.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("37"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNeedsAndReplies.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("38"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNews.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("39"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewNewsPage.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("40"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, ViewPollResult.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("41"))
                {
                    // Shares UserProfile with code "21" above.
                    Intent intent = new Intent(NoInternetConnection.this, UserProfile.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("42"))
                {
                    Intent intent = new Intent(NoInternetConnection.this, NewsAlbum.class);
                    startActivity(intent);
                    finish();
                }
                else if(finaActivity.equals("43"))
                {
                    // Last entry of this copy. Codes beyond "43" leave the reload text without
                    // effect.
                    Intent intent = new Intent(NoInternetConnection.this, ProfilePage.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }


    /**
     * Third copy of the code table. Unlike the two click handlers, it ends with
     * super.onBackPressed, which runs whether or not a branch matched.
     */
    @Override
    public void onBackPressed() {
        if(finaActivity.equals("1"))
        {
            Intent intent = new Intent(NoInternetConnection.this, MainPage.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("2"))
        {
            Intent intent = new Intent(NoInternetConnection.this, Login.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("3"))
        {
            Intent intent = new Intent(NoInternetConnection.this, RegisterActivitySci.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("4"))
        {
            Intent intent = new Intent(NoInternetConnection.this, VerifyEmail.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("5"))
        {
            Intent intent = new Intent(NoInternetConnection.this, VerifyAccount.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("6"))
        {
            Intent intent = new Intent(NoInternetConnection.this, UpdateInfo.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("7"))
        {
            Intent intent = new Intent(NoInternetConnection.this, VerifyEmailAll.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("8"))
        {
            // Tracing code "8": seven tests fail, HomeDashboardActivity is started with the copied
            // extras, and this screen is finished.
            Intent intent = new Intent(NoInternetConnection.this, HomeDashboardActivity.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("9"))
        {
            Intent intent = new Intent(NoInternetConnection.this, AddWorkInfo.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("10"))
        {
            Intent intent = new Intent(NoInternetConnection.this, AlumCatSearchRes.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("11"))
        {
            Intent intent = new Intent(NoInternetConnection.this, AlumniDirectory.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("12"))
        {
            Intent intent = new Intent(NoInternetConnection.this, AlumniDirectory.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("13"))
        {
            Intent intent = new Intent(NoInternetConnection.this, AlumniMap.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("14"))
        {
            Intent intent = new Intent(NoInternetConnection.this, AlumniNeeds.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("15"))
        {
            Intent intent = new Intent(NoInternetConnection.this, CaptureProcessActivity.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("16"))
        {
            Intent intent = new Intent(NoInternetConnection.this, CartZoomingActivity.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("17"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ChangePassword.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("18"))
        {
            Intent intent = new Intent(NoInternetConnection.this, CommentPage.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("19"))
        {
            Intent intent = new Intent(NoInternetConnection.this, EditListEdu.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("20"))
        {
            Intent intent = new Intent(NoInternetConnection.this, EditListWrk.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("21"))
        {
            // Codes "21" and "41" again share UserProfile here.
            Intent intent = new Intent(NoInternetConnection.this, UserProfile.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("22"))
        {
            Intent intent = new Intent(NoInternetConnection.this, EventHisDetailTabs.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("23"))
        {
            Intent intent = new Intent(NoInternetConnection.this, EventHistory.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("24"))
        {
            Intent intent = new Intent(NoInternetConnection.this, EventRegister.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("25"))
        {
            Intent intent = new Intent(NoInternetConnection.this, FindRollNumber.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("26"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ForgotPass.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("27"))
        {
            Intent intent = new Intent(NoInternetConnection.this, FriendCircle.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("28"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ForgotPass.class);
            startActivity(intent);
            finish();
        }

        else if(finaActivity.equals("29"))
        {
            Intent intent = new Intent(NoInternetConnection.this, JobsMainActivity.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("30"))
        {
            Intent intent = new Intent(NoInternetConnection.this, JobView.class);
            startActivity(intent);
            finish();
        }

        else if(finaActivity.equals("31"))
        {
            Intent intent = new Intent(NoInternetConnection.this, LatestNews.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("32"))
        {
            Intent intent = new Intent(NoInternetConnection.this, Messages.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("33"))
        {
            // Codes "33" and "37" share this target here as well.
            Intent intent = new Intent(NoInternetConnection.this, ViewNeedsAndReplies.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("34"))
        {
            Intent intent = new Intent(NoInternetConnection.this, PollHistory.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("35"))
        {
            Intent intent = new Intent(NoInternetConnection.this, PostNeed.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("36"))
        {
            Intent intent = new Intent(NoInternetConnection.this, PostNewJob.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("37"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ViewNeedsAndReplies.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("38"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ViewNews.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("39"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ViewNewsPage.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("40"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ViewPollResult.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("41"))
        {
            Intent intent = new Intent(NoInternetConnection.this, UserProfile.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("42"))
        {
            Intent intent = new Intent(NoInternetConnection.this, NewsAlbum.class);
            startActivity(intent);
            finish();
        }
        else if(finaActivity.equals("43"))
        {
            Intent intent = new Intent(NoInternetConnection.this, ProfilePage.class);
            startActivity(intent);
            finish();
        }
        // Reached after every branch and also when no code matched. In the second case it is the
        // only action, and the default back handling closes this screen and returns to whatever
        // lies below it in the back stack, if anything.
        super.onBackPressed();
    }

    /**
     * The caller is started again with the extras it handed over here, so that it gets back to
     * what it was showing.
     */
    @Override
    public void startActivity(Intent intent) {
        // Intent.putExtras(Intent) copies every extra of the intent that opened this screen into
        // the outgoing intent, the "findActvity" code included. The intents built in this class
        // carry no extras of their own, so nothing is overwritten. If this screen was opened
        // without extras, nothing is added.
        intent.putExtras(getIntent());
        // Every startActivity call made from this activity, including the one in each branch
        // above, goes through this override before reaching the platform.
        super.startActivity(intent);
    }
}

/*
 * Runs the main dashboard shown after sign-in. onCreate wires the toolbar badges and their click
 * handlers, starts the location service when a provider is enabled and permission is held, then
 * either shows an approval-pending dialog or builds a three-tab pager when a network is connected.
 * profilePicLoad posts the stored user id to the server, saves the returned name and picture to
 * Utils and shared preferences, and keeps badge counts in fields that its onPostExecute shows.
 * Drawer taps reach displayView through onDrawerItemSelected, and BackService checks the location
 * every minute and posts a notification when the reverse-geocoded city differs from the stored
 * ones.
 */
package com.ixnerex.alumbook;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.ixnerex.fragments.Feeds;
import com.ixnerex.fragments.HomeDashboardFragment;
import com.ixnerex.fragments.OneFragment;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.FragmentDrawer;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the drawer fragment in onCreate through setDrawerListener(this), so drawer
 * taps come back through onDrawerItemSelected.
 */
public class HomeDashboardActivity extends AppCompatActivity  implements FragmentDrawer.FragmentDrawerListener{
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    Fragment fragment = null;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    /**
     * The count_* views are badges over the bell, friend-request and message icons; profilePicLoad
     * fills them and hides each one (INVISIBLE, so its space is kept) when its count is "0".
     */
    TextView bell, message, friendReq,reqCount,messageCount,bellCount;
    Context context = this;
    Toolbar mToolbar;
    LinearLayout linShare;
    TextView share;
    /**
     * Assigned from the "app" preferences file in onCreate after the share listener is created;
     * the listener reads it only when tapped, by which time it is set.
     */
    SharedPreferences sharePref;
    String title = "";
    /**
     * Public and static, so it keeps its value across instances; onCreate overwrites it with the
     * "cFeeds" intent extra, which is null when the extra is absent.
     */
    public static String cFeeds = "1";
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * commentnavigation holds the starting tab index as text and is parsed in setupViewPager;
     * notification_count holds the bell badge text set by profilePicLoad.
     */
    String commentnavigation = "0", notification_count = "";
    private ViewPager viewPager;
    /**
     * Static so that badge counts from the last successful load survive into a new instance of
     * this activity; each stays "0" until a response with status OK replaces it.
     */
    static  String msg = "0", not = "0", req = "0";
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dashboard_fragment);
        // Keeps the soft keyboard hidden when the window first gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        bell = (TextView) mToolbar.findViewById(R.id.bell);
        friendReq=(TextView)mToolbar.findViewById(R.id.freiRquest);
        message=(TextView)mToolbar.findViewById(R.id.msg);
        bellCount=(TextView)mToolbar.findViewById(R.id.count_bell);
        reqCount=(TextView)mToolbar.findViewById(R.id.count_friend);
        messageCount=(TextView)mToolbar.findViewById(R.id.count_msg);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        share = (TextView) mToolbar.findViewById(R.id.share);
        bell = (TextView) mToolbar.findViewById(R.id.bell);
        // hideKeyboard does nothing here when no view has focus yet.
        hideKeyboard(HomeDashboardActivity.this);
        ConnectivityManager connMngr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMngr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMngr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = connMngr
                .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // getNetworkInfo can return null for a network type the device lacks, so the Bluetooth
        // entry is checked for null first. The final else-if repeats conditions already known to be
        // false, so it behaves as a plain else.
        if (wifi.isConnected()) {
            // This load runs when any of the three networks is up; a second load starts
            // unconditionally further down in onCreate, so while connected two requests run, each
            // with its own progress dialog.
            new profilePicLoad().execute();
        } else if (mobile.isConnected()) {
            new profilePicLoad().execute();
        } else if (bluetooth != null && bluetooth.isConnected()) {
            new profilePicLoad().execute();
        } else if (!wifi.isConnected() && !mobile.isConnected() && (bluetooth == null || !bluetooth.isConnected())) {
            Intent go = new Intent(HomeDashboardActivity.this, NoInternetConnection.class);
            // Passes the value "8" under the key findActvity, the same pair the second
            // connectivity check below sends.
            go.putExtra("findActvity", "8");
            startActivity(go);
        }
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notification = new Intent(HomeDashboardActivity.this, NotificationList.class);
                startActivity(notification);
            }
        });
        // Shares the app heading as the subject and the stored share_message_main text as the
        // body, which is empty when that preference is absent; the chooser lets the user pick the
        // target app.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = getResources().getString(R.string.application_heading);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharePref.getString("share_message_main", ""));
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
            }
        });

        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean GpsStatus = false;
        boolean network_status1 = false;
        // isProviderEnabled is wrapped so that any exception just leaves the flag false, which
        // means no service is started for that provider.
        try
        {
            GpsStatus = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch(Exception e){}
        try
        {
            network_status1 = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex){}
        // Start the location service only when a location provider is enabled
        if (GpsStatus||network_status1){
            // From API 23 on, location is a runtime permission, so the service starts only if fine
            // location is already granted; checkPermission only reads the current state and does
            // not ask for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                System.out.println("dddddd:one");
                if (checkPermission()) {
                    startService(new Intent(this, BackService.class));
                }
            } else {
                // Before API 23 permissions are granted at install time, so the service starts
                // without a check.
                System.out.println("dddddd:two");
                startService(new Intent(this, BackService.class));
            }
        }

        // Reports this screen name to the analytics tracker held by MyApplication.
        MyApplication.getInstance().trackScreenView("Dashboard Screen - Android");
        // The count badge and the icon next to it do the same thing: store friendCircle = 1, then
        // open Messages with check 3 and refresh "3".
        reqCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putInt("friendCircle", 1);
                    editor.commit();
                    // Reading back right after commit returns the value just written, so posTabs
                    // is 1 here.
                    int posTabs = sharePref.getInt("friendCircle", 0);
                    System.out.println("posTabs:" + posTabs);
                    Intent messenger = new Intent(HomeDashboardActivity.this, Messages.class);
                    messenger.putExtra("check", 3);
                    messenger.putExtra("refresh", "3");
                    startActivity(messenger);
            }
        });
        friendReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putInt("friendCircle", 1);
                editor.commit();

                Intent messenger = new Intent(HomeDashboardActivity.this, Messages.class);
                messenger.putExtra("check", 3);
                messenger.putExtra("refresh", "3");
                startActivity(messenger);
            }
        });
        // Tapping the message icon or its badge opens Messages with refresh "0" and no check
        // extra.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent messenger = new Intent(HomeDashboardActivity.this, Messages.class);
                    messenger.putExtra("refresh", "0");
                    startActivity(messenger);
            }
        });
        messageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent messenger = new Intent(HomeDashboardActivity.this, Messages.class);
                    messenger.putExtra("refresh", "0");
                    startActivity(messenger);
            }
        });
        // Looks up the drawer fragment declared in the layout and binds it to the drawer and
        // toolbar; it must be in the layout, or the setUp call on the next line fails.
        FragmentDrawer drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawerLayout), mToolbar);
        drawerFragment.setDrawerListener(this);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // Only the exact value "0" shows the pending-approval dialog; an absent preference reads
        // as "" and takes the normal dashboard path.
        String approval = sharePref.getString("approval", "");
        new profilePicLoad().execute();
        if (approval.equals("0")) {
            // The dialog cannot be closed by touching outside it; the back key cancels it, and the
            // cancel listener below then finishes the activity.
            final Dialog linkDialog_Login = new Dialog(this);
            linkDialog_Login.requestWindowFeature(Window.FEATURE_NO_TITLE);
            linkDialog_Login.setContentView(R.layout.dialog_approval);
            linkDialog_Login.setCanceledOnTouchOutside(false);
            final TextView logout = (TextView) linkDialog_Login.findViewById(R.id.logout);
            final TextView text = (TextView) linkDialog_Login.findViewById(R.id.text);
            final TextView account_activate = (TextView) linkDialog_Login.findViewById(R.id.textView1);
            final TextView second_content = (TextView) linkDialog_Login.findViewById(R.id.secondText);
            final TextView mailText = (TextView) linkDialog_Login.findViewById(R.id.mailText);
            mailText.setText(Html.fromHtml(getString(R.string.email)));
            // The registered email read from "email1" is placed between two fixed sentences, so
            // its offsets in the combined text come from the length of the first sentence.
            String stt=sharePref.getString("email1","");

            text.setText("Dear "+sharePref.getString("nameU","")+",");
            String first_string="Thanks for registering with "+ getResources().getString(R.string.project_title)+" Your account has been created successfully and you are a step from your account activation. As we want our Alumni data to be safe and secure, we double check the account before activation. You will shortly receive an 'activation success' message to this email address - ";

            String third_string= " once your account is validated. On receiving the 'activation success' message, you would be able to start using the Alumni portal/ app and stay connected with the alumni network of "+ getResources().getString(R.string.project_title);
            // The builder holds first_string + email + third_string in that order, which the span
            // offsets below depend on.
            final SpannableStringBuilder sb = new SpannableStringBuilder(first_string+stt+third_string);
            final StyleSpan iss = new StyleSpan(Typeface.NORMAL);
            final StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make the email address bold
            sb.setSpan(iss, 0, stt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Bold runs from the end of the first sentence to the end of the email, covering
            // exactly the address; with a 300-character first sentence and a 20-character email it
            // covers offsets 300 to 320.
            sb.setSpan(bss, first_string.length(), (first_string+stt).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            account_activate.setText(sb);
            linkDialog_Login.show();
            // Logging out closes the dialog, opens Login and finishes this activity, so back does
            // not return to the dashboard.
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linkDialog_Login.dismiss();
                    Intent go = new Intent(HomeDashboardActivity.this, Login.class);
                    startActivity(go);
                    finish();
                }
            });
            linkDialog_Login.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
        } else {
            // getStringExtra returns null for missing extras; a null commentnavigation then fails
            // to parse in setupViewPager and the pager stays on its first tab.
            try {
                commentnavigation = getIntent().getStringExtra("commentnavigation");
                cFeeds = getIntent().getStringExtra("cFeeds");
            } catch (NullPointerException e){
                e.printStackTrace();
            }
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi1 = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile1 = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo bluetooth1 = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            // The pager is built only when a network is connected; otherwise viewPager stays null,
            // which displayView's case 4 checks before using it.
            if (wifi1.isConnected()) {
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                // A limit of 3 with three pages keeps every tab's fragment alive, so switching
                // tabs does not rebuild them.
                viewPager.setOffscreenPageLimit(3);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                // The tab labels come from the adapter's getPageTitle, so they follow the titles
                // given to addFrag.
                tabLayout.setupWithViewPager(viewPager);
            } else if (mobile1.isConnected()) {
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                viewPager.setOffscreenPageLimit(3);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
            } else if (bluetooth1 != null && bluetooth1.isConnected()) {
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                setupViewPager(viewPager);
                viewPager.setOffscreenPageLimit(3);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
            } else if (!wifi1.isConnected() && !mobile1.isConnected() && (bluetooth1 == null || !bluetooth1.isConnected())) {
                Intent go = new Intent(HomeDashboardActivity.this, NoInternetConnection.class);
                go.putExtra("findActvity", "8");
                startActivity(go);
            }
        }

    }

    /**
     * The order of addFrag calls sets the page positions: 0 Home, 1 Feeds, 2 Help Board.
     * commentnavigation and displayView case 4 rely on these positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new HomeDashboardFragment(), "Home");
        adapter.addFrag(new Feeds(), "Feeds");
        adapter.addFrag(new OneFragment(), "Help Board");
        viewPager.setAdapter(adapter);
        try{
            // An extra of "1" opens on Feeds; a null or non-numeric value throws a
            // NumberFormatException, which is caught here, and the pager stays on Home.
            viewPager.setCurrentItem(Integer.parseInt(commentnavigation));
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Maps a drawer position from 0 to 14 to an action; any other value does nothing. Most cases
     * clear OneFragment.catString before leaving, and all cases except 4 start another activity.
     */
    private void displayView(int position) {
        FragmentManager mFragmentManager;
        FragmentTransaction mFragmentTransaction;
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        switch (position) {
            case 0:
                try {
                    // Home removes the stored topicId before starting a fresh copy of this
                    // activity.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.remove("topicId");
                    editor.commit();
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This activity is not finished, so the new dashboard opens on top of it and back
                // returns here.
                startActivity(new Intent(HomeDashboardActivity.this,HomeDashboardActivity.class));
                break;
            case 1:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent alumniDirectory = new Intent(HomeDashboardActivity.this, AlumniDirectory.class);
                alumniDirectory.putExtra("reloadIntent", "0");
                startActivity(alumniDirectory);
                break;
            case 2:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent forum = new Intent(HomeDashboardActivity.this, ForumsActivity.class);
                forum.putExtra("forums", "0");
                startActivity(forum);
                break;
            case 3:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent chapter = new Intent(HomeDashboardActivity.this, ChapterActivity.class);
                chapter.putExtra("chapter", "0");
                startActivity(chapter);
                break;
            case 4:
                // Feeds in the drawer only switches to pager page 1; viewPager is null when the
                // approval dialog was shown or no network was connected, and then nothing happens.
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case 5:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent messenger = new Intent(HomeDashboardActivity.this, Messages.class);
                startActivity(messenger);
                break;
            case 6:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets three pairs of event filter keys to the label "Filter by chapter" and an
                // empty id before opening EventHistory, so that screen starts from the default
                // filter values.
                SharedPreferences.Editor editor1 = sharePref.edit();
                editor1.putString("filterVal", "Filter by chapter");
                editor1.commit();
                editor1.putString("filterId", "");
                editor1.commit();
                editor1.putString("filterValS", "Filter by chapter");
                editor1.commit();
                editor1.putString("filterIdS", "");
                editor1.commit();
                editor1.putString("filterVal1", "Filter by chapter");
                editor1.commit();
                editor1.putString("filterId1", "");
                editor1.commit();
                Intent event = new Intent(HomeDashboardActivity.this, EventHistory.class);
                startActivity(event);
                break;
            case 7:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent job = new Intent(HomeDashboardActivity.this, JobsMainActivity.class);
                startActivity(job);
                break;
            case 8:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent alumniNeed = new Intent(HomeDashboardActivity.this, AlumniNeeds.class);
                alumniNeed.putExtra("needTab", "0");
                startActivity(alumniNeed);
                break;
            case 9:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same reset for the two pairs of news filter keys before opening LatestNews.
                SharedPreferences.Editor editor2 = sharePref.edit();
                editor2.putString("filterValNews", "Filter by chapter");
                editor2.commit();
                editor2.putString("filterIdNews", "");
                editor2.commit();
                editor2.putString("filterValNews1", "Filter by chapter");
                editor2.commit();
                editor2.putString("filterIdNews1", "");
                editor2.commit();
                Intent news = new Intent(HomeDashboardActivity.this, LatestNews.class);
                startActivity(news);
                break;
            case 10:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent news_album = new Intent(HomeDashboardActivity.this, NewsAlbum.class);
                startActivity(news_album);
                break;
            case 11:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent profile = new Intent(HomeDashboardActivity.this, UserProfile.class);
                startActivity(profile);
                break;
            case 12:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tries the store app's market scheme first; when no app can handle it,
                // ActivityNotFoundException is thrown and the web page for the same listing opens
                // instead.
                try {
                    startActivity(rateIntentForUrl("market://details"));
                } catch (ActivityNotFoundException e) {
                    startActivity(rateIntentForUrl("http://play.google.com/store/apps/details"));
                }
                break;
            case 13:
                try {
                    OneFragment.catString = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent settings = new Intent(HomeDashboardActivity.this, Settings.class);
                startActivity(settings);
                break;
            case 14:
                // Store is the only destination that leaves OneFragment.catString as it is.
                Intent store = new Intent(HomeDashboardActivity.this, Store.class);
                startActivity(store);
                break;
        }
    }

    /**
     * Called by FragmentDrawer when an item is tapped, after setDrawerListener(this) in onCreate.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Keeps two parallel lists indexed by page position; addFrag adds to both, so a title always
     * exists for every fragment.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added by addFrag rather than creating a new one, so each page
            // is the fragment built in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Consumes the back key by returning true, so the default finish does not happen and the exit
     * dialog is shown instead; other keys get the normal handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           exitByBackKey();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }

    }
    /**
     * Yes opens MainPage and finishes this activity; No has an empty handler, so the dialog just
     * closes and the dashboard stays.
     */
    protected void exitByBackKey() {
        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit application?")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent go = new Intent(HomeDashboardActivity.this, MainPage.class);
                        go.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        go.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(go);
                        finish();
                    }
                })



                .setNegativeButton("No",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }

    /**
     * Appends the package name as an id query: a base url u and package p give "u?id=p".
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
        // (API 21+) opens it as its own task; older versions use CLEAR_WHEN_TASK_RESET instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Runs the profile request on a worker thread, with onPreExecute and onPostExecute on the UI
     * thread. Results pass through the static Utils fields and the outer msg, not, req and
     * notification_count fields.
     */
    class profilePicLoad extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pd = new ProgressDialog(HomeDashboardActivity.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The stored userId is sent as user_id; it is an empty string when no user id has
                // been saved.
                String userid1 = sharePref.getString("userId", "");
                // Create JSON Object
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("user_id", userid1);

                System.out.println("bazarList:" + jsonParam);
                //************ Make Post Call To Web Server for all details *******************
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String getValidation = jsonParam.toString();
                System.out.println("loginValid1234566:" + getValidation);
                System.out.println("loginValid12:logV");
                // Posts the JSON body {"user_id": ...} to profilepic.php under Utils.MasterUrl.
                HttpPost johinsonpost = new HttpPost(Utils.MasterUrl + "profilepic.php");
                johinsonpost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonParam.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                johinsonpost.setEntity(se);
                HttpResponse httpResponse = client.execute(johinsonpost);
                // Reads the whole response body as text and parses it; text that is not JSON
                // throws a JSONException, which is reported and leaves every value unchanged.
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject resultJSONString = new JSONObject(result);
                System.out.println("loginValid1234566Noti:" + resultJSONString.toString());
                // Expects results.profile to hold pic, username, new_msgs, new_enquiry,
                // friend_requests and notification_count; any other status changes nothing, so the
                // badges keep their earlier values.
                if (resultJSONString.getString("status").equals("OK")) {
                    JSONObject resultOfResult = resultJSONString.getJSONObject("results");
                    JSONObject profileInfo = resultOfResult.getJSONObject("profile");
                    String userName = "", profileUrl = Utils.profileUrl;
                    // The pic field is a relative path, prefixed with Utils.profileUrl to form the
                    // full address.
                    Utils.ProfilePicUrl = profileUrl+profileInfo.getString("pic");
                    String ploadPic=profileUrl+profileInfo.getString("pic");
                    System.out.println("UtilsprofileUrl:" + Utils.ProfilePicUrl);
                    Utils.UserName = profileInfo.getString("username");
                    userName = profileInfo.getString("username");
                    // Saves the name and picture address so other screens can read them from the
                    // "app" preferences.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("userName",userName);
                    editor.commit();
                    editor.putString("profilePic", ploadPic);
                    editor.commit();
                    // Counts are kept as strings and compared with "0" in onPostExecute.
                    msg = profileInfo.getString("new_msgs");
                    not = profileInfo.getString("new_enquiry");
                    req = profileInfo.getString("friend_requests");
                    notification_count=profileInfo.getString("notification_count");
                }
            } catch (JSONException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();

            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            pd.dismiss();
           try {
               // Loads the picture into the drawer's static image view with a circular crop. All
               // steps share one try, so an exception in any step skips the rest of them.
               Picasso.with(HomeDashboardActivity.this)
                       .load(Utils.ProfilePicUrl)
                       .transform(new CircleTransform())
                       .into(FragmentDrawer.imageView_round);

             // A count of "5" shows the badge with text 5; "0" hides it but keeps its space in the
             // toolbar.
             if (notification_count.equals("0")) {
                   bellCount.setVisibility(View.INVISIBLE);
              }else{
                   bellCount.setVisibility(View.VISIBLE);
                 bellCount.setText(notification_count);
               }

               if (msg.equals("0")) {
                   messageCount.setVisibility(View.INVISIBLE);
               }else{
                   messageCount.setVisibility(View.VISIBLE);
                   messageCount.setText(msg);
               }
               if (req.equals("0")) {
                   reqCount.setVisibility(View.INVISIBLE);
               }else{
                   reqCount.setVisibility(View.VISIBLE);
                   reqCount.setText(req);
               }

                // An empty name shows "Welcome, Guest"; otherwise the first letter is capitalized,
                // so "user" becomes "User" and a single letter "a" becomes "A".
                if (Utils.UserName.equals("")) {
                    FragmentDrawer.userName.setText("Welcome, " + "Guest");
                } else {
                    String name = Utils.UserName.substring(0, 1).toUpperCase() + Utils.UserName.substring(1);
                    FragmentDrawer.userName.setText(name);
                }
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * ctx must be an Activity, because it is cast to one; when nothing has focus the method
     * returns without touching the input method.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * A started, not bound, service (onBind returns null). onCreate schedules timerTask on a Timer
     * thread, and each run may reverse-geocode the current position and post a notification for a
     * new city.
     */
    public static class BackService extends Service {
        static final String ACTION = "NotifyServiceAction";
        static final String STOP_SERVICE = "";
        static final int RQS_STOP_SERVICE = 1;
        NotifyServiceReceiver notifyServiceReceiver;
        Timer timer;
        GPSTracker gpsTracker;
        Double latitude;
        Double longitude;
        SharedPreferences sharePref;
        String cityssss = "Madurai";
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
        @Override
        public void onCreate() {
            super.onCreate();
            // Uses the same "app" preferences file as the activity, so the "city" and
            // "cityPrevious" values are shared with the rest of the app.
            sharePref = getSharedPreferences("app",Context.MODE_PRIVATE);
            gpsTracker = new GPSTracker(this);
            // schedule task
            timer = new Timer();
            // The first run is after 1 * 1000 = 1000 ms, then every 1 * 60 * 1000 = 60000 ms, that
            // is once a minute.
            timer.schedule(timerTask, 1*1000, 1*60*1000);
            notifyServiceReceiver = new NotifyServiceReceiver();
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the GPS tracker's location updates when the service is destroyed.
            gpsTracker.stopUsingGPS();
        }
        public class NotifyServiceReceiver extends BroadcastReceiver{

            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getIntExtra("RQS", 0);
            }

        }

        int UNIQUE_REQUEST_CODE = 0;
        /**
         * Uses the spherical law of cosines to get the central angle in degrees, then multiplies
         * by 60 nautical miles per degree and 1.1515 miles per nautical mile; two points one
         * degree of latitude apart give 60 * 1.1515 = 69.09 miles, printed as about 111.2 km.
         */
        private double distance(double lat1, double lon1, double lat2, double lon2) {
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math
                    .cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;


                System.out.println("distanceeee1234KMM:" +  dist * 1.609);

            return (dist);
        }

        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        private double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }
        /**
         * Built by a field initializer, which runs while the service is constructed and before
         * onCreate, so it is non-null when onCreate schedules it.
         */
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean GpsStatus = false;
                boolean network_status1 = false;
                try
                {
                     GpsStatus = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
                catch(Exception e){}
                try
                {
                     network_status1 = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex){}
                // Skips the tick when both providers are off, so no location is requested.
                if (GpsStatus || network_status1){
                    try {
                        // A null location throws a NullPointerException, and geocoder coordinates
                        // out of range throw an IllegalArgumentException; both are caught, so only
                        // this tick is lost and the timer keeps running.
                        Location location = gpsTracker.getLocation();
                        latitude=location.getLatitude();
                        longitude=location.getLongitude();
                        getLocationName(latitude, longitude);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
            }
        };
        /**
         * Stores the city under "token" (and "type"), then builds a two-intent stack so tapping
         * the notification opens AlumniHomeMapDirectory with the dashboard beneath it.
         */
        public void callService(String location) {
            System.out.println("latLong:534535" + ", " + "3453");
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString("token",location);
            editor.commit();
            editor.putString("type","type");
            editor.commit();
            Intent intent = new Intent(this, AlumniHomeMapDirectory.class);
            intent.putExtra("token",location);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Intent video = new Intent(this, HomeDashboardActivity.class);
            intent.putExtra("whatever", "");
            Intent[] intentArray = {video, intent};
            // The request code grows on each call so every PendingIntent is distinct;
            // FLAG_ONE_SHOT lets each one be used only once.
            PendingIntent contentIntent = PendingIntent.getActivities(this, UNIQUE_REQUEST_CODE++, intentArray, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.android_app_icon))
                    .setSmallIcon(R.mipmap.android_push_icon)
                    .setContentTitle("Welcome to "+location)
                    .setContentText("Find and connect with alumni located in "+location)
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentInfo("Info");
            NotificationManager mNm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Always uses notification id 0, so a new city notification replaces the previous one
            // rather than stacking.
            mNm.notify(0, mBuilder.build());

        }

        /**
         * Asks the Geocoder for up to 10 addresses and, for each one with a non-empty locality,
         * lowercases it and compares it with the stored "city" and "cityPrevious". The result is
         * "Not Found" when no locality is found or when getFromLocation throws IOException.
         */
        public String getLocationName(double lati, double longi){
            String cityName = "Not Found";
            Geocoder gcd = new Geocoder(this.getBaseContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                addresses = gcd.getFromLocation(lati,longi, 10);
                for (Address adrs : addresses) {
                    if (adrs != null) {
                        String city1 = adrs.getLocality();
                        if (city1 != null && !city1.equals("")) {
                            cityName = city1.toLowerCase();
                            System.out.println("city ::  " + cityName+", "+sharePref.getString("cityPrevious","")+", "+ sharePref.getString("city","" ));
                            // First move case: with city "x", cityPrevious empty and locality "y",
                            // the else branch stores cityPrevious "y" and notifies; at the next
                            // tick "y" equals cityPrevious, so nothing is sent again.
                            if(sharePref.getString("cityPrevious","").equals("")){
                                if(sharePref.getString("city","").equals(cityName)){
                                    System.out.println("ddddddddddd:one");
                                } else if(sharePref.getString("cityPrevious","").equals(cityName)){
                                    System.out.println("ddddddddddd:two");
                                } else{
                                    System.out.println("ddddddddddd:three");
                                    SharedPreferences.Editor editor = sharePref.edit();
                                    editor.putString("cityPrevious",cityName);
                                    editor.commit();
                                    if(!cityName.equals("")){
                                        System.out.println("ddddddddddd:four");
                                        callService(cityName);
                                    }
                                }
                            }else{
                                // Notifies only when the new locality matches neither the home
                                // city nor the last notified one; after that, cityPrevious holds
                                // the new city.
                                if(sharePref.getString("city","").equals(cityName) || sharePref.getString("cityPrevious","").equals(cityName)){
                                    // Already notified for this city
                                }
                                else{
                                    // The loop continues over all returned addresses, so if one
                                    // result has several different localities, each can pass this
                                    // check in turn and replace cityPrevious.
                                    SharedPreferences.Editor editor = sharePref.edit();
                                    editor.putString("cityPrevious",cityName);
                                    editor.commit();
                                    if(!cityName.equals("")){
                                        callService(cityName);
                                    }
                                }
                            }


                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cityName;
        }
    }
    /**
     * Returns true only when fine location is currently granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

}

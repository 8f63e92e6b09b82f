/*
 * Shows one chapter's detail screen: a collapsing header, three tabs (About, Office Bearers,
 * Members) in a ViewPager, and a button that joins or leaves the chapter. onCreate wires the
 * views, checks connectivity, picks the starting tab from the "commentnavigation" extra, and
 * attaches listeners. The join button reads AboutChapter.join_status to choose between
 * JoinCommunity and a confirm dialog that runs ExitCommunity. Both tasks post the user and chapter
 * ids from the "app" preferences to the server, leave their outcome in the shared acc_flag and
 * message fields, and then restyle the button and flip join_status on success.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.AboutChapter;
import com.ixnerex.fragments.MembersFragment;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterDetails extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar mToolbar;
    /**
     * These views are public static, so any class can reach them, and they always point at the
     * views of the most recently created instance of this screen.
     */
    public static ImageView backdrop;
    public static TextView members;
    public static TextView join;
    public static TextView chapter;
    CollapsingToolbarLayout collapsing_toolbar;
    TextView title;
    /**
     * Assigned near the end of onCreate; the network tasks read it only after a button click, by
     * which point it is set.
     */
    SharedPreferences sharePref ;
    int previous=0;
    int mark=0;
    /**
     * Tab index as text; setupViewPager parses it to choose the first visible page.
     */
    String commentnavigation="0";
    /**
     * Written by the background half of a task and read in its onPostExecute: true only when the
     * server answered with status "OK".
     */
    boolean acc_flag=false;
    /**
     * Text toasted after a task finishes, either the server's message or the failure text preset
     * at the start of doInBackground.
     */
    String message="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_collapsing);

        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        backdrop = (ImageView) findViewById(R.id.backdrop);
        members = (TextView) findViewById(R.id.members);
        join = (TextView) findViewById(R.id.joinBtn);
        chapter = (TextView) findViewById(R.id.chapter);
        title = (TextView)findViewById(R.id.title);
        collapsing_toolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo dataConn = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bt = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        // If Wi-Fi, mobile data and Bluetooth all report no connection (or are null), the
        // no-connection screen is started; this screen still goes on building itself behind it.
        if((wifi != null && wifi.isConnected()) || (dataConn != null && dataConn.isConnected()) || (bt != null && bt.isConnected())) {

        } else if((wifi != null && wifi.isConnected()) || (dataConn != null && dataConn.isConnected()) || (bt != null && bt.isConnected())) {
        }
        else{
            Intent in = new Intent(ChapterDetails.this,NoInternetConnection.class);
            // Tells the no-connection screen which screen sent it.
            in.putExtra("findActvity","31");
            startActivity(in);
        }

        try {
            // getStringExtra returns null rather than throwing when the extra is absent; the
            // resulting null is handled later, when setupViewPager's parseInt throws
            // NumberFormatException.
            commentnavigation = getIntent().getStringExtra("commentnavigation");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        final AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks "not yet measured"; the real range is read once, on the first offset
            // callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to minus the scroll range
                // (collapsed). With a range of 300, an offset of -300 sums to 0, so the chapter
                // name shows as the collapsed title.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(chapter.getText().toString());
                    collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.MineCustomTabText1);
                    isShow = true;
                } else if (isShow) {
                    // A single space rather than an empty string, so the expanded header shows no
                    // title text.
                    collapsing_toolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });

        members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" means the user is already a member (JoinCommunity sets it on success), so
                // leaving first asks for confirmation; any other value joins directly without a
                // dialog.
                if(AboutChapter.join_status.equals("1")){
                    final Dialog dialog = new Dialog(ChapterDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancelrequest);
                    Button yes = (Button)dialog.findViewById(R.id.ok);
                    Button no = (Button)dialog.findViewById(R.id.cancel);
                    TextView message = (TextView)dialog.findViewById(R.id.cancelRequestText);
                    message.setText("Are you sure to exit the chapter?");
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is dismissed before the task starts, so only the task's
                            // progress dialog is on screen during the request.
                            new ExitCommunity().execute();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else
                    new JoinCommunity().execute();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.detail_tabs);
        tabLayout.setupWithViewPager(viewPager);
        sharePref = getSharedPreferences("app",MODE_PRIVATE);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "activity" returns to ChapterActivity; any other value returns to
                // ChapterSearchResult. CLEAR_TOP reuses an existing instance of the target and
                // drops the activities above it, and finish removes this screen.
                if(getIntent().getStringExtra("backNav").equals("activity")) {
                    Intent in1 = new Intent(ChapterDetails.this,ChapterActivity.class);
                    in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in1);
                    finish();
                }
                else{
                    Intent in2 = new Intent(ChapterDetails.this,ChapterSearchResult.class);
                    in2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in2);
                    finish();
                }
            }
        });
    }

    /**
     * Joins the current chapter; the result reaches the UI through the activity's acc_flag and
     * message fields, not the task's return value.
     */
    class JoinCommunity extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String userid = "";

        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread and not cancelable, so the user cannot tap join again while
            // the request runs.
            pd = new ProgressDialog(ChapterDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {

            try {

                // Reset before any network work, so a thrown IOException or JSONException leaves
                // acc_flag false and this failure text as the toast.
                acc_flag=false;
                message="Unable to join the chapter. Please try again.";
                // Both ids come from the "app" preferences and default to empty strings when
                // absent, in which case they are still sent.
                String chapter_id = sharePref.getString("chapter_id_details","");
                String userid = sharePref.getString("userId","");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("user_id",userid);
                postDataParams.put("chapter_id", chapter_id);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String email = postDataParams.toString();
                System.out.println("loginValid1234566:" + email);
                System.out.println("loginValid12:" + "logV");
                url = Utils.MasterUrl1 + "joinchapter.php";
                HttpPost request = new HttpPost(url);
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(postDataParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                // Execute HTTP Post Request
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();
                String text = EntityUtils.toString(resEntity);
                JSONObject myJsonobj = new JSONObject(text);
                System.out.println("messageRegister123:" + myJsonobj.toString());
                // getString throws JSONException when "status" is missing, which keeps the preset
                // failure message. On "OK" the message is read before acc_flag is set, so a
                // missing "message" key also ends as a failure.
                if ((myJsonobj.getString("status")).equals("OK")) {


                    message = myJsonobj.getString("message");
                    acc_flag=true;

                } else {
                    acc_flag=false;
                    message = myJsonobj.getString("message");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Runs on the UI thread after doInBackground, so the button can be touched here.
            if (acc_flag) {
                // Updating join_status is what makes the next tap on the button open the exit
                // dialog.
                AboutChapter.join_status = "1";
                join.setText("MEMBER");
                join.setBackgroundResource(R.drawable.rect_yellow);
                join.setTextColor(Color.parseColor("#ffffff"));
                // Setting a background can replace the view's padding with the drawable's own
                // padding, so the padding is reapplied after the background change.
                join.setPadding(16, 11, 16, 11);
                Toast.makeText(ChapterDetails.this, message, Toast.LENGTH_SHORT).show();

            }
            else{
                Toast.makeText(ChapterDetails.this,message,Toast.LENGTH_SHORT).show();
            }



        }
    }

    /**
     * Leaves the current chapter; it mirrors JoinCommunity but posts to exitchapter.php and on
     * success resets the button to its join state.
     */
    class ExitCommunity extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String userid = "";

        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChapterDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {

            try {

                // Same reset as in joining: any exception leaves acc_flag false and this
                // exit-failure text as the toast.
                acc_flag=false;
                message="Unable to exit the chapter. Please try again.";
                String chapter_id = sharePref.getString("chapter_id_details","");
                String userid = sharePref.getString("userId","");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("user_id", userid);
                postDataParams.put("chapter_id", chapter_id);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String email = postDataParams.toString();
                System.out.println("loginValid1234566:" + email);
                System.out.println("loginValid12:" + "logV");
                url = Utils.MasterUrl1 + "exitchapter.php";
                HttpPost request = new HttpPost(url);
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(postDataParams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                // Execute HTTP Post Request
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();
                String text = EntityUtils.toString(resEntity);
                JSONObject myJsonobj = new JSONObject(text);
                System.out.println("messageRegister123:" + myJsonobj.toString());
                // On "OK" the server's message is read before the flag is set, so a reply missing
                // "message" ends as a failure with the preset text.
                if ((myJsonobj.getString("status")).equals("OK")) {


                    message = myJsonobj.getString("message");
                    acc_flag=true;
                    }
                    else {
                    acc_flag=false;
                    message = myJsonobj.getString("message");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if (acc_flag) {
                 // "0" makes the next tap on the button call JoinCommunity directly.
                 AboutChapter.join_status = "0";
                join.setText("JOIN");
                join.setBackgroundResource(R.drawable.yellow_boarder);
                join.setTextColor(getResources().getColor(R.color.colorAccent));
                // Reapplied after the background change, as in JoinCommunity.
                join.setPadding(16, 11, 16, 11);
                Toast.makeText(ChapterDetails.this, message, Toast.LENGTH_SHORT).show();

            }
            else{
                Toast.makeText(ChapterDetails.this,message,Toast.LENGTH_SHORT).show();
            }



        }
    }

    /**
     * Page order follows the addFragment calls: 0 About, 1 Office Bearers, 2 Members. A
     * "commentnavigation" of "2" therefore opens the Members tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AboutChapter(), "About");
        adapter.addFragment(new com.ixnerex.fragments.OfficeBearers(), "Office Bearers");
        adapter.addFragment(new MembersFragment(), "Members");
        // All fragments are added before the adapter is set, so getCount already reports all three
        // pages.
        viewPager.setAdapter(adapter);
        try {

            // A null or non-numeric extra throws NumberFormatException, which is caught, so the
            // pager stays on page 0.
            viewPager.setCurrentItem(Integer.parseInt(commentnavigation));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists; index i in both refers to the
     * same page, and addFragment is the only method that adds to them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one; an index outside 0 to size-1
            // throws from List.get.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager uses these titles as the tab labels.
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {


        if(getIntent().getStringExtra("backNav").equals("activity")) {
            Intent in1 = new Intent(ChapterDetails.this,ChapterActivity.class);
            in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in1);
            finish();
        }
        else{
            Intent in2 = new Intent(ChapterDetails.this,ChapterSearchResult.class);
            in2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in2);
            finish();
        }
    }
}

/*
 * Shows one help request with its details and replies, and lets the user follow it, reply to it,
 * and edit, delete or report replies. onCreate wires the views and starts commentTask. That task
 * reads the request id ("Nid") and the user id from the "app" preferences, posts them as JSON to
 * the details endpoint, and fills fields and CustomListViewValuesArr, which onPostExecute then
 * binds to the views and a NeedReplyAdapter. Reaching the bottom of the scroll view calls
 * checkCount, which starts commentTaskLoadMore to append further pages while fewer rows are loaded
 * than the reply count. The network actions each run their own AsyncTask and report back through
 * the shared fields flag, msg, message and reg_flag; after a new or edited reply the screen
 * restarts itself, while delete and report rerun commentTask.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.FeedsDetailsCommentAdapter;
import com.ixnerex.adapter.NeedReplyAdapter;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.NeedReplySetttes;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the bottom-reached callback lets the BottomScroll view in the layout drive reply
 * paging through onBottomReached.
 */
public class ViewNeedsAndReplies extends AppCompatActivity implements BottomScroll.OnBottomReachedListener {
    Toolbar mToolbar;
    TextView alum_news_det, newComment, post, event_tit, event_date, categories, degreeYear, evnt_news_likes,commentCountnew,followCount,
            likeCountnew,needRep;
    ImageView userImage, like_grey, grey_comment;
    Resources res;
    ImageView report;
    EditText input_comment;
    NestedListView cmt_list;
    TextView needText,cmpTxt,cmpDte;
    LinearLayout shareLinear;
    /**
     * follows and replies hold the counts exactly as the details response sends them, as text;
     * replies is later compared as a string against the number of loaded rows to decide whether
     * more pages exist.
     */
    String follows,replies,date;
    private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4;private TextView ownBtnTxt,needOwnerTxt;private ImageView ownerComImg;
    RelativeLayout comLayout,centerLayout;
    FeedsDetailsCommentAdapter adapter;
    ProgressBar progressBar;
    /**
     * Success flag of the post, follow, edit, delete and report tasks. Each task sets it in
     * doInBackground and reads it in its own onPostExecute to choose between toasts, restarting
     * the screen or reloading.
     */
    boolean flag = false;
    int i = 0;
    /**
     * Backing list handed to adapter1. commentTask clears and refills it, and commentTaskLoadMore
     * appends to it on the UI thread. Its size is the "loaded" count that checkCount compares with
     * the server's reply total.
     */
    public ArrayList<NeedReplySetttes> CustomListViewValuesArr = new ArrayList<NeedReplySetttes>();
    /**
     * Success flag of the two loading tasks. commentTaskLoadMore resets it to false before each
     * page so that an earlier success is not mistaken for the current one.
     */
    boolean reg_flag = false;
    String type = "";
    /**
     * Server message shown by the JSON-body tasks; the multipart tasks use message instead.
     */
    String msg = "";
    SharedPreferences sharePref;
    /**
     * Mirrors the followed state as "0" or "1". The centerLayout click flips it before the follow
     * request is sent, and commentTask overwrites it with the server's "followed" value.
     */
    String follow = "0",username,pPic = "";
    /**
     * need_id is the id returned by the details response and is used when opening the likers and
     * profile screens. The network requests themselves read "Nid" from preferences instead.
     */
    String need_id = "",category,content,views,course,share_content;
    NeedReplyAdapter adapter1;
    /**
     * inc is the page number sent as page_id by commentTaskLoadMore. It starts at 1 and advances
     * only after a page loads successfully. userScroll records whether more replies remain, and
     * loadingMore blocks a second page request while one is running.
     */
    int inc = 1;boolean userScroll = false;boolean loadingMore = false;
    /**
     * Passed unchanged to NeedReplyAdapter; nothing in this class assigns it a value other than
     * the empty string.
     */
    String id = "";
    /**
     * user_id is the request owner's id from the details response. It is compared with the stored
     * "userId" to hide the report icon on one's own request, and it is stored as "alumid" before
     * opening the profile.
     */
    String  user_id,message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.need_replies_details);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // setSoftInputMode replaces the whole mode, so this second call decides the result: the
        // keyboard starts hidden and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The report icon lives inside the toolbar layout, so it is looked up on the toolbar
        // rather than on the activity.
        report = (ImageView) mToolbar.findViewById(R.id.report);
        TextView titleTxt = (TextView) mToolbar.findViewById(R.id.title);
        titleTxt.setText("Request Details");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hiding the keyboard before finishing keeps it from staying up over the previous screen,
        // matching onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(ViewNeedsAndReplies.this);
                finish();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReportNeed is started without extras; any request identity it needs must come
                // from elsewhere.
                Intent intent = new Intent(ViewNeedsAndReplies.this, ReportNeed.class);
                startActivity(intent);
            }
        });
        // All ids shared with other screens go through this "app" preferences file, including
        // "userId", "Nid" and the keys written before starting LikedUsers, ProfilePage and
        // ReportListSections.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        userImage = (ImageView) findViewById(R.id.imageView22);
        event_tit = (TextView) findViewById(R.id.event_tit);
        event_date = (TextView) findViewById(R.id.event_date);
        alum_news_det = (TextView) findViewById(R.id.alum_news_det);
        likeCountnew = (TextView) findViewById(R.id.likeCountnew);
        commentCountnew = (TextView) findViewById(R.id.commentCountnew);
        categories = (TextView) findViewById(R.id.category);
        shareLinear = (LinearLayout) findViewById(R.id.shareLinear);
        needRep = (TextView) findViewById(R.id.needRep);
        comLayout = (RelativeLayout) findViewById(R.id.comLayout);
        needText = (TextView) findViewById(R.id.needText);
        needOwnerTxt = (TextView) findViewById(R.id.need_owner_txt);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        ownerComImg = (ImageView) findViewById(R.id.owner_com_img);
        ownBtnTxt = (TextView) findViewById(R.id.own_btn_txt);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
        cmpTxt = (TextView) findViewById(R.id.comTxt);
        cmpDte = (TextView) findViewById(R.id.cmpDte);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share_content stays null until commentTask succeeds, so tapping share before the
                // details arrive does nothing. The text has runs of whitespace collapsed to single
                // spaces, so "Need\n  a book" becomes "Need a book", and the same text is used as
                // the chooser title.
                if (share_content == null) return;
                Intent sharIntent = new Intent(Intent.ACTION_SEND);
                sharIntent.setType("text/plain");
                sharIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                sharIntent.putExtra(Intent.EXTRA_TEXT, share_content.replaceAll("\\s+", " "));
                startActivity(Intent.createChooser(sharIntent,
                        share_content.replaceAll("\\s+", " ")));
            }
        });
        degreeYear = (TextView) findViewById(R.id.degreeYear);
        evnt_news_likes = (TextView) findViewById(R.id.evnt_news_likes);
        like_grey = (ImageView) findViewById(R.id.like_grey);
        grey_comment = (ImageView) findViewById(R.id.grey_comment);
        newComment = (TextView) findViewById(R.id.newComment);
        post = (TextView) findViewById(R.id.ver_mob);
        input_comment = (EditText) findViewById(R.id.input_comment);
        centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
        followCount = (TextView) findViewById(R.id.followCount);
        cmt_list = (NestedListView) findViewById(R.id.cmt_list);
        ImageView viewImage = (ImageView) findViewById(R.id.viewImage);
        ImageView followImage = (ImageView) findViewById(R.id.followImage);

        MyApplication.getInstance().trackScreenView("Help Details Screen - Android");

        // Returning false leaves the touch to the list's normal handling, while
        // requestDisallowInterceptTouchEvent(false) keeps the enclosing scroll view allowed to
        // take over vertical drags.
        cmt_list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        viewImage.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            // The check reads the displayed count text. "0" shows a prompt instead of opening an
            // empty viewer list; any other text, including a count not yet loaded from the server,
            // opens LikedUsers.
            if(likeCountnew.getText().toString().equals("0")) {
                Toast.makeText(ViewNeedsAndReplies.this, "Be first to view this request", Toast.LENGTH_SHORT).show();
            }else {
                // LikedUsers gets the request id and list kind through the "likeId" and "likeType"
                // preferences, since the intent carries no extras. Each commit writes
                // synchronously before the activity starts.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("likeId", need_id);
                editor.commit();
                editor.putString("likeType", "activeViews");
                editor.commit();
                Intent intent = new Intent(ViewNeedsAndReplies.this, LikedUsers.class);
                startActivity(intent);
            }
        }
        });

        // Same flow as the view icon, but with likeType "activeNeeds" to list followers; the
        // followCount text handler below repeats it so that both the icon and the number are
        // tappable.
        followImage.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {
            if(followCount.getText().toString().equals("0")) {
                Toast.makeText(ViewNeedsAndReplies.this, "Be first to follow this request", Toast.LENGTH_SHORT).show();
            }else {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("likeId", need_id);
                editor.commit();
                editor.putString("likeType", "activeNeeds");
                editor.commit();
                Intent intent = new Intent(ViewNeedsAndReplies.this, LikedUsers.class);
                startActivity(intent);
            }
        }
        });

        followCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(followCount.getText().toString().equals("0")) {
                    Toast.makeText(ViewNeedsAndReplies.this, "Be first to follow this request", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("likeId", need_id);
                    editor.commit();
                    editor.putString("likeType", "activeNeeds");
                    editor.commit();
                    Intent intent = new Intent(ViewNeedsAndReplies.this, LikedUsers.class);
                    startActivity(intent);
                }
            }
        });

        // Tapping the view count itself behaves exactly like tapping the view icon.
        likeCountnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(likeCountnew.getText().toString().equals("0")) {
                    Toast.makeText(ViewNeedsAndReplies.this, "Be first to view this request", Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("likeId", need_id);
                    editor.commit();
                    editor.putString("likeType", "activeViews");
                    editor.commit();
                    Intent intent = new Intent(ViewNeedsAndReplies.this, LikedUsers.class);
                    startActivity(intent);
                }
            }
        });

        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("followVal:"+follow);
            // The UI changes optimistically before the server answers. With follow "0" and a count
            // of "4", follow becomes "1", the label turns accent-colored and the count shows "5";
            // tapping again reverses both. The label text stays "Follow" in both states, so only
            // the color shows the state, and parseInt needs the count text to be an integer.
            if(follow.equals("0")){
                follow = "1";
                evnt_news_likes.setText("Follow");
                evnt_news_likes.setTextColor(getResources().getColor(R.color.colorAccent));
                followCount.setText(String.valueOf(Integer.parseInt(followCount.getText().toString()) + 1));

            }else{
                follow = "0";
                evnt_news_likes.setText("Follow");
                evnt_news_likes.setTextColor(getResources().getColor(R.color.half_black));
                followCount.setText(String.valueOf(Integer.parseInt(followCount.getText().toString()) - 1));
            }
                // The follow request carries only the user and request ids, not the new state
                // chosen here.
                new needFollow().execute();
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty after trimming is rejected with a toast. The untrimmed text
                // is what needReply1 sends.
                if (input_comment.getText().toString().trim().isEmpty() || input_comment.getText().toString().trim().equals("")) {
                    Toast.makeText(ViewNeedsAndReplies.this, "Please Enter Your Reply", Toast.LENGTH_SHORT).show();
                } else {
                    // needReply1 reads input_comment itself, so no argument is passed.
                    new needReply1().execute();

                }
            }
        });

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewed profile is named by user_id, the request owner, written as "alumid";
                // the "id" extra carries the request id.
                String userId = sharePref.getString("NuserId", "");
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", user_id);
                editor.commit();
                Intent intent = new Intent(ViewNeedsAndReplies.this, ProfilePage.class);
                intent.putExtra("id", need_id);
                startActivity(intent);
                }
        });

        // Paging is wired before commentTask starts, but checkCount does nothing until at least
        // five rows are loaded, so an early bottom-reached callback cannot start a page.
        BottomScroll bottomScroll = (BottomScroll) findViewById(R.id.scrollMain);
        bottomScroll.setSmoothScrollingEnabled(true);
        bottomScroll.setOnBottomReachedListener(this);
        new commentTask().execute();
    }

    @Override
    public void onBottomReached(int scrollY) {

        // The server total (replies) and the loaded row count are both passed as strings, because
        // checkCount compares them as text.
        String counts = replies;
        String countTotal = String.valueOf(CustomListViewValuesArr.size());
        System.out.println("counts123:" +counts+", "+CustomListViewValuesArr.size());
        System.out.println("Scrolled: " + scrollY);
        checkCount(counts,countTotal);
    }

    /**
     * Decides whether to fetch another page. Below five loaded rows userScroll keeps its previous
     * value, which starts false, so short reply lists never page. Example: replies "12" with 5
     * rows loaded gives "12" versus "5", so userScroll becomes true and, if no page is in flight,
     * commentTaskLoadMore starts with loadingMore set; with replies "5" and 5 rows loaded,
     * userScroll becomes false. totalCnt must not be null, which holds once commentTask has parsed
     * the details.
     */
    public void checkCount(String totalCnt, String curCnt) {
        System.out.println("checkmethod:123");
        // Keep paging only while fewer replies are loaded than the server reports
        if(CustomListViewValuesArr.size()>=5){
            if (totalCnt.equals(curCnt)) {
                userScroll = false;
            } else {
                userScroll = true;
            }
        }
        if (userScroll && !loadingMore) {
            // loadingMore is set before execute so that repeated bottom-reached callbacks during
            // the request start no duplicate page; commentTaskLoadMore clears it in onPostExecute.
            loadingMore = true;
            new commentTaskLoadMore().execute();
        }
    }

    /**
     * Builds the per-reply menu anchored on the reply's menu icon. When the stored "userId" equals
     * the reply's author id, the menu offers Edit (id 0) and Delete (id 1). Otherwise it offers
     * only Report (id 0), so the same id means different actions in the two listeners below.
     */
    public void commentaddressupdate(final ImageView img, final String cmtId, final String msg, final String userId) {
        final String userIdOwn = sharePref.getString("userId", "");
        PopupMenu popup = new PopupMenu(this, img);
        System.out.println("useridandname:"+userId+", "+cmtId);
        if (userIdOwn.equals(userId)) {
            popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Edit");
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, "Delete");
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == 0) {
                        final Dialog dialog = new Dialog(ViewNeedsAndReplies.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cmt);

                        final Button okBtn = (Button) dialog.findViewById(R.id.ok);
                        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
                        final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);
                        // The edit box is prefilled with the reply text, whitespace runs
                        // collapsed, and the cursor is placed at the end.
                        rply.setText(msg.replaceAll("\\s+", " "));
                        rply.setSelection(rply.getText().length());
                        okBtn.setText("Update");
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Text that is blank after trimming is refused. Otherwise the
                                // untrimmed text is sent, and the dialog closes without waiting
                                // for the result.
                                if (TextUtils.isEmpty(rply.getText().toString().trim()))
                                    Toast.makeText(ViewNeedsAndReplies.this, "Please Enter Your Comment", Toast.LENGTH_SHORT).show();
                                else {
                                    String reason = rply.getText().toString();
                                    // The argument order (text, then reply id) must match aurl[0]
                                    // and aurl[1] in EditneedReply1.
                                    new EditneedReply1().execute(reason, cmtId);
                                    dialog.dismiss();
                                }
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else if (item.getItemId() == 1) {
                        final Dialog dialog = new Dialog(ViewNeedsAndReplies.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button okBtn = (Button) dialog.findViewById(R.id.ok);
                        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
                        TextView msgText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        msgText.setText("Are you sure to delete?");
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Only the reply id is passed; deleteCmt adds the current user id
                                // itself, and on success it reloads the list rather than
                                // restarting the screen.
                                new deleteCmt().execute(cmtId);
                                dialog.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if (item.getItemId() == 2) {
                        final Dialog dialog = new Dialog(ViewNeedsAndReplies.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button okBtn = (Button) dialog.findViewById(R.id.ok);
                        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
                        TextView msgText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        msgText.setText("Are you sure to report?");
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                new reportCmt().execute(cmtId);
                                dialog.dismiss();
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    return true;
                }
            });
            popup.show();
        } else {
            // Reporting someone else's reply is delegated: the reply id goes into "reportId" and
            // ReportListSections opens with reporttype "help".
            popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Report");
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == 0) {
                        SharedPreferences.Editor edit = sharePref.edit();
                        edit.putString("reportId", cmtId);
                        edit.commit();
                        Intent intent = new Intent(ViewNeedsAndReplies.this, ReportListSections.class);
                        intent.putExtra("reporttype", "help");
                        startActivity(intent);
                    } else if (item.getItemId() == 1) {

                    } else if (item.getItemId() == 2) {

                    }
                    return true;
                }

            });
            popup.show();
        }
    }

    /**
     * Back behaves like the toolbar up arrow: the keyboard is hidden first, then the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(ViewNeedsAndReplies.this);
        finish();  }

    /**
     * ctx must be an Activity because it is cast to read the focused view. With no focused view
     * there is no window token to pass, so the method returns without doing anything.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Loads the request details and the first replies, blocking the screen with a non-cancelable
     * progress dialog. Parsing is done on the UI thread, and onPostExecute binds the result.
     */
    class commentTask extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ViewNeedsAndReplies.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // doInBackground runs on a worker thread, so this permit-all policy only loosens
            // checks for that thread.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {
                String userId = sharePref.getString("userId", "");
                JSONObject json = new JSONObject();
                // The request to show is identified by the "Nid" preference rather than by an
                // intent extra, so the preference must be set before this screen starts.
                String needIdVal = sharePref.getString("Nid","");
                json.put("user_id", userId);
                json.put("need_id", needIdVal);

                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "needdetails.php");
                request.setHeader("Content-type", "application/json");
                // Unlike the reply tasks, this entity is built without an explicit charset.
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(responseString);
                final JSONObject responseObject = jsonObject;
                System.out.println("messageRegister123:" + responseObject.toString());
                System.out.println("jsonResponse:" + responseObject);
                // The parsed values are written on the UI thread. This runnable is posted before
                // doInBackground returns, so it runs ahead of onPostExecute, which depends on
                // reg_flag and on the fields set here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (responseObject.getString("status").equals("OK")) {
                                JSONObject jsonResponse = responseObject.getJSONObject("results");
                                JSONObject js = jsonResponse.getJSONObject("details");
                                need_id = js.getString("need_id");
                                category = js.getString("category");
                                content = js.getString("content");
                                views = js.getString("views");
                                replies = js.getString("replies");
                                follows = js.getString("follows");
                                course = js.getString("course");
                                username = js.getString("username");
                                date = js.getString("date");
                                share_content = js.getString("share_content");
                                follow = js.getString("followed");
                                pPic = js.getString("pic");
                                user_id = js.getString("user_id");
                                System.out.println("needIdV:"+need_id);
                                // is_owner "0" means a visitor: the follow label is colored from
                                // "followed", and a completed request gets the completed banner.
                                // The owner instead sees a prompt to mark the request completed
                                // or, if it is already completed, to republish it.
                                if(js.getString("is_owner").equals("0")){
                                    if(js.getString("followed").equals("0")) {
                                        evnt_news_likes.setText("Follow");
                                        evnt_news_likes.setTextColor(getResources().getColor(R.color.half_black));
                                    } else {
                                        evnt_news_likes.setTextColor(getResources().getColor(R.color.colorAccent));
                                        evnt_news_likes.setText("Follow");
                                    }
                                 if(js.getString("completed").equals("0")){
                                     linearLayout1.setVisibility(View.INVISIBLE);
                                 } else {
                                     linearLayout1.setVisibility(View.VISIBLE);
                                     needOwnerTxt.setText("");
                                     // A completed request is shown with a green background and
                                     // struck-through text, and the completion date from
                                     // "completed_on" is revealed.
                                     alum_news_det.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.txt_green));
                                     alum_news_det.setPaintFlags(alum_news_det.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                     cmpDte.setVisibility(View.VISIBLE); cmpTxt.setVisibility(View.VISIBLE);
                                     cmpDte.setText(js.getString("completed_on"));
                                 }
                                } else {
                                   if(js.getString("completed").equals("0")){
                                       linearLayout3.setVisibility(View.VISIBLE);
                                       needOwnerTxt.setVisibility(View.VISIBLE);
                                       needOwnerTxt.setText("Have your request Completed ?");
                                   } else {
                                       linearLayout1.setVisibility(View.VISIBLE); needOwnerTxt.setVisibility(View.VISIBLE);
                                       alum_news_det.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.txt_green));
                                       alum_news_det.setPaintFlags(alum_news_det.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                       needOwnerTxt.setText("Not Completed yet ? Tap to Republish");
                                       cmpDte.setVisibility(View.VISIBLE); cmpTxt.setVisibility(View.VISIBLE);
                                       cmpDte.setText(js.getString("completed_on"));
                                   }
                                }
                                System.out.println("dataValues:" + category +", "+username);
                                JSONArray mJsonArray = jsonResponse.getJSONArray("replies");
                                // Clearing first keeps a reload after a delete or report from
                                // duplicating rows already in the list.
                                CustomListViewValuesArr.clear();
                                for (int j = 0; j < mJsonArray.length(); j++) {
                                    JSONObject json_data = mJsonArray.getJSONObject(j);
                                    final NeedReplySetttes sched = new NeedReplySetttes();
                                    sched.setRply_id(json_data.getString("reply_id"));
                                    sched.setRply_msg(json_data.getString("need_reply"));
                                    sched.setRplyed_id(json_data.getString("replied_user_id"));
                                    System.out.println("stringVal:" + json_data.getString("replied_user_id"));
                                    sched.setRply_name(json_data.getString("username"));
                                    sched.setRply_cou(json_data.getString("course"));
                                    // The server sends only the picture name, so the profile base
                                    // URL is prefixed here, as it is for the header image.
                                    sched.setRply_pic(Utils.profileUrl + json_data.getString("pic"));
                                    sched.setRply_date(json_data.getString("date"));
                                    sched.setRply_action(json_data.getString("action_allowed"));
                                    sched.setRply_txt(json_data.getString("reply_text"));
                                    sched.setRply_stat(json_data.getString("reply_status"));
                                    sched.setRply_own(json_data.getString("is_owner"));
                                    CustomListViewValuesArr.add(sched);
                                }
                                // reg_flag is reached only after every detail field and reply row
                                // has parsed. A missing key throws JSONException before this line,
                                // which is caught just below.
                                reg_flag = true;
                            } else {
                                reg_flag = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

                android.util.Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels through fields rather than this return value, so null is always
            // returned.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (reg_flag) {

                String userId = sharePref.getString("userId", "");
                // The report icon is hidden when the stored user id equals the request owner's id,
                // so users cannot report their own request.
                if(user_id.equals(userId)) {
                    report.setVisibility(View.INVISIBLE);
                } else{
                    report.setVisibility(View.VISIBLE);
                }

                likeCountnew.setText(views);
                followCount.setText(follows);
                // The content is normalised before emoji conversion. Example: "Need  a\nbook:
                // soon" collapses to "Need a book: soon", then becomes "Need a book:soon" once ":
                // " is replaced, and finally Emojione converts shortnames to Unicode characters.
                String evNewVv = content.replaceAll("\\s+"," ");
                String evNewVv1 = evNewVv.replaceAll(": ", ":");
                String emojiCode = Emojione.shortnameToUnicode(evNewVv1, true);
                alum_news_det.setText(emojiCode);
                event_tit.setText(username);
                event_date.setText(date);
                commentCountnew.setText(replies);
                degreeYear.setText(course.replaceAll("\\s+"," "));
                categories.setText(category);
                Picasso.with(ViewNeedsAndReplies.this).load(Utils.profileUrl + pPic)
                        .transform(new CircleTransform()).into(userImage);
                // With no replies the list is hidden and a "Be First to Reply" prompt is shown.
                // Otherwise a new adapter is built on every load, and its menu callback passes the
                // reply id, text and author id at that position to commentaddressupdate.
                if (CustomListViewValuesArr.size() == 0) {
                    cmt_list.setVisibility(View.GONE);
                    needRep.setText("Be First to Reply");
                } else {
                    cmt_list.setVisibility(View.VISIBLE);
                    adapter1 = new NeedReplyAdapter(ViewNeedsAndReplies.this, CustomListViewValuesArr, res, id, new NeedReplyAdapter.ClickItems() {
                        @Override
                        public void menuItem(int position, ImageView myImage) {
                            commentaddressupdate(myImage, CustomListViewValuesArr.get(position).getRply_id(), CustomListViewValuesArr.get(position).getRply_msg(), CustomListViewValuesArr.get(position).getRplyed_id());
                        }

                        @Override
                        public void clickItem(String s) {

                        }
                    });
                    cmt_list.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                }

            }


        }
    }

    /**
     * Edits a reply by sending item_id, need_id, user_id and reply as a UTF-8 JSON body to
     * editneedreply.php on MasterUrl1; aurl[0] is the text and aurl[1] the reply id. On success it
     * clears the input and restarts the screen like the other reply tasks.
     */
    class commentTask1 extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ViewNeedsAndReplies.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                String userId = sharePref.getString("userId", "");
                String needIdVal = sharePref.getString("Nid", "");
                String reply = aurl[0];
                String itemId = aurl[1];
                JSONObject json = new JSONObject();
                json.put("item_id", itemId);
                json.put("need_id", needIdVal);
                json.put("user_id", userId);
                json.put("reply", reply);
                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "editneedreply.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject responseObject = new JSONObject(responseString);
                System.out.println("messageRegister123:" + responseObject.toString());
                System.out.println("jsonResponse:" + responseObject);

                if (responseObject.getString("status").equals("OK")) {
                    msg = responseObject.getString("message").toString();
                    flag = true;
                } else {
                    flag = false;
                    msg = responseObject.getString("message").toString();
                }
                android.util.Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (flag) {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                input_comment.setText("");

                // Restarting means starting a fresh instance of this activity and finishing the
                // current one, so everything is reloaded from the server. RESULT_CANCELED is what
                // the caller receives from the finished instance.
                Intent intent = new Intent(ViewNeedsAndReplies.this, ViewNeedsAndReplies.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the contents of input_comment as a new reply, in a UTF-8 JSON body, to replyneed.php
     * on MasterUrl1. On success it restarts the screen, and on failure it shows the server
     * message.
     */
    class needReply extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ViewNeedsAndReplies.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... aurl) {
            try {
                String userId = sharePref.getString("userId", "");
                String needIdVal = sharePref.getString("Nid", "");
                JSONObject json = new JSONObject();
                json.put("reply", input_comment.getText().toString());
                json.put("user_id", userId);
                json.put("need_id", needIdVal);
                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566000:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "replyneed.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(responseString);
                final JSONObject responseObject = jsonObject;
                System.out.println("messageRegister123:" + responseObject.toString());
                System.out.println("jsonResponse:" + responseObject);

                if (responseObject.getString("status").equals("OK")) {
                    msg = responseObject.getString("message").toString();

                    // The value is discarded, but getJSONObject throws when "results" is absent,
                    // so flag becomes true only when the OK response also carries results.
                    responseObject.getJSONObject("results");
                    flag = true;

                } else {
                    flag = false;
                    msg = responseObject.getString("message").toString();
                }
                android.util.Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (flag) {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(ViewNeedsAndReplies.this, ViewNeedsAndReplies.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes one reply by id, with no progress dialog. On success it reruns commentTask, which
     * clears and refills the list in place instead of restarting the activity.
     */
    class deleteCmt extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";
        @Override
        protected String doInBackground(String... aurl) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                String replyId = aurl[0];
                JSONObject json = new JSONObject();
                json.put("reply_id", replyId);
                json.put("user_id", userId);

                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "deleteneedreply.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(responseString);
                final JSONObject responseObject = jsonObject;
                // The message is read for both statuses, so the toast in onPostExecute shows the
                // server's own wording whether the delete succeeded or not.
                if (responseObject.getString("status").equals("OK")) {
                    msg = responseObject.getString("message").toString();
                    flag = true;

                } else {
                    msg = responseObject.getString("message").toString();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (flag) {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                new commentTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports one reply through reportneedreply.php, built the same way as deleteCmt. Success
     * reloads the list with commentTask, and the server message is toasted either way.
     */
    class reportCmt extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";
        @Override
        protected String doInBackground(String... aurl) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                String replyId = aurl[0];
                JSONObject json = new JSONObject();
                json.put("reply_id", replyId);
                json.put("user_id", userId);

                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "reportneedreply.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(responseString);
                final JSONObject responseObject = jsonObject;
                if (responseObject.getString("status").equals("OK")) {
                    msg = responseObject.getString("message").toString();
                    flag = true;

                } else {
                    msg = responseObject.getString("message").toString();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (flag) {

                Toast.makeText(ViewNeedsAndReplies.this, msg, Toast.LENGTH_SHORT).show();
                new commentTask().execute();
            } else {
                Toast.makeText(ViewNeedsAndReplies.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Edits a reply as a multipart form to editneedreply.php on Utils.MasterUrl, a different base
     * from the JSON tasks. The four text parts are UTF-8 text/plain. Because the progress dialog
     * is created in a field initializer, the task must be constructed on the UI thread.
     */
    class EditneedReply1 extends AsyncTask<String, String, String> {
        private String webAddressToPost = "http://your-website-here.com";
        private ProgressDialog dialog = new ProgressDialog(ViewNeedsAndReplies.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                String userId = sharePref.getString("userId", "");
                // This local need_id shadows the activity field; the value sent is the "Nid"
                // preference, not the id parsed from the details.
                String need_id = sharePref.getString("Nid","");
                String reply = aurl[0];
                String item_id = aurl[1];
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(Utils.MasterUrl + "editneedreply.php");
                entity.addPart("item_id", new StringBody(item_id, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("need_id", new StringBody(need_id, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("reply", new StringBody(reply, "text/plain", Charset.forName("UTF-8")));
                post.setEntity(entity);

                System.out.println("request:" + entity);
                HttpResponse response = client.execute(post);
                System.out.println("response:" + response);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                // Lines are concatenated without their separators, which is harmless for the JSON
                // parsed next.
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                }

                System.out.println("Response: " + builder);
                JSONObject object = new JSONObject(builder.toString());
                System.out.println("objectVal:" + object.toString());
                System.out.println("objValues:" + message);
                if (object.getString("status").equals("OK")) {

                    message = object.getString("message");
                    // On success the server message is also stored under the "blogImagePath"
                    // preference, and needReply1 does the same.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("blogImagePath", message);
                    editor.commit();
                    flag = true;

                } else {
                    flag = false;
                    message = object.getString("message");
                }
            } catch (Exception e) {
                System.out.println("Error in http connection " + e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (flag) {

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(ViewNeedsAndReplies.this, ViewNeedsAndReplies.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the follow action for the current user and request to followneed.php. The click
     * handler has already updated the label and count, and onPostExecute only shows the server
     * message without touching those views.
     */
    class needFollow extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ViewNeedsAndReplies.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... aurl) {
            try {
                String need_id = sharePref.getString("Nid", "");
                String userId = sharePref.getString("userId", "");
                JSONObject json = new JSONObject();
                json.put("user_id", userId);
                json.put("need_id", need_id);

                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "followneed.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(responseString);
                final JSONObject responseObject = jsonObject;
                if (responseObject.getString("status").equals("OK")) {
                    msg = responseObject.getString("message").toString();
                    flag = true;

                } else {
                    msg = responseObject.getString("message").toString();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (flag) {

                Toast.makeText(ViewNeedsAndReplies.this, msg, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(ViewNeedsAndReplies.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a new reply as a multipart form to replyneed.php on Utils.MasterUrl. The reply text is
     * read from input_comment inside doInBackground, which is off the UI thread. On success it
     * restarts the screen so the new reply appears.
     */
    class needReply1 extends AsyncTask<String, String, String> {
        private String webAddressToPost = "http://your-website-here.com";
        private ProgressDialog dialog = new ProgressDialog(ViewNeedsAndReplies.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                String userId = sharePref.getString("userId", "");
                String need_id = sharePref.getString("Nid", "");
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(Utils.MasterUrl + "replyneed.php");
                entity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("need_id", new StringBody(need_id, "text/plain", Charset.forName("UTF-8")));
                // The text is sent untrimmed; the click handler only checks that the trimmed text
                // is not empty.
                entity.addPart("reply", new StringBody(input_comment.getText().toString(), "text/plain", Charset.forName("UTF-8")));
                post.setEntity(entity);

                System.out.println("request:" + entity);
                HttpResponse response = client.execute(post);
                System.out.println("response:" + response);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                }

                System.out.println("Response: " + builder);
                JSONObject object = new JSONObject(builder.toString());
                System.out.println("objectVal:" + object.toString());
                System.out.println("objValues:" + message);
                if (object.getString("status").equals("OK")) {

                    message = object.getString("message");
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("blogImagePath", message);
                    editor.commit();
                    flag = true;

                } else {
                    flag = false;
                    message = object.getString("message");
                }

            } catch (Exception e) {
                System.out.println("Error in http connection " + e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (flag) {

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(ViewNeedsAndReplies.this, ViewNeedsAndReplies.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the next page of replies for infinite scrolling. Rows are collected in the task's
     * own newRows list so that the shared CustomListViewValuesArr is changed only on the UI
     * thread, in onPostExecute.
     */
    class commentTaskLoadMore extends AsyncTask<String, String, String> {
        private ArrayList<NeedReplySetttes> newRows = new ArrayList<NeedReplySetttes>();
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paging uses the inline progress bar instead of a blocking dialog, so the list stays
            // scrollable while a page loads.
            progressBar.setVisibility(View.VISIBLE);
            reg_flag = false;
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                JSONObject jsonResponse;
                String userId = sharePref.getString("userId", "");
                String needId = sharePref.getString("Nid", "");
                JSONObject json = new JSONObject();
                json.put("need_id", needId);
                json.put("user_id", userId);
                // page_id is the current inc: the first load-more sends 1, then 2, and so on after
                // each successful page.
                json.put("page_id", inc);

                BasicHttpParams basicParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicParams);
                String loginvalid = json.toString();
                System.out.println("loginValid1234566:" + loginvalid);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadneedreply.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(responseString);
                final JSONObject responseObject = jsonObject;
                System.out.println("messageRegister123:" + responseObject.toString());
                System.out.println("jsonResponse:" + responseObject);
                if (responseObject.getString("status").equals("OK")) {

                    jsonResponse = responseObject.getJSONObject("results");
                    JSONArray mJsonArray = jsonResponse.getJSONArray("replies");
                    for (int j = 0; j < mJsonArray.length(); j++) {
                        JSONObject json_data = mJsonArray.getJSONObject(j);
                        final NeedReplySetttes sched = new NeedReplySetttes();
                        sched.setRply_id(json_data.getString("reply_id"));
                        sched.setRply_msg(json_data.getString("need_reply"));
                        sched.setRplyed_id(json_data.getString("replied_user_id"));
                        System.out.println("stringVal:" + json_data.getString("replied_user_id"));
                        sched.setRply_name(json_data.getString("username"));
                        sched.setRply_cou(json_data.getString("course"));
                        sched.setRply_pic(Utils.profileUrl + json_data.getString("pic"));
                        sched.setRply_date(json_data.getString("date"));
                        sched.setRply_action(json_data.getString("action_allowed"));
                        sched.setRply_txt(json_data.getString("reply_text"));
                        sched.setRply_stat(json_data.getString("reply_status"));
                        sched.setRply_own(json_data.getString("is_owner"));
                        newRows.add(sched);
                    }

                    reg_flag = true;

                } else {
                    reg_flag = false;
                }
                android.util.Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (reg_flag) {
                // Rows are appended in server order. inc advances only when the page parsed, so a
                // failed page is requested again with the same page_id on the next bottom reach.
                // This step relies on adapter1 having been created by commentTask.
                CustomListViewValuesArr.addAll(newRows);
                inc++;
                adapter1.notifyDataSetChanged();
            }
            // The spinner is hidden and loadingMore cleared on success and failure alike, which
            // reopens checkCount for the next bottom-reached callback.
            progressBar.setVisibility(View.GONE);
            loadingMore = false;

        }
    }
}

/*
 * Shows one help request together with its replies, and lets the user share it, follow it, mark it
 * completed or republish it, post a reply, and edit, delete or report replies. `onCreate` binds
 * the views and starts `commentTask`. `commentTask` posts the `userId` and `Nid` values from the
 * "app" preferences to `myneeddetails.php`, fills the header fields, and builds the reply list
 * through `NeedReplyAdapter`. Each action is an `AsyncTask` that posts JSON or multipart form
 * data. Its `doInBackground` writes the shared fields `flag`, `msg` or `message`, and its
 * `onPostExecute` reads them back to choose between success and failure. A successful delete or
 * report reloads the details in place, while a successful reply or edit restarts the activity.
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ListView;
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
import java.io.UnsupportedEncodingException;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNeeds extends AppCompatActivity {
    /**
     * Shared success marker for every task in the activity: set in `doInBackground` and read in
     * the matching `onPostExecute`. If a request throws before the status is parsed, it keeps
     * whatever value it had before.
     */
    boolean flag = false;
    FeedsDetailsCommentAdapter adapter;
    TextView alum_news_det;
    TextView categories;
    String category;
    /**
     * Tapping this container toggles follow. It is made invisible in `onCreate`, and no later
     * statement in the class changes its visibility.
     */
    RelativeLayout centerLayout;
    TextView cmpDte;
    TextView cmpTxt;
    ListView cmt_list;
    /**
     * Holds the owner's completion controls. A loaded request that is completed, viewed by a
     * non-owner, sets it to GONE; the owner sees it VISIBLE in both states.
     */
    RelativeLayout comLayout;
    TextView commentCountnew;
    String content;
    String course;
    String date;
    TextView degreeYear;
    TextView event_date;
    TextView event_tit;
    TextView evnt_news_likes;
    /**
     * Shows the follower count from the server. The follow click handler also parses it as an int
     * and adds or subtracts one.
     */
    TextView followCount;
    String follows;
    ImageView grey_comment;
    /**
     * The reply text box. Reply tasks read it directly, including `needReply1` from its background
     * thread.
     */
    TextView input_comment;
    /**
     * Despite its name, it displays the `views` value from the details response.
     */
    TextView likeCountnew;
    ImageView like_grey;
    /**
     * Heading over the reply list. It changes to a first-reply prompt when the request has no
     * replies.
     */
    TextView needRep;
    TextView needText;
    TextView newComment;
    TextView post;
    String replies;
    Resources res;
    LinearLayout shareLinear;
    SharedPreferences sharePref;
    /**
     * Text sent by the share button. It stays null until `commentTask` has parsed the details.
     */
    String share_content;
    ImageView userImage;
    String username;
    String views;
    /**
     * Label inside the completion button. `needCmplt` reads it, but no code writes it.
     */
    private TextView ownBtnTxt;
    /**
     * Prompt next to the completion controls. Its wording tracks which of `linearLayout1` and
     * `linearLayout3` is showing.
     */
    private TextView needOwnerTxt;
    /**
     * Shown when the request is completed. The owner taps it to republish.
     */
    private LinearLayout linearLayout1;
    /**
     * Shown to the owner while the request is still open. Tapping it marks the request completed.
     */
    private LinearLayout linearLayout3;
    private ImageView ownerComImg;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout4;
    Toolbar mToolbar;

    int i = 0;
    /**
     * Reply rows for the list adapter. Each details load clears it on the worker thread and
     * refills it on the UI thread before the adapter is created.
     */
    public ArrayList<NeedReplySetttes> CustomListViewValuesArr = new ArrayList<>();
    /**
     * Set inside the UI runnable posted by `commentTask` and read in its `onPostExecute`, which
     * then fills the header and list. It is true only after a response with status OK parsed
     * without error.
     */
    boolean reg_flag = false;
    /**
     * `follow` is "0" or "1" and mirrors the server's `followed` value. `msg` carries server
     * messages for the JSON-body tasks and `message` for the multipart tasks. `id` is handed to
     * `NeedReplyAdapter` as is.
     */
    String type = "", follow = "0", pPic = "", need_id = "", id = "", msg = "", message = "";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_need_replies_details);

        // `setSoftInputMode` replaces the whole mode each time, so the second call decides the
        // final state: keyboard hidden on entry and the window resized when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mToolbar = findViewById(R.id.toolbar);
        TextView mp_txt = mToolbar.findViewById(R.id.title);
        mp_txt.setText("Request Details");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar up arrow closes the screen directly after dismissing any open keyboard,
        // without going through the back-stack navigation of the parent.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideKeyboard(MyNeeds.this);
                finish();
            }
        });
        // Reports this screen name to the application-wide tracker.
        MyApplication.getInstance().trackScreenView("Help My Post Details Screen - Android");

        // The "app" preferences hold the ids every request uses: `userId` for the current user and
        // `Nid` for the request shown. This activity also writes `alumid`, `reportId` and
        // `blogImagePath` into them.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        userImage = findViewById(R.id.imageView22);
        event_tit = findViewById(R.id.event_tit);
        event_date = findViewById(R.id.event_date);
        alum_news_det = findViewById(R.id.alum_news_det);
        likeCountnew = findViewById(R.id.likeCountnew);
        commentCountnew = findViewById(R.id.commentCountnew);
        categories = findViewById(R.id.category);
        shareLinear = findViewById(R.id.shareLinear);
        needRep = findViewById(R.id.needRep);
        comLayout = findViewById(R.id.comLayout);
        needText = findViewById(R.id.needText);
        needOwnerTxt = findViewById(R.id.need_owner_txt);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout3 = findViewById(R.id.linearLayout3);
        ownerComImg = findViewById(R.id.owner_com_img);
        ownBtnTxt = findViewById(R.id.own_btn_txt);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout4 = findViewById(R.id.linearLayout4);
        cmpTxt = findViewById(R.id.comTxt);
        cmpDte = findViewById(R.id.cmpDte);

        shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share intent with the app heading as subject. The chooser title
                // reuses the shared text.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                // Whitespace runs are collapsed for both the shared text and the chooser title.
                // share_content is set only after the details load, so a tap before then does
                // nothing.
                if (share_content == null) {
                    return;
                }
                intent.putExtra(Intent.EXTRA_TEXT, share_content.replaceAll("\\s+", " "));
                startActivity(Intent.createChooser(intent, share_content.replaceAll("\\s+", " ")));

            }
        });
        degreeYear = findViewById(R.id.degreeYear);

        evnt_news_likes = findViewById(R.id.evnt_news_likes);
        like_grey = findViewById(R.id.like_grey);
        grey_comment = findViewById(R.id.grey_comment);
        newComment = findViewById(R.id.newComment);
        post = findViewById(R.id.ver_mob);
        input_comment = findViewById(R.id.input_comment);
        centerLayout = findViewById(R.id.centerLayout);
        followCount = findViewById(R.id.followCount);
        cmt_list = findViewById(R.id.cmt_list);
        // The follow control starts hidden.
        centerLayout.setVisibility(View.INVISIBLE);

        cmt_list.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Let the parent scroll view keep intercepting touches on the list
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


        // Before opening the profile, the value stored under `NuserId` is copied to `alumid`.
        // `commit` writes synchronously, so the value is saved before `ProfilePage` starts.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor prefe = sharePref.edit();
                prefe.putString("alumid", sharePref.getString("NuserId", ""));
                prefe.commit();
                Intent myIntent = new Intent(MyNeeds.this, ProfilePage.class);
                myIntent.putExtra("id", need_id);
                startActivity(myIntent);
            }
        });
        // Both completion layouts run the same server call. `needCmplt` then decides from which
        // layout is currently shown whether the request just became completed or reopened.
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needCmplt need = new needCmplt();
                need.execute();

            }
        });

        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needCmplt need = new needCmplt();
                need.execute();

            }
        });

        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("followVal:" + follow);
                // Follow is toggled optimistically: the colour, icon and count change before
                // `needFollow` runs. For example, with `follow` "0" and a count of "4", `follow`
                // becomes "1" and the count shows "5"; tapping again gives "0" and "4". `parseInt`
                // throws `NumberFormatException` if the count text is not an integer.
                if (follow.equals("0")) {
                    follow = "1";

                    evnt_news_likes.setText("Follow");
                    evnt_news_likes.setTextColor(getResources().getColor(R.color.blue));
                    like_grey.setImageResource(R.mipmap.hb_like);
                    followCount.setText(String.valueOf(Integer.parseInt(followCount.getText().toString()) + 1));


                } else {
                    follow = "0";

                    evnt_news_likes.setText("Follow");
                    evnt_news_likes.setTextColor(getResources().getColor(R.color.half_black));
                    like_grey.setImageResource(R.mipmap.hb_like);
                    followCount.setText(String.valueOf(Integer.parseInt(followCount.getText().toString()) - 1));
                }

                // `needFollow` sends no follow state, only the user and request ids, and shows the
                // server message either way. The count and colour set above stay as they are
                // whatever the reply.
                needFollow need = new needFollow();
                need.execute();

            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only text that is non-empty after trimming is posted. A box holding just spaces
                // gets the toast, while accepted text is sent untrimmed by `needReply`.
                if (input_comment.getText().toString().trim().isEmpty() || (input_comment.getText().toString().trim().equals(""))) {
                    Toast.makeText(MyNeeds.this, "Please Enter Your Reply", Toast.LENGTH_SHORT).show();
                } else {
                    needReply rply = new needReply();
                    rply.execute();
                }
            }
        });

        // Initial load of the request details and replies. It shows a non-cancellable progress
        // dialog until the response is handled.
        commentTask commentTask = new commentTask();
        commentTask.execute();
    }

    /**
     * Builds the overflow menu for one reply row. `s2` is the replier's user id. If it equals the
     * stored `userId`, the menu offers Edit (id 0) and Delete (id 1); otherwise it offers only
     * Report (id 0). Item ids are therefore read differently in the two listeners. Edit calls
     * `EditneedReply1` with (text, commentId), and Delete calls `deleteCmt` with commentId.
     */
    public void commentaddressupdate(ImageView view, final String commentId, final String messages, final String
            s2) {
        String useridandname = sharePref.getString("userId", "");
        PopupMenu popupMenu = new PopupMenu(MyNeeds.this, view);
        System.out.println("useridandname:" + s2 + ", " + commentId);
        if (useridandname.equals(s2)) {
            popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE, "Edit");
            popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Delete");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    if (item.getItemId() == 0) {
                        final Dialog dialog = new Dialog(MyNeeds.this);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cmt);
                        Button accept_btn = (Button) dialog.findViewById(R.id.ok);
                        Button decline_btn = (Button) dialog.findViewById(R.id.cancel);
                        final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);

                        // The edit box is pre-filled with the reply text, whitespace runs
                        // collapsed to single spaces, and the cursor is placed at the end.
                        rply.setText(messages.replaceAll("\\s+", " "));
                        rply.setSelection(rply.getText().length());
                        accept_btn.setText("Update");

                        accept_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Whitespace-only edits are refused with a toast. Otherwise the
                                // text is sent as typed and the dialog closes at once, before the
                                // server answers.
                                if (TextUtils.isEmpty(rply.getText().toString().trim())) {
                                    Toast.makeText(MyNeeds.this, "Please Enter Your Comment", Toast.LENGTH_SHORT).show();
                                } else {
                                    String cmnt = rply.getText().toString();
                                    EditneedReply1 update = new EditneedReply1();
                                    // `EditneedReply1` expects its arguments in this order: reply
                                    // text first, reply id second.
                                    update.execute(cmnt, commentId);
                                    dialog.dismiss();
                                }
                            }
                        });
                        decline_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();


                    } else if (item.getItemId() == 1) {
                        final Dialog dialog = new Dialog(MyNeeds.this);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button accept_btn = (Button) dialog.findViewById(R.id.ok);
                        Button decline_btn = (Button) dialog.findViewById(R.id.cancel);
                        final TextView cance_Request = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        // A confirmation step stands between the menu choice and the delete
                        // request. Cancel only closes the dialog.
                        cance_Request.setText("Are you sure to delete?");
                        accept_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteCmt delt_task = new deleteCmt();
                                delt_task.execute(commentId);
                                dialog.dismiss();
                            }
                        });
                        decline_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if (item.getItemId() == 2) {
                        final Dialog dialog = new Dialog(MyNeeds.this);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button accept_btn = (Button) dialog.findViewById(R.id.ok);
                        Button decline_btn = (Button) dialog.findViewById(R.id.cancel);
                        final TextView cance_Request = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        cance_Request.setText("Are you sure to report?");
                        accept_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reportCmt rpt_task = new reportCmt();
                                rpt_task.execute(commentId);

                                dialog.dismiss();
                            }
                        });
                        decline_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    return true;

                }


            });
            popupMenu.show();
        } else {
            // For someone else's reply, the reply id is stored under `reportId` before
            // `ReportListSections` opens with report type "help". `commit` makes sure the id is
            // saved before that screen starts.
            popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE, "Report");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem item) {

                    if (item.getItemId() == 0) {


                        SharedPreferences.Editor prefs = sharePref.edit();
                        prefs.putString("reportId", commentId);
                        prefs.commit();
                        Intent intent = new Intent(MyNeeds.this, ReportListSections.class);
                        intent.putExtra("reporttype", "help");
                        startActivity(intent);
                    } else if (item.getItemId() == 1) {

                    } else if (item.getItemId() == 2) {

                    }
                    return true;

                }
            });

            popupMenu.show();

        }

    }


    /**
     * Back behaves like the toolbar arrow: it hides the keyboard and finishes without calling the
     * superclass.
     */
    @Override
    public void onBackPressed() {

        hideKeyboard(this);
        finish();
    }

    /**
     * `ctx` must be an Activity, because the focused view comes from `Activity.getCurrentFocus`.
     * Any other context type makes the cast throw. With nothing focused there is no window token
     * to pass, so the method returns without hiding anything.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View currentFocusedView = ((Activity) ctx).getCurrentFocus();
        if (currentFocusedView == null)
            return;

        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * Deletes one reply. Its only argument is the reply id, and a successful delete reloads the
     * whole details screen.
     */
    class deleteCmt extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        protected String doInBackground(String... params) {
            try {
                flag = false;
                // Loosens StrictMode's thread policy for the calling worker thread on API levels
                // above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String user_id = sharePref.getString("userId", "");
                String reply_id = params[0];

                // The request body is JSON of the form {"reply_id": id, "user_id": stored userId},
                // posted to `deleteneedreply.php` under `Utils.MasterUrl1`.
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("reply_id", reply_id);
                jsonObject.put("user_id", user_id);

                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpRespo;
                String logv = jsonObject.toString();
                System.out.println("loginValid1234566:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "deleteneedreply.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                httpRespo = httpClient.execute(httpPost);
                String responseString = EntityUtils.toString(httpRespo.getEntity());
                // The response must be a JSON object with `status` and `message`. If it is not, or
                // the network call fails, the exception is only printed, `flag` stays false and
                // `msg` keeps its previous text, which is "" before any task has set it.
                JSONObject json = new JSONObject(responseString);
                if (json.getString("status").equals("OK")) {
                    // flag is shared by every task in this activity; it is reset at the start of
                    // this task, so only an OK reply here takes the success branch.
                    flag = true;
                    msg = json.getString("message").toString();

                } else {
                    msg = json.getString("message").toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // Both outcomes toast the server message. Only success starts `commentTask`, which
            // clears and rebuilds the reply list.
            if (flag) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                commentTask comment = new commentTask();
                comment.execute();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports one reply with the same JSON shape as `deleteCmt`, {"reply_id", "user_id"}, posted
     * to `reportneedreply.php`.
     */
    class reportCmt extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";

        protected String doInBackground(String... params) {
            try {
                flag = false;
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String user_id = sharePref.getString("userId", "");
                String reply_id = params[0];

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("reply_id", reply_id);
                jsonObject.put("user_id", user_id);

                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpRespo;
                String logv = jsonObject.toString();
                System.out.println("loginValid1234566:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "reportneedreply.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                httpRespo = httpClient.execute(httpPost);
                String responseString = EntityUtils.toString(httpRespo.getEntity());
                JSONObject json = new JSONObject(responseString);
                if (json.getString("status").equals("OK")) {
                    flag = true;
                    msg = json.getString("message").toString();

                } else {
                    msg = json.getString("message").toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // On success the reload starts first, then the toast shows. The reload's progress
            // dialog and the toast appear together.
            if (flag) {
                commentTask comment = new commentTask();
                comment.execute();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggles the request between completed and open on the server. It sends {"user_id",
     * "need_id"} from preferences and blocks the screen with a non-cancellable progress dialog.
     */
    class needCmplt extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyNeeds.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        protected String doInBackground(Void... params) {
            try {
                flag = false;
                // This local `need_id` from preferences hides the activity field of the same name.
                // The request is always identified by the stored `Nid`.
                String need_id = sharePref.getString("Nid", "");
                String user_id = sharePref.getString("userId", "");

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", user_id);
                jsonObject.put("need_id", need_id);

                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpRespo;
                final String logv = jsonObject.toString();
                System.out.println("loginValid1234566:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "completeneed.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity e = new StringEntity(jsonObject.toString());
                e.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(e);

                httpRespo = httpClient.execute(httpPost);
                final String responseString = EntityUtils.toString(httpRespo.getEntity());
                JSONObject json = new JSONObject(responseString);
                if (json.getString("status").equals("OK")) {
                    msg = json.getString("message").toString();
                    flag = true;

                } else {
                    msg = json.getString("message").toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (flag) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                String button_text = ownBtnTxt.getText().toString();
                // The current state is read from the layouts rather than from the server reply. If
                // the open-request control `linearLayout3` is on screen (`isShown` also requires
                // its parents to be visible), the request has just been completed, so the
                // republish control replaces it; otherwise the opposite swap is made.
                if (linearLayout3.isShown()) {
                    linearLayout3.setVisibility(View.INVISIBLE);
                    linearLayout1.setVisibility(View.VISIBLE);
                    needOwnerTxt.setText("Not Completed yet ? Tap to Republish");
                } else {
                    linearLayout1.setVisibility(View.INVISIBLE);
                    linearLayout3.setVisibility(View.VISIBLE);
                    needOwnerTxt.setText("Have your request Completed ?");
                }

            } else {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a follow toggle for the stored request: {"user_id", "need_id"} posted to
     * `followneed.php`.
     */
    class needFollow extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyNeeds.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        /**
         * Unlike the other tasks, this one does not clear `flag` before the request, so a failed
         * call leaves it as the previous task set it.
         */
        protected String doInBackground(Void... params) {
            try {
                String need_id = sharePref.getString("Nid", "");
                String user_id = sharePref.getString("userId", "");

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", user_id);
                jsonObject.put("need_id", need_id);

                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse httpRespo;
                final String logv = jsonObject.toString();
                System.out.println("loginValid1234566:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "followneed.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity e = new StringEntity(jsonObject.toString());
                e.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(e);

                httpRespo = httpClient.execute(httpPost);
                final String responseString = EntityUtils.toString(httpRespo.getEntity());
                JSONObject json = new JSONObject(responseString);
                if (json.getString("status").equals("OK")) {
                    msg = json.getString("message").toString();
                    flag = true;

                } else {
                    msg = json.getString("message").toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // The same toast appears in both branches, so the result has no other effect on this
            // screen.
            if (flag) {
                Toast.makeText(MyNeeds.this, msg, Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(MyNeeds.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * JSON-body reply poster. It reads the reply text from `input_comment` on the worker thread
     * and posts {"reply", "user_id", "need_id"} as UTF-8 to `replyneed.php` under `MasterUrl1`.
     */
    class needReply1 extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyNeeds.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        protected String doInBackground(Void... params) {
            try {
                String user_id = sharePref.getString("userId", "");
                String need_id = sharePref.getString("Nid", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("reply", input_comment.getText().toString());
                jsonObject.put("user_id", user_id);
                jsonObject.put("need_id", need_id);
                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(
                        httpParameters);
                HttpResponse httpRespo;
                final String logv = jsonObject.toString();
                System.out.println("loginValid1234566000:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "replyneed.php");
                httpPost.setHeader("Content-type", "application/json");
                // Passing UTF-8 here encodes non-ASCII reply text, such as emoji, as UTF-8 bytes.
                // The other JSON tasks build their entity without a charset.
                StringEntity e = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                e.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(e);

                // Execute HTTP Post Request

                httpRespo = httpClient.execute(httpPost);
                final String responseString = EntityUtils.toString(httpRespo.getEntity());
                JSONObject jsonResponse = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message").toString();
                    // The OK response must also contain a `results` object. Without it this line
                    // throws `JSONException`, and `flag` stays as it was.
                    jsonResponse.getJSONObject("results");
                    flag = true;

                } else {
                    flag = false;
                    msg = jsonResponse.getString("message").toString();
                }
                Log.i("tag", responseString);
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (flag) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                // On success the activity replaces itself: a new `MyNeeds` starts and this one
                // finishes. The new instance reads `Nid` again and reloads everything, including
                // the new reply.
                Intent intent = new Intent(MyNeeds.this, MyNeeds.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The reply poster the send button uses. It sends `user_id`, `need_id` and `reply` as UTF-8
     * text parts of a browser-compatible multipart form to `replyneed.php` under
     * `Utils.MasterUrl`, a different base constant from the JSON tasks.
     */
    class needReply extends AsyncTask<String, String, String> {

        private String webAddressToPost = "http://your-website-here.com";
        /**
         * The progress dialog is built when the task object is constructed, which happens in the
         * click handler on the UI thread, so it gets a valid activity context.
         */
        private ProgressDialog dialog = new ProgressDialog(MyNeeds.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Cleared first so that only an OK status parsed below can mark success.
                flag = false;
                String user = sharePref.getString("userId", "");
                String need_id = sharePref.getString("Nid", "");
                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost;

                httppost = new HttpPost(Utils.MasterUrl + "replyneed.php");

                entity.addPart("user_id", new StringBody(user, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("need_id", new StringBody(need_id, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("reply", new StringBody(input_comment.getText().toString(), "text/plain", Charset.forName("UTF-8")));
                httppost.setEntity(entity);

                System.out.println("request:" + entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("response:" + response);
                // The body is read line by line and joined without separators. A JSON response
                // still parses because line breaks between JSON tokens are only whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                String sResponse;
                StringBuilder s = new StringBuilder();
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out.println("Response: " + s);
                JSONObject jsonObject = new JSONObject(s.toString());
                System.out.println("objectVal:" + jsonObject.toString());
                // Prints whatever `message` held from an earlier task, because this request has
                // not assigned it yet.
                System.out.println("objValues:" + message);
                if (jsonObject.getString("status").equals("OK")) {

                    // On OK the server message is also saved under the `blogImagePath` preference
                    // before the success toast uses it.
                    message = jsonObject.getString("message");
                    SharedPreferences.Editor preferences = sharePref.edit();
                    preferences.putString("blogImagePath", message);
                    preferences.commit();

                    flag = true;

                } else {
                    flag = false;
                    message = jsonObject.getString("message");

                }
            } catch (Exception e) {
                System.out.println("Error in http connection " + e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            dialog.dismiss();
            if (flag) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                // Success restarts this activity so that the reply list is fetched again with the
                // new reply.
                Intent intent = new Intent(MyNeeds.this, MyNeeds.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * JSON-body reply editor. Its arguments are (text, reply id), and it posts {"item_id",
     * "need_id", "user_id", "reply"} as UTF-8 to `editneedreply.php` under `MasterUrl1`.
     */
    class commentTask1 extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyNeeds.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        protected String doInBackground(String... params) {
            try {
                String user_id = sharePref.getString("userId", "");
                String need_id = sharePref.getString("Nid", "");
                String cmnt = params[0];
                String com_id = params[1];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", com_id);
                jsonObject.put("need_id", need_id);
                jsonObject.put("user_id", user_id);
                jsonObject.put("reply", cmnt);
                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(
                        httpParameters);
                HttpResponse httpRespo = null;
                final String logv = jsonObject.toString();
                System.out.println("loginValid1234566:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "editneedreply.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity e = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                e.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(e);

                // Execute HTTP Post Request

                httpRespo = httpClient.execute(httpPost);
                final String responseString = EntityUtils.toString(httpRespo.getEntity());
                JSONObject jsonResponse = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message").toString();

                    flag = true;

                } else {
                    flag = false;
                    msg = jsonResponse.getString("message").toString();
                }
                Log.i("tag", responseString);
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // Only success has visible effects: the input is cleared and `ViewNeedsAndReplies`
            // opens in place of this screen. Failure just closes the progress dialog.
            if (flag) {
                Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_SHORT).show();
                input_comment.setText("");

                Intent intent = new Intent(MyNeeds.this, ViewNeedsAndReplies.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Loads the request and its replies. It posts {"user_id", "need_id"} to `myneeddetails.php`,
     * parses the response on the UI thread, and then fills the views in `onPostExecute`.
     */
    class commentTask extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyNeeds.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        protected String doInBackground(String... params) {
            try {
                String user_id = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();
                String need_id = sharePref.getString("Nid", "");
                jsonObject.put("user_id", user_id);
                jsonObject.put("need_id", need_id);
                HttpParams httpParameters = new BasicHttpParams();

                DefaultHttpClient httpClient = new DefaultHttpClient(
                        httpParameters);
                HttpResponse httpRespo = null;
                final String logv = jsonObject.toString();
                System.out.println("loginValid1234566:" + logv);
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "myneeddetails.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity e = new StringEntity(jsonObject.toString());
                e.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(e);

                // Execute HTTP Post Request

                httpRespo = httpClient.execute(httpPost);
                final String responseString = EntityUtils.toString(httpRespo.getEntity());
                final JSONObject jsonObject1 = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonObject1.toString());
                // Clearing here on the worker thread means an error below leaves the list empty
                // rather than holding stale rows.
                CustomListViewValuesArr.clear();
                // Parsing runs on the UI thread because it changes views directly. The runnable is
                // queued on the main looper before `doInBackground` returns, so it runs ahead of
                // `onPostExecute` and `reg_flag` and the text fields are ready when that method
                // reads them.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (jsonObject1.getString("status").equals("OK")) {
                                JSONObject result = jsonObject1.getJSONObject("results");
                                JSONObject details = result.getJSONObject("details");
                                category = details.getString("category");
                                content = details.getString("content");
                                views = details.getString("views");
                                replies = details.getString("replies");
                                follows = details.getString("follows");
                                course = details.getString("course");
                                username = details.getString("username");
                                date = details.getString("date");
                                share_content = details.getString("share_content");
                                follow = details.getString("followed");
                                pPic = details.getString("pic");
                                // `is_owner` "0" means a visitor: the follow icon and colour
                                // reflect `followed`. A completed request is shown struck through
                                // with its completion date, and the owner controls are GONE.
                                if (details.getString("is_owner").equals("0")) {
                                    if (details.getString("followed").equals("0")) {
                                        evnt_news_likes.setText("Follow");
                                        like_grey.setImageResource(R.mipmap.help_follow_grey);
                                        evnt_news_likes.setTextColor(getResources().getColor(R.color.half_black));
                                    } else {
                                        evnt_news_likes.setTextColor(getResources().getColor(R.color.blue));
                                        evnt_news_likes.setText("Follow");
                                        like_grey.setImageResource(R.mipmap.help_follow_blue);
                                    }
                                    if (details.getString("completed").equals("0")) {
                                        linearLayout1.setVisibility(View.INVISIBLE);
                                    } else {
                                        linearLayout1.setVisibility(View.VISIBLE);
                                        needOwnerTxt.setText("");
                                        alum_news_det.setPaintFlags(alum_news_det.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        comLayout.setVisibility(View.GONE);
                                        cmpDte.setVisibility(View.VISIBLE);
                                        cmpTxt.setVisibility(View.VISIBLE);
                                        cmpDte.setText(details.getString("completed_on"));
                                    }
                                } else {
                                    // For the owner, `completed` "0" shows `linearLayout3` with
                                    // the completion prompt. Any other value shows `linearLayout1`
                                    // with the republish prompt, strikes through the text and
                                    // shows the completion date.
                                    if (details.getString("completed").equals("0")) {
                                        comLayout.setVisibility(View.VISIBLE);
                                        linearLayout3.setVisibility(View.VISIBLE);
                                        needOwnerTxt.setVisibility(View.VISIBLE);
                                        needOwnerTxt.setText("Have your request Completed ?");
                                    } else {
                                        comLayout.setVisibility(View.VISIBLE);
                                        linearLayout1.setVisibility(View.VISIBLE);
                                        needOwnerTxt.setVisibility(View.VISIBLE);
                                        alum_news_det.setPaintFlags(alum_news_det.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        needOwnerTxt.setText("Not Completed yet ? Tap to Republish");
                                        cmpDte.setVisibility(View.VISIBLE);
                                        cmpTxt.setVisibility(View.VISIBLE);
                                        cmpDte.setText(details.getString("completed_on"));
                                    }


                                }
                                System.out.println("dataValues:" + category + ", " + username);
                                // Every reply needs all eleven keys read below. A missing one
                                // throws `JSONException` partway through, leaving only the rows
                                // added so far and skipping `reg_flag = true`, so `reg_flag` keeps
                                // its earlier value.
                                JSONArray data = result.getJSONArray("replies");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jData = data.getJSONObject(i);
                                    final NeedReplySetttes sched = new NeedReplySetttes();
                                    sched.setRply_id(jData.getString("reply_id"));
                                    sched.setRply_msg(jData.getString("need_reply"));
                                    sched.setRplyed_id(jData.getString("replied_user_id"));
                                    System.out.println("stringVal:" + jData.getString("replied_user_id"));
                                    sched.setRply_name(jData.getString("username"));
                                    sched.setRply_cou(jData.getString("course"));
                                    // The `pic` value is a file name that is joined to
                                    // `Utils.profileUrl` to form the image address the adapter
                                    // loads.
                                    sched.setRply_pic(Utils.profileUrl + jData.getString("pic"));
                                    sched.setRply_date(jData.getString("date"));
                                    sched.setRply_action(jData.getString("action_allowed"));
                                    sched.setRply_txt(jData.getString("reply_text"));
                                    sched.setRply_stat(jData.getString("reply_status"));
                                    sched.setRply_own(jData.getString("is_owner"));
                                    CustomListViewValuesArr.add(sched);
                                }
                                reg_flag = true;
                            } else {
                                reg_flag = false;
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (reg_flag) {
                likeCountnew.setText(views);
                followCount.setText(follows);
                // Whitespace runs become one space, then each colon followed by a space loses that
                // space, before `Emojione.shortnameToUnicode` converts the text. For example, "Hi
                // : wave: all" becomes "Hi : wave: all" and then "Hi :wave:all".
                String msg = Emojione.shortnameToUnicode(content.replaceAll("\\s+", " ").replaceAll(": ", ":"), true);
                alum_news_det.setText(msg);
                event_tit.setText(username);
                event_date.setText(date);
                commentCountnew.setText(replies);
                // `course` and the other strings are set only by a response with status OK.
                // `reg_flag` guards this block so they are not null when used.
                degreeYear.setText(course.replaceAll("\\s+", " "));
                categories.setText(category);

                // With no replies the list is removed from the layout and the heading invites the
                // first reply. Otherwise a new adapter is built on every load.
                if (CustomListViewValuesArr.size() == 0) {
                    cmt_list.setVisibility(View.GONE);
                    needRep.setText("Be First to Reply");

                } else {
                    cmt_list.setVisibility(View.VISIBLE);
                    // Create the reply list adapter
                    NeedReplyAdapter adapter = new NeedReplyAdapter(MyNeeds.this,
                            CustomListViewValuesArr, res, id, new NeedReplyAdapter.ClickItems() {
                        @Override
                        public void menuItem(int position, ImageView comment_icon) {
                            // The adapter reports only a row position. It is turned into that
                            // reply's id, text and author id, and the author id decides whether
                            // the user gets Edit/Delete or Report.
                            commentaddressupdate(comment_icon, CustomListViewValuesArr.get(position).getRply_id(), CustomListViewValuesArr.get(position).getRply_msg(), CustomListViewValuesArr.get(position).getRplyed_id());
                        }

                        @Override
                        public void clickItem(String needId) {
                        }
                    });

                    // Set the above adapter on the reply list
                    cmt_list.setAdapter(adapter);
                    // Notify the adapter that the data set has changed.
                    adapter.notifyDataSetChanged();
                }


                // The poster's avatar is fetched from `Utils.profileUrl` plus the `pic` file name
                // and cropped to a circle.
                Picasso.with(MyNeeds.this).load(Utils.profileUrl + pPic).transform(new CircleTransform()).into(userImage);
            }
        }
    }

    /**
     * The reply editor the Edit dialog uses. It sends a multipart form with `item_id` (the reply
     * id), `user_id`, `need_id` and `reply` to `editneedreply.php` under `Utils.MasterUrl`.
     * Arguments arrive as (text, reply id).
     */
    class EditneedReply1 extends AsyncTask<String, String, String> {

        private String webAddressToPost = "http://your-website-here.com";
        private ProgressDialog dialog = new ProgressDialog(MyNeeds.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Cleared first so that only an OK status from this request counts as success. Any
                // exception below leaves it false and the toast repeats the previous `message`.
                flag = false;
                String user = sharePref.getString("userId", "");
                String need_id = sharePref.getString("Nid", "");
                String cmnt = args[0];
                String com_id = args[1];
                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost;

                httppost = new HttpPost(Utils.MasterUrl + "editneedreply.php");

                entity.addPart("item_id", new StringBody(com_id, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("user_id", new StringBody(user, "text/plain", Charset.forName("UTF-8")));
                entity.addPart("need_id", new StringBody(need_id, "text/plain", Charset.forName("UTF-8")));

                entity.addPart("reply", new StringBody(cmnt, "text/plain", Charset.forName("UTF-8")));
                httppost.setEntity(entity);

                System.out.println("request:" + entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("response:" + response);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                String sResponse;
                StringBuilder s = new StringBuilder();
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out.println("Response: " + s);
                JSONObject jsonObject = new JSONObject(s.toString());
                System.out.println("objectVal:" + jsonObject.toString());
                System.out.println("objValues:" + message);
                // On OK the server message is also stored under the `blogImagePath` preference,
                // the same key `needReply` writes.
                if (jsonObject.getString("status").equals("OK")) {

                    message = jsonObject.getString("message");
                    SharedPreferences.Editor preferences = sharePref.edit();
                    preferences.putString("blogImagePath", message);
                    preferences.commit();

                    flag = true;

                } else {
                    flag = false;
                    message = jsonObject.getString("message");

                }
            } catch (Exception e) {
                System.out.println("Error in http connection " + e.toString());
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            dialog.dismiss();
            if (flag) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                // Success restarts the activity so that the edited reply text is fetched again
                // from the server.
                Intent intent = new Intent(MyNeeds.this, MyNeeds.class);
                setResult(RESULT_CANCELED);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

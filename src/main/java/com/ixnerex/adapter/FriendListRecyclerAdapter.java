/*
 * Shows a list of friends as swipeable rows and sends each row's actions to other screens or to
 * the server. Each row is a FriendSetters item bound into a FriendListRecyclerNew holder. The
 * message, call and more actions respond only while that row is swiped open, but tapping the name
 * or picture opens the profile at any time. Click handlers and background tasks talk through
 * shared fields: handlers set id just before use, and the tasks read id and write flag and msg for
 * onPostExecute. After a successful unfriend, the current activity is finished and Messages is
 * restarted so the list is reloaded.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.FriendSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Untyped list whose elements are cast to FriendSetters at each use; its size is the item
     * count.
     */
    private ArrayList data;
    Context con;
    public Resources res;
    /**
     * Overwritten by every bind and by the call handler, so it holds whichever row was touched
     * last rather than a fixed row.
     */
    FriendSetters tempValues = null;
    SharedPreferences sharePref;
    ProgressDialog pd;
    Dialog dialogMain;
    int i = 0;
    /**
     * Holds a friend id for profile and message navigation, but a friend-request id right before
     * deleteReq runs, which sends it as request_id.
     */
    String id = "";
    /**
     * Set from the response status by the tasks and read in onPostExecute; if the request throws
     * first, flag and msg keep whatever they already held.
     */
    boolean flag = false;
    /**
     * Passed with the CALL_PHONE permission request; the activity receives this code with the
     * permission result.
     */
    int REQUEST_CODE = 1;
    int pos;
    private static LayoutInflater inflater;
    String msg = "";
    /**
     * Remembers each row's open or closed swipe state by friend id, so recycled views show the
     * right state.
     */
    private final com.chauthai.swipereveallayout.ViewBinderHelper viewBinderHelper = new com.chauthai.swipereveallayout.ViewBinderHelper();


    public FriendListRecyclerAdapter(Activity a, ArrayList d, Resources resLocal) {
        activity = a;
        data = d;
        res = resLocal;
        // Opening one row closes any row that is already open.
        viewBinderHelper.setOpenOnlyOne(true);
        // Handlers write navigation keys such as alumid and Msgalumid into this private "app"
        // store.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is a FriendListRecyclerNew, which onBindViewHolder relies on when it casts.
        return FriendListRecyclerNew.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_new_friendlist, parent, false));
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        final FriendListRecyclerNew holder = (FriendListRecyclerNew) holder2;

        tempValues = (FriendSetters) data.get(position);

        // Binding is keyed by friend id, so two rows with the same id would share one swipe state.
        viewBinderHelper.bind(holder.swipe_layout_1, tempValues.getF_id());
        viewBinderHelper.setOpenOnlyOne(true);

        holder.fri_year.setText(tempValues.getF_deg());
        // Collapses each run of whitespace to one space, e.g. "Ann \t  Lee" is shown as "Ann Lee".
        holder.fri_name.setText(tempValues.getF_name().replaceAll("\\s+"," "));

        // The literal "Empty" marks a missing picture; the view is hidden for it and shown again
        // for rows that have one.
        if (tempValues.getF_prf().equals("Empty")){
            holder.fri_image.setVisibility(View.GONE);
        }else {
            holder.fri_image.setVisibility(View.VISIBLE);
            // Any exception while starting the image load is caught, so the rest of the row still
            // binds.
            try {
                Picasso.with(activity).load(tempValues.getF_prf()).transform(new CircleTransform()).into(holder.fri_image);
            }catch (Exception ex){

            }
        }

        // Clicks on the hidden action buttons do nothing unless the row is swiped open.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.swipe_layout_1.isOpened()){
                    FriendSetters alum = (FriendSetters) data.get(position);
                    // Five keys are written, each followed by its own commit, with the unread
                    // count key reset to "0"; the same values are also passed as intent extras.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("totalMsgFrilist", "0");
                    editor.commit();
                    editor.putString("Msgalumid", alum.getF_id());
                    editor.commit();
                    editor.putString("profName", alum.getF_name());
                    editor.commit();
                    editor.putString("url", alum.getF_prf());
                    editor.commit();
                    editor.putString("total", alum.gettCount());
                    editor.commit();

                    id = alum.getF_id();
                    Intent intent = new Intent(activity, SampleMessageInnerList.class);
                    intent.putExtra("id", id);
                    intent.putExtra("url", alum.getF_prf());
                    intent.putExtra("name", alum.getF_name());
                    intent.putExtra("total", alum.gettCount());
                    activity.startActivity(intent);
                }
            }
        });



        // Dials "tel:+" followed by the country code and mobile, e.g. code "44" and mobile
        // "7700123456" give "tel:+447700123456".
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.swipe_layout_1.isOpened()) {
                    tempValues = (FriendSetters) data.get(position);

                    int currentapiVersion = Build.VERSION.SDK_INT;
                    // At API 21 or lower the call starts at once without any permission check or
                    // empty-number check.
                    if (currentapiVersion <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:+" + tempValues.getCountrycode() + tempValues.getMobile()));
                        activity.startActivity(callIntent);

                    } else {
                        if (ActivityCompat.checkSelfPermission(activity,
                                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            // When permission is missing, this only requests it; the call does not
                            // start, so the user must tap again after granting.
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{android.Manifest.permission.CALL_PHONE},
                                    REQUEST_CODE);

                        } else {


                            // An empty mobile shows a toast naming the friend instead of dialing.
                            if (!tempValues.getMobile().isEmpty() && !tempValues.getMobile().equals("")) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:+" + tempValues.getCountrycode() + tempValues.getMobile()));
                                activity.startActivity(callIntent);
                            } else {
                                Toast.makeText(activity, tempValues.getF_name() + " Doesn't Added Mobile Number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });



        // Opens a bottom sheet with view-profile, cancel and a third option relabelled as
        // unfriend.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.swipe_layout_1.isOpened()) {

                    dialogMain = new Dialog(activity);
                    dialogMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogMain.setContentView(R.layout.dialog_view_profile);

                    TextView viewProfile = (TextView) dialogMain.findViewById(R.id.viewProfile);
                    TextView cancel = (TextView) dialogMain.findViewById(R.id.cancel);
                    TextView invFriends = (TextView) dialogMain.findViewById(R.id.invFriends);

                    // Slide animation, bottom gravity and a transparent background make the dialog
                    // sit like a sheet along the lower edge.
                    dialogMain.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                    dialogMain.getWindow().setGravity(Gravity.BOTTOM);
                    dialogMain.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogMain.dismiss();
                        }
                    });


                    viewProfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the row again by position instead of using tempValues, which
                            // may now belong to another row.
                            FriendSetters alum = (FriendSetters) data.get(position);

                            id = alum.getF_id();
                            SharedPreferences.Editor editor = sharePref.edit();
                            editor.putString("alumid", id);
                            editor.commit();

                            Intent intent = new Intent(activity, ProfilePage.class);
                            intent.putExtra("id", id);
                            activity.startActivity(intent);
                            dialogMain.dismiss();
                        }
                    });
                    invFriends.setText("Un Friend");
                    invFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirmation dialog; the sheet is dismissed right after this is
                            // shown, so only the confirmation stays on screen.
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_cancelrequest);
                            dialog.setTitle("Title...");
                            TextView cancelRequestText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                            TextView ok = (TextView) dialog.findViewById(R.id.ok);
                            TextView cnl = (TextView) dialog.findViewById(R.id.cancel);
                            FriendSetters alum = (FriendSetters) data.get(position);
                            String tex = alum.getF_name();
                            cancelRequestText.setText("Are you sure to unfriend ?  - " + tex);
                            cnl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    pos = position;
                                    // Uses the request id from getF_reqId, not the friend id,
                                    // because deleteReq sends id as request_id.
                                    FriendSetters alum = (FriendSetters) data.get(position);
                                    id = alum.getF_reqId();
                                    // A new task is created for each confirmation, because an
                                    // AsyncTask instance can be executed only once.
                                    new deleteReq().execute();
                                }
                            });
                            dialog.show();
                            dialogMain.dismiss();
                        }
                    });

                    dialogMain.show();
                }
            }
        });

        // Opens the profile whatever the swipe state and stores the friend id under alumid before
        // starting the activity.
        holder.fri_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;

                FriendSetters alum1 = (FriendSetters) data.get(position);


                id = alum1.getF_id();

                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", id);
                editor.commit();

                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", id);
                activity.startActivity(intent);

            }
        });

        // Does the same as tapping the name, so the picture and the name lead to the same profile.
        holder.fri_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                FriendSetters alum = (FriendSetters) data.get(position);
                id = alum.getF_id();
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", id);
                editor.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", id);
                activity.startActivity(intent);

            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Posts {"request_id": id} as JSON to unfriendalumni.php under Utils.MasterUrl1, behind a
     * progress dialog, and reports the returned message.
     */
    class deleteReq extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            // Not cancelable, so it stays on screen until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(Void... params) {
            try {


                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                JSONObject object = new JSONObject();
                object.put("request_id", id);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient myClient = new DefaultHttpClient(httpParameters);
                String data = object.toString();
                System.out.println("loginValid1234566:" + data);
                System.out.println("loginValid12:" + "logV");
                String url = Utils.MasterUrl1 + "unfriendalumni.php";
                HttpPost myConnection = new HttpPost(url);

                // The JSON body is marked with a Content-type header on the request and a
                // content-encoding header on the entity.
                myConnection.setHeader("Content-type",
                        "application/json");
                StringEntity se = new StringEntity(object.toString());

                se.setContentEncoding(new BasicHeader("Content-Type",
                        "application/json"));

                myConnection.setEntity(se);
                HttpResponse myResponse = null;

                myResponse = myClient.execute(myConnection);

                // The response body must be a JSON object with "status" and "message"; a missing
                // key throws JSONException, which is caught.
                String responseVal = EntityUtils.toString(myResponse.getEntity());

                JSONObject obj = new JSONObject(responseVal);

                String stat = obj.getString("status");

                // Only the exact, case-sensitive status "OK" counts as success; either way the
                // server's message is kept for the toast.
                if (stat.equals("OK")) {
                    msg = obj.getString("message").toString();
                    flag = true;
                } else {
                    flag = false;
                    msg = obj.getString("message").toString();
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

            // Runs on the UI thread, so the dialog from onPreExecute can be dismissed here.
            pd.dismiss();

            if (flag) {

                // Reopen the messages screen so the friend list is reloaded
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                activity.finish();
                Intent intent = new Intent(activity, Messages.class);
                // Messages is started with check=1 and refresh="1" after this activity is
                // finished.
                intent.putExtra("check", 1);
                intent.putExtra("refresh", "1");
                activity.startActivity(intent);

            } else {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Posts the request id and the stored user id to acceptfriendrequest.php; on "OK" it restarts
     * Messages. It shows no progress dialog and no toast.
     */
    class AcceptReq extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            try {


                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

               // Read from shared preferences, "" when absent; this local variable shadows the
               // field of the same name.
               String userid = sharePref.getString("userId", "");


                JSONObject object = new JSONObject();
                object.put("request_id", id);
                object.put("user_id",userid);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient myClient = new DefaultHttpClient(httpParameters);
                String data = object.toString();
                System.out.println("loginValid1234566:" + data);
                System.out.println("loginValid12:" + "logV");
                String url = Utils.MasterUrl1 + "acceptfriendrequest.php";
                HttpPost myConnection = new HttpPost(url);

                myConnection.setHeader("Content-type",
                        "application/json");
                StringEntity se = new StringEntity(object.toString());

                se.setContentEncoding(new BasicHeader("Content-Type",
                        "application/json"));

                myConnection.setEntity(se);
                HttpResponse myResponse = null;

                myResponse = myClient.execute(myConnection);

                String responseVal = EntityUtils.toString(myResponse.getEntity());

                JSONObject obj = new JSONObject(responseVal);

                    String stat = obj.getString("status");
                if (stat.equals("OK")){
                    flag = true;
                }else {
                    flag = false;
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

            // When the status is not "OK", nothing is shown and the current screen stays open.
            if (flag) {

                 activity.finish();
                Intent intent = new Intent(activity, Messages.class);
                intent.putExtra("refresh", "1");
                activity.startActivity(intent);

            }

        }


    }

}

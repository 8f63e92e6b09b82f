/*
 * Shows a list of pending friend requests and lets the user accept or delete each one, or open the
 * sender's profile. Each row is bound from a FriendSetters entry in data. Tapping the accept
 * control or confirming the delete dialog first stores the request's id in the shared id field,
 * then starts the AcceptReq or deleteReq task. Each task shows pd, posts a JSON body to the server
 * on a worker thread, and records the outcome in flag and msg. Its onPostExecute reads those
 * fields back. After a success, the task opens Messages.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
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

public class FriendRequestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Activity activity;
    private ArrayList data;
    private  static LayoutInflater inflater=null;
    public Resources res;
    FriendSetters tempValues=null;
    int i=0;
    int pos;
    Context con;
    ProgressDialog pd;
    SharedPreferences sharePref;
    String id="";
    /**
     * Written by doInBackground and read in onPostExecute; each call resets it to false first, so
     * a failed request or JSON parse shows a generic error msg.
     */
    boolean flag=false;
    String msg="";

    /**
     * The activity is used for dialogs, toasts, Picasso and starting other activities. It must be
     * non-null, because the constructor reads its "app" shared preferences right away.
     */
    public FriendRequestRecyclerAdapter(Activity activity, ArrayList data,
                                      Resources resLocal) {

        /********** Take passed values **********/
        this.activity = activity;
        this.data=data;
        this.res = resLocal;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating against parent with attachToRoot false lets the row keep the layout params its
        // XML asks for. The RecyclerView attaches the row itself.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_friend_req, parent, false);
        FriendListRecyclerItems viewHolder = FriendListRecyclerItems.newInstance(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FriendListRecyclerItems vh = (FriendListRecyclerItems) holder;
        // tempValues is an adapter field and each bind overwrites it. The click listeners below
        // read data.get(position) again instead of using this field, because by click time it
        // holds whichever row was bound last.
        tempValues=(FriendSetters)data.get(position);
        // Joins the three getters with " - ", so the values "A", "B" and "C" show as "A - B - C".
        vh.fri_year.setText(tempValues.getF_year()+" - "+tempValues.getF_deg()+" - "+tempValues.getF_cou());
        // Collapses every run of whitespace into one space. For example, "Ann \n  Lee" becomes
        // "Ann Lee".
        vh.fri_name.setText(tempValues.getF_name().replaceAll("\\s+", " "));
        if(tempValues.getF_prf().equals("Empty"))
        {
            // A recycled holder gets VISIBLE back in the other branch.
            vh.fri_image.setVisibility(View.GONE);
        }
        else
        {
            vh.fri_image.setVisibility(View.VISIBLE);
            try{
                // Any exception thrown while starting the load is caught and ignored, so the rest
                // of the row still binds.
                Picasso.with(activity).load(tempValues.getF_prf()).transform(new CircleTransform()).into(vh.fri_image);
            }
            catch(Exception e)
            {

            }
        }

        // position is the final index captured when the row was bound, and each click uses that
        // index to look up data.
        vh.fri_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    FriendSetters tempVal = (FriendSetters) data.get(position);
                    // The accept path sends getF_reqId, while the profile path below uses getF_id.
                    // id must be set before execute(), because AcceptReq reads the field from its
                    // worker thread.
                    id=tempVal.getF_reqId();
                    new AcceptReq().execute();
                }
            }
        );
        vh.fri_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                FriendSetters tempVal = (FriendSetters) data.get(position);
                id=tempVal.getF_id();
                // commit() writes "alumid" synchronously before ProfilePage starts. The same id
                // also goes into the intent's "id" extra.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", id);
                editor.commit();
                Intent intent_profile = new Intent(activity,ProfilePage.class);
                intent_profile.putExtra("id",id);
                activity.startActivity(intent_profile);
            }
        });

        vh.fri_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new confirmation dialog is built on every tap, using the
                    // dialog_cancelrequest layout.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancelrequest);
                    dialog.setTitle("Title...");

                    TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    TextView ok = (TextView) dialog.findViewById(R.id.ok);
                    TextView cancel = (TextView) dialog.findViewById(R.id.cancel);


                    // The row's name is shown as-is here, without the whitespace collapsing used
                    // in the list.
                    text.setText("Are you sure to unfriend ?  - "+((FriendSetters) data.get(position)).getF_name());

                    cancel.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });

                    ok.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed first. Then id is set from getF_reqId, and
                            // deleteReq starts with that value.
                            dialog.dismiss();
                            pos = position;
                            FriendSetters tempVal = (FriendSetters) data.get(position);
                            id=tempVal.getF_reqId();
                            new deleteReq().execute();
                        }
                    });

                    dialog.show();

                }
            }
        );
    }

    /**
     * Only writes a verbose log line under the tag "CustomAdapter". No row binding here calls it.
     */
    public void onClick(View view) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    @Override
    public int getItemCount() {
        // data must be non-null, since its size is read directly.
        return data.size();
    }

    /**
     * Stores the position given to its constructor. Its onClick body is empty.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

        }

    }


    /**
     * Accepts the request whose id is in the adapter's id field. The body is {"request_id": id,
     * "user_id": userId}, posted to Utils.MasterUrl1 + "acceptfriendrequest.php". The result
     * reaches the UI through the flag and msg fields, not through the task's return value.
     */
    class AcceptReq extends AsyncTask<Void, String, String>
    {
        String userid="";
        private String url;
        @Override
        protected void onPreExecute() {
            // pd is an adapter field shared with deleteReq. onPostExecute dismisses whatever
            // dialog the field holds at that moment. The dialog is not cancelable, so it stays
            // until the task finishes.
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            flag=false;
            msg="Request failed, please try again.";
            try {

                // Relaxes StrictMode for the thread running this method, which is the AsyncTask
                // worker. When SDK_INT is 9 or lower, this step is skipped.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Falls back to "" when no "userId" is stored, and that empty value is then sent
                // as user_id.
                String userId = sharePref.getString("userId", "");
                JSONObject holder = new JSONObject();
                holder.put("request_id", id);
                holder.put("user_id", userId);
                BasicHttpParams HttpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(HttpParameters);
                String uriAPI = Utils.MasterUrl1+"acceptfriendrequest.php";
                String logV = holder.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(uriAPI);
                post.setHeader("Content-type", "application/json");
                // The body is the JSON text as a string entity. The "Content-type" header set on
                // post declares it as application/json.
                StringEntity se = new StringEntity(holder.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                String responseText = EntityUtils.toString(response.getEntity());
                // The response must be a JSON object with "status" and "message". If either is
                // missing or the text is not JSON, a JSONException is thrown, and flag and msg
                // keep their defaults. For example, {"status":"OK","message":"Done"} sets flag to
                // true and msg to "Done".
                JSONObject values = new JSONObject(responseText);
                if (values.getString("status").equals("OK")) {
                    msg=values.getString("message").toString();
                    flag=true;
                } else {
                    flag=false;
                    msg=values.getString("message").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Returns null, so onPostExecute's result argument is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pd.dismiss();
            if(flag)
            {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                // On success, the current activity is finished and Messages is started with the
                // int extra check=3 and the String extra refresh="3".
                activity.finish();
                Intent intent_feed = new Intent(activity, Messages.class);
                intent_feed.putExtra("check",3);
                intent_feed.putExtra("refresh","3");
                activity.startActivity(intent_feed);
            }
            else
            {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Deletes the request whose id is in the adapter's id field. It does the same steps as
     * AcceptReq, with two differences. It sends only "request_id", to deletefriendrequest.php. On
     * success it does not finish the current activity.
     */
    class deleteReq extends AsyncTask<Void, String, String>
    {
        String userid="";
        private String url;
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            flag=false;
            msg="Request failed, please try again.";
            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject holder = new JSONObject();
                holder.put("request_id", id);
                BasicHttpParams HttpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(HttpParameters);
                String uriAPI = Utils.MasterUrl1+"deletefriendrequest.php";
                String logV = holder.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");
                HttpPost post = new HttpPost(uriAPI);
                post.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(holder.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                String responseText = EntityUtils.toString(response.getEntity());
                JSONObject values = new JSONObject(responseText);
                // Prints the whole parsed response to standard output before the status is
                // checked.
                System.out.println("valuesOFFF:" + values.toString());
                if (values.getString("status").equals("OK")) {
                    msg=values.getString("message").toString();
                    flag=true;
                } else {
                    flag=false;
                    msg=values.getString("message").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pd.dismiss();
            // After a success, Messages is started on top of the current activity, which stays
            // open.
            if(flag)
            {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Intent intent_feed = new Intent(activity, Messages.class);
                intent_feed.putExtra("check",3);
                intent_feed.putExtra("refresh","3");
                activity.startActivity(intent_feed);
            }
            else
            {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }

    }




}

/*
 * Shows a list of work and education entries as cards and wires each card's edit and delete
 * buttons. onBindViewHolder fills a WorkInfoRecyclerItems holder from the WorkInfoSetters entry at
 * that position. Edit saves the entry id under "workInfoId" in the "app" preferences and opens
 * EditListWrk when the entry type is "work", otherwise EditListEdu. Delete asks for confirmation,
 * copies the entry id into the adapter's id field, then runs deleteWrk or deleteEdu. Each task
 * POSTs user_id and that id as JSON to a PHP endpoint under Utils.MasterUrl1 and reports through
 * the shared dialog, flag and msg fields.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.EditListEdu;
import com.ixnerex.alumbook.EditListWrk;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

import java.util.ArrayList;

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

public class WorkInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener  {

    int pos;
    private Context activity;
    /**
     * Raw list whose elements are cast to WorkInfoSetters at bind and click time; an element of
     * any other type throws ClassCastException there.
     */
    private ArrayList data;
    WorkInfoSetters tempValues = null;
    /**
     * Progress dialog shared by both delete tasks: set in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog dialog;
    /**
     * The "app" preferences: read for "userId" by the delete tasks and written with "workInfoId"
     * before an edit screen opens.
     */
    SharedPreferences sharePref;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    public Resources res;

    int i=0;
    /**
     * Entry id of the last confirmed delete; the OK handler sets it before execute() and
     * doInBackground reads it from the background thread.
     */
    String id ="";
    private static LayoutInflater inflater = null;
    /**
     * Outcome of the latest delete task: flag marks success and msg holds the toast text; both are
     * written in doInBackground and read in onPostExecute.
     */
    boolean flag = false;
    String types ="";
    String msg ="";

    /**
     * Context must be non-null: it opens the preferences here and later shows dialogs, toasts and
     * starts activities.
     */
    public WorkInfoRecyclerAdapter(Context activity, ArrayList data, Resources res) {
        this.activity = activity;
        this.data = data;
        this.res = res;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates prof_new without attaching it (false), since RecyclerView adds the item view to
        // the parent itself.
        return WorkInfoRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.prof_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns WorkInfoRecyclerItems.
        WorkInfoRecyclerItems workInfoRecyclerItems = (WorkInfoRecyclerItems) holder;
        tempValues = null;
        tempValues = (WorkInfoSetters) data.get(position);
        if(types.equals("other")){
            workInfoRecyclerItems.wrkDelete.setVisibility(View.INVISIBLE);

            workInfoRecyclerItems.wrkEdit.setVisibility(View.INVISIBLE);
        }
        workInfoRecyclerItems.wrkDelete.setVisibility(View.VISIBLE);

        workInfoRecyclerItems.wrkEdit.setVisibility(View.VISIBLE);
        // Shows the period as from and to joined by " - ", e.g. "2015" and "2018" give "2015 -
        // 2018".
        workInfoRecyclerItems.wrkInfoFrm.setText(tempValues.getWf_from()+" - "+tempValues.getWf_to());
        System.out.println("valuesOf:"+tempValues.getWf_domain());
        workInfoRecyclerItems.wrkInfDom.setText(tempValues.getWf_domain());
        // Collapses each run of whitespace, including tabs and newlines, into one space, e.g.
        // "Sr.\n   Engineer" becomes "Sr. Engineer"; if the getter returns null this throws
        // NullPointerException.
        workInfoRecyclerItems.wrkInfoLoc.setText(tempValues.getWf_location().replaceAll("\\s+"," "));
        workInfoRecyclerItems.wrkInfoDes.setText(tempValues.getWf_position().replaceAll("\\s+"," "));
        workInfoRecyclerItems.wrkInfoCmpy.setText(tempValues.getWf_company().replaceAll("\\s+"," "));
        // An empty domain hides both the value and its industry label with GONE so they take no
        // space; the else branch must restore VISIBLE because recycled holders keep their earlier
        // state.
        if(tempValues.getWf_domain().isEmpty()){
            workInfoRecyclerItems.wrkInfDom.setVisibility(View.GONE);
            workInfoRecyclerItems.industry.setVisibility(View.GONE);

        }else{
            workInfoRecyclerItems.wrkInfDom.setVisibility(View.VISIBLE);
            workInfoRecyclerItems.industry.setVisibility(View.VISIBLE);
        }
        // The listener captures the final position from this bind and looks the entry up again on
        // click.
        workInfoRecyclerItems.wrkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final WorkInfoSetters temp = (WorkInfoSetters) data.get(position);
                // Only the exact type "work" goes to EditListWrk; every other type, including an
                // empty one, goes to EditListEdu.
                if(temp.getWf_type().equals("work"))
                {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("workInfoId", temp.getWf_id());
                    // commit() writes synchronously, so the id is already stored when the edit
                    // screen starts and reads it.
                    editor.commit();
                    Intent i = new Intent(activity, EditListWrk.class);
                    i.putExtra("id", temp.getWf_id());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored Context is
                    // not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                }else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("workInfoId", temp.getWf_id());
                    editor.commit();
                    Intent i = new Intent(activity, EditListEdu.class);
                    i.putExtra("id", temp.getWf_id());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                }
            }
        });

        workInfoRecyclerItems.wrkDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final WorkInfoSetters temp = (WorkInfoSetters) data.get(position);

                // Builds a titleless confirmation dialog from R.layout.dialog; that layout must
                // contain cancelRequestText, ok, close and cancel, or the calls below throw
                // NullPointerException.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);

                TextView cancelRequestText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                cancelRequestText.setText("Are you sure to delete this information?");
                Button ok = (Button) dialog.findViewById(R.id.ok);
                ImageView close = (ImageView)dialog.findViewById(R.id.close);
                Button cancel = (Button)dialog.findViewById(R.id.cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // id is assigned before execute() because the task reads the adapter field
                        // rather than taking the id as a parameter.
                        if(temp.getWf_type().equals("work")){
                            id = temp.getWf_id();
                            new deleteWrk().execute();
                        }else{
                            id = temp.getWf_id();
                            new deleteEdu().execute();
                        }
                        // The confirmation dialog closes right away; the task shows its own
                        // progress dialog.
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only logs a verbose message.
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    @Override
    public int getItemCount() {
        // Item count follows the backing list's size.
        return data.size();
    }

    class deleteWrk extends AsyncTask<Void, String, String> {


        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            // Indeterminate, cancelable progress dialog with no title; kept in the adapter field
            // so onPostExecute can dismiss it.
            dialog = ProgressDialog.show(activity, "", "Loading", true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Both fields are reset before the request so that any exception below leaves a failed
            // outcome with this default text.
            flag = false;
            msg = "Could not delete this information";
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Missing userId becomes an empty string; the body looks like
                // {"user_id":"12","work_id":"34"}.
                String userId = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", userId);
                jsonObject.put("work_id", id);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String log = jsonObject.toString();
                System.out.println("loginValid1234566:"+log);
                System.out.println("loginValid12:" + "logV");


                // The endpoint is the shared base URL plus "deleteworkinfo.php", with the body
                // sent as JSON.
                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "deleteworkinfo.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);
                HttpResponse res = null;
                // Blocking call. An IO error or a response that is not JSON is caught below, which
                // leaves flag false and msg at its failure text.
                res = httpclient.execute(httppost);


                HttpEntity entity = res.getEntity();
                // The whole response body is read and parsed as one JSON object; a missing
                // "status" or "message" key throws JSONException, caught below.
                String response = EntityUtils.toString(entity);
                JSONObject jsonObject1 = new JSONObject(response);

                String status1 = jsonObject1.getString("status");

                // Only an exact "OK" status counts as success; the server's message becomes the
                // toast text in both branches.
                if (status1.equals("OK")) {
                    msg = jsonObject1.getString("message").toString();

                    flag = true;
                    System.out.println("StatusOfDelete:" +jsonObject1.getString("status").toString());

                }else{
                    msg = jsonObject1.getString("message").toString();
                    flag = false;
                }



            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();

            }
            // The return value carries nothing; the result travels through flag and msg.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // onPostExecute runs on the UI thread, so the dialog can be dismissed and the toast
            // shown here.
            dialog.dismiss();
            // flag and msg are adapter fields, reset at the start of each delete task.
            if (flag) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();


                // On success the profile screen is started again with reloadIntent "1".
                Intent i = new Intent(activity, UserProfile.class);
                i.putExtra("reloadIntent","1");
                activity.startActivity(i);
            }else{
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same flow as deleteWrk, but it sends edu_id to "deleteeduinfo.php" and uses fixed toast text
     * instead of the server message.
     */
    class deleteEdu extends AsyncTask<Void, String, String> {


        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(activity, "", "Loading", true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Only flag is reset here; msg is not used by this task.
            flag = false;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userId = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", userId);
                // Body looks like {"user_id":"12","edu_id":"34"}.
                jsonObject.put("edu_id", id);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String log = jsonObject.toString();
                System.out.println("loginValid1234566:"+log);
                System.out.println("loginValid12:" + "logV");


                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "deleteeduinfo.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);
                HttpResponse res = null;
                res = httpclient.execute(httppost);


                HttpEntity entity = res.getEntity();
                String response = EntityUtils.toString(entity);
                JSONObject jsonObject1 = new JSONObject(response);

                String status1 = jsonObject1.getString("status");

                // flag is reset to false when the task starts, so a non-"OK" status leaves it
                // false.
                if (status1.equals("OK")) {

                    flag = true;

                }



            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();
            // Success shows a fixed toast and reloads UserProfile; a failure only dismisses the
            // progress dialog.
            if (flag) {
                Toast.makeText(activity, "Education information Deleted Successfully", Toast.LENGTH_SHORT).show();


                Intent i = new Intent(activity, UserProfile.class);
                i.putExtra("reloadIntent","1");
                activity.startActivity(i);
            }

        }
    }

    /**
     * Stores the position given at construction; its onClick has no body.
     */
    private class OnItemClickListener implements View.OnClickListener { 	
	 
	        private int mPosition; 	
	 
	        OnItemClickListener(int position){ 	
	            mPosition = position;     	
	        } 	
	 
	        @Override 	
	        public void onClick(View arg0) {
	 
	        	  	
	            } 	
	}     
}

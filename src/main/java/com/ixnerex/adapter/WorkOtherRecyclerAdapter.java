/*
 * Binds a list of work and education records into prof_new rows through WorkInfoRecyclerItems
 * holders. Each row shows the period, domain, location, position and company, with runs of
 * whitespace collapsed to single spaces. Each row also has edit and delete controls. Edit stores
 * the record id under "workInfoId" in the "app" preferences and opens EditListWrk or EditListEdu.
 * Delete asks for confirmation and then runs deleteWrk or deleteEdu. Those tasks share the adapter
 * fields id, flag and dialog: the confirm click writes id before execute, the background step sets
 * flag when the server answers "OK", and onPostExecute reads flag to decide on a toast.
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

public class WorkOtherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context activity;
    /**
     * Raw list whose every element is cast to WorkInfoSetters on bind and in the click handlers,
     * so any other element type throws ClassCastException there.
     */
    private ArrayList data;
    public Resources res;
    /**
     * Reassigned on every bind, so it only holds the record last bound; the click handlers read
     * data.get(position) themselves instead of using it.
     */
    WorkInfoSetters tempValues = null;
    /**
     * The "app" preferences file, opened in the constructor; the delete tasks read "userId" from
     * it and the edit click writes "workInfoId" to it.
     */
    SharedPreferences sharePref;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    /**
     * Progress dialog shared by both delete tasks: created in onPreExecute and dismissed in
     * onPostExecute of whichever task last ran.
     */
    ProgressDialog dialog;
    int i = 0, pos;
    private static LayoutInflater inflater = null;
    /**
     * Record id written by the confirm button just before a delete task starts, then sent as
     * work_id or edu_id from the background thread.
     */
    String id = "";
    /**
     * Set to true by a delete task only when the server status is "OK"; onPostExecute shows the
     * success toast only when it is true.
     */
    boolean flag = false;
    String types="";

    /**
     * The Context must be able to supply SharedPreferences and the inflater service; resLocal is
     * only stored in the public field res.
     */
    public WorkOtherRecyclerAdapter(Context d, ArrayList data, Resources resLocal) {
        activity = d;
        this.data = data;
        res = resLocal;
        sharePref=activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        // Static, so each new adapter overwrites it; onCreateViewHolder inflates through the
        // parent's context instead.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the row's layout params resolve, while attachToRoot false leaves
        // attaching the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prof_new, parent, false);
        return WorkInfoRecyclerItems.newInstance(v);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Cast only holds while onCreateViewHolder keeps returning WorkInfoRecyclerItems.
        WorkInfoRecyclerItems holderItem = (WorkInfoRecyclerItems) holder;
        tempValues = null;
        tempValues = (WorkInfoSetters) data.get(position);

        // INVISIBLE rather than GONE keeps the space of both controls in the row; their listeners
        // are still set below.
        holderItem.wrkDelete.setVisibility(View.INVISIBLE);
        holderItem.wrkEdit.setVisibility(View.INVISIBLE);
        // Joins the two ends of the period, e.g. from "2015" and to "2018" give "2015 - 2018".
        holderItem.wrkInfoFrm.setText(tempValues.getWf_from() + " - " + tempValues.getWf_to());

        if (tempValues.getWf_type().equals("work")) {

        }
        holderItem.wrkInfDom.setText(tempValues.getWf_domain());
        // The regex turns tabs, newlines and repeated spaces into one space, e.g. "Main  St\nCity"
        // becomes "Main St City".
        holderItem.wrkInfoLoc.setText(tempValues.getWf_location().replaceAll("\\s+", " "));
        holderItem.wrkInfoDes.setText(tempValues.getWf_position().replaceAll("\\s+", " "));
        holderItem.wrkInfoCmpy.setText(tempValues.getWf_company().replaceAll("\\s+", " "));

        // An empty domain hides both the value and its industry label. The else branch is needed
        // because recycled holders may still carry GONE from an earlier row.
        if (tempValues.getWf_domain().isEmpty()) {
            holderItem.wrkInfDom.setVisibility(View.GONE);
            holderItem.industry.setVisibility(View.GONE);
        } else {
            holderItem.wrkInfDom.setVisibility(View.VISIBLE);
            holderItem.industry.setVisibility(View.VISIBLE);
        }

        // position is the one captured at bind time; the record is looked up again from data when
        // the click happens.
        holderItem.wrkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WorkInfoSetters temp = (WorkInfoSetters) data.get(position);
                // Only an exact, case-sensitive "work" opens the work editor; every other type
                // opens the education editor.
                if (temp.getWf_type().equals("work")) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("workInfoId", temp.getWf_id());
                    // commit writes synchronously, so the id is stored before startActivity runs.
                    editor.commit();
                    Intent i = new Intent(activity, EditListWrk.class);
                    i.putExtra("id", temp.getWf_id());
                    // Needed whenever activity is a non-Activity Context, since starting an
                    // activity from such a context requires a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                } else {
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

        holderItem.wrkDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Final so the confirm listener below can read the record after this method
                // returns.
                final WorkInfoSetters temp = (WorkInfoSetters) data.get(position);

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // R.layout.dialog must contain cancelRequestText, ok, close and cancel, or the
                // lookups return null and the calls after them throw NullPointerException.
                dialog.setContentView(R.layout.dialog);
                TextView cancel=(TextView)dialog.findViewById(R.id.cancelRequestText);
                cancel.setText("Are you sure to delete this information?");
                Button btn = (Button) dialog.findViewById(R.id.ok);
                ImageView close=(ImageView)dialog.findViewById(R.id.close);
                Button btn2 = (Button) dialog.findViewById(R.id.cancel);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {

                        // id goes into the shared field before execute because the task takes no
                        // parameters and reads it on its worker thread.
                        if (temp.getWf_type().equals("work")) {
                            id = temp.getWf_id();
                            new deleteWrk().execute();
                        } else {
                            id = temp.getWf_id();
                            new deleteEdu().execute();
                        }
                        // The confirm dialog closes at once; the task's own progress dialog covers
                        // the request.
                        dialog.dismiss();
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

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
     * Posts {"work_id", "user_id"} as JSON to Utils.MasterUrl1 + "deleteworkinfo.php". The outcome
     * travels through the shared flag, because doInBackground always returns null.
     */
    class deleteWrk extends AsyncTask<Void, String, String> {
        private String userid = "", url;

        @Override
        protected void onPreExecute() {
            // This four-argument show creates an indeterminate dialog that the back key cannot
            // cancel.
            dialog = ProgressDialog.show(activity, "", "Loading", true);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Replaces the worker thread's StrictMode policy with one that permits everything;
                // API levels 9 and below skip this step.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Falls back to "" when no userId is stored, and that value is sent as is.
                userid = sharePref.getString("userId", "");
                org.json.JSONObject jobjt = new org.json.JSONObject();
                jobjt.put("work_id", id);
                jobjt.put("user_id", userid);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String ml = jobjt.toString();
                System.out.println("loginValid1234566:" + ml);
                System.out.println("loginValid12:logV");
                // The body looks like {"work_id":"12","user_id":"5"}.
                HttpPost p = new HttpPost(Utils.MasterUrl1+"deleteworkinfo.php");
                p.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobjt.toString());
                // Content encoding is set to application/json on the entity, in addition to the
                // Content-type header on the request.
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                p.setEntity(se);

                HttpResponse response = client.execute(p);

                HttpEntity entity = response.getEntity();
                // Reads the whole response body; this local data hides the adapter's list field
                // inside the method.
                String data = EntityUtils.toString(entity);
                org.json.JSONObject jo = new org.json.JSONObject(data);
                // getString throws JSONException when "status" is missing, which ends in the catch
                // below with flag unchanged.
                String log = jo.getString("status");
                if (log.equals("OK")) {
                    flag = true;
                    System.out.println("StatusOfDelete:" + jo.getString("status"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread and closes the dialog stored by onPreExecute.
            dialog.dismiss();
            if (flag) {
                Toast.makeText(activity, "Work information Deleted Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same flow as deleteWrk, but sends edu_id to "deleteeduinfo.php" and prints no status line.
     */
    class deleteEdu extends AsyncTask<Void, String, String> {
        private String userid = "", url;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(activity, "", "Loading", true);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                userid = sharePref.getString("userId", "");
                org.json.JSONObject jobjt = new org.json.JSONObject();
                // The body looks like {"user_id":"5","edu_id":"7"}.
                jobjt.put("user_id", userid);
                jobjt.put("edu_id", id);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String ml = jobjt.toString();
                System.out.println("loginValid1234566:" + ml);
                System.out.println("loginValid12:logV");
                HttpPost p = new HttpPost(Utils.MasterUrl1+"deleteeduinfo.php");
                p.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobjt.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                p.setEntity(se);

                HttpResponse response = client.execute(p);

                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);
                org.json.JSONObject jo = new org.json.JSONObject(data);
                String log = jo.getString("status");
                if (log.equals("OK")) {
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Only success is reported; a failed or non-"OK" delete just closes the progress
            // dialog.
            if (flag) {
                Toast.makeText(activity, "Education information Deleted Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

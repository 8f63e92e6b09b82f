/*
 * Shows a list of job entries as RecyclerView rows and handles each row's buttons: a reference
 * link opened in a browser, a share chooser, an Apply button, and the row body, which opens a
 * details screen. The Apply button's current label decides what a tap does. "View" runs the
 * JobApply task, "Applied" only shows a toast, and any other label asks for confirmation, then
 * saves the job's fields to the "app" SharedPreferences and opens UploadResume. JobApply reads
 * userId and jobID from those same preferences, so jobID must be committed before the task starts.
 * The task reports its result through the shared flag field, which is set on the background thread
 * and read on the main thread.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.JobsMainActivity;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UploadResume;
import com.ixnerex.helpers.JobSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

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

public class JobRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context activity;
    /**
     * Raw list. Every element is cast to JobSetters by position, both at bind time and inside each
     * click listener, so it must hold only JobSetters.
     */
    private ArrayList data;
    public Resources res;
    /**
     * Holds the item of whichever row was bound most recently. For that reason the click listeners
     * read data.get(position) again at click time instead of using this field.
     */
    JobSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    int i = 0;
    /**
     * Compared only with "active" and "expired". Any other value is treated as a list of jobs
     * already applied to, in the label block at the end of onBindViewHolder.
     */
    String type;
    String id = "";
    /**
     * The "app" preferences file. Both the adapter and JobApply use it: the adapter writes jobID
     * and other job keys, and the task reads userId and jobID.
     */
    SharedPreferences sharePref;
    /**
     * Set to true in JobApply.doInBackground when the server answers status "OK", then read in
     * onPostExecute to choose between the success and failure paths.
     */
    boolean flag = false;
    /**
     * Text of the toast that onPostExecute shows when flag is false.
     */
    String message = "";
    int pos;

    private static LayoutInflater inflater = null;

    /**
     * Keeps the caller's list by reference, without copying it. The context must be non-null,
     * because its preferences are opened here.
     */
    public JobRecyclerAdapter(Context a, ArrayList d, Resources resLocal, String type) {
        activity = a;
        data = d;
        res = resLocal;
        this.type = type;
        sharePref = a.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the view itself.
        // The holder is cast back to ActiveJobsRecyclerItems in onBindViewHolder, so the two types
        // must agree.
        return ActiveJobsRecyclerItems.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.job_list_without_slide, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ActiveJobsRecyclerItems holder = (ActiveJobsRecyclerItems) viewHolder;
        if (data.size() > 0) {
            tempValues = null;
            tempValues = (JobSetters) data.get(position);

            // Each text replaces every run of whitespace, including newlines, with one space. For
            // example, "Senior\n  Developer" becomes "Senior Developer". Each getter must return
            // non-null, or replaceAll throws a NullPointerException.
            holder.jobTit.setText((tempValues.getJob_tit().replaceAll("\\s+", " ")));
            holder.jobCmpany.setText((tempValues.getJob_cmpy().replaceAll("\\s+", " ")));
            holder.jobPostAgo.setText((tempValues.getJob_tm().replaceAll("\\s+", " ")));
            holder.jobExpi.setText((tempValues.getJob_expir().replaceAll("\\s+", " ")));
            holder.jobDomain.setText((tempValues.getJob_dom().replaceAll("\\s+", " ")));
            holder.jobExp.setText((tempValues.getJob_exp().replaceAll("\\s+", " ")));
            holder.jobLoc.setText((tempValues.getJob_loc().replaceAll("\\s+", " ")));
            holder.jobSal.setText((tempValues.getJob_sal().replaceAll("\\s+", " ")));
            holder.itemView.setOnClickListener(new OnItemClickListener(position));
        }
        // Personal references hide the link button and show "Applied" only when is_applied is "1".
        // Other reference types always show "Apply" and show the link only when it is non-empty.
        // The type block further down runs afterward and can overwrite these labels.
        if (tempValues.getReference_type().equals("personal")) {
            holder.refLink.setVisibility(View.GONE);
            if (tempValues.getIs_applied().equals("1")) {
                holder.apply.setText("Applied");
            } else {
                holder.apply.setText("Apply");
            }

        } else {
            holder.apply.setText("Apply");
            if (tempValues.getReflink().equals("")) {
                holder.refLink.setVisibility(View.GONE);
            } else {
                holder.refLink.setVisibility(View.VISIBLE);
            }
        }

        holder.refLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every whitespace character rather than collapsing it, so a link split by
                // spaces or line breaks is joined back into one string before validation.
                String reflink = ((JobSetters) data.get(position)).getReflink().replaceAll("\\s+", "");

                // Any string that URLUtil rejects gets an "invalid" toast instead of a browser
                // intent, so no malformed Uri is started.
                if (URLUtil.isValidUrl(reflink)) {
                    System.out.println("refLink:" + reflink);
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(reflink));
                    activity.startActivity(browserIntent);
                } else {
                    Toast.makeText(activity, "Reference link is invalid", Toast.LENGTH_SHORT).show();

                }
            }
        });

        holder.approveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The approveImage view acts as the share button. It sends the job's share text as
                // plain text, with the application_heading string as the subject, and uses the
                // same collapsed text as the chooser title.
                String shareString = ((JobSetters) data.get(position)).getShare_job();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString.replaceAll("\\s+", " "));

                activity.startActivity(Intent.createChooser(sharingIntent, shareString.replaceAll("\\s+", " ")));


            }
        });

        holder.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label text serves as the button's state. "View" is set only for the expired
                // type, further down. That path commits jobID before executing JobApply, because
                // doInBackground reads it back from preferences.
                if (holder.apply.getText().toString().equals("View")) {
                    JobSetters tempValues = (JobSetters) data.get(position);

                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("shareContentJobs", tempValues.getShare_job());
                    // commit() writes synchronously, so the value is already stored when the
                    // background thread reads it.
                    editor.commit();

                    editor.putString("jobID", tempValues.getJob_id());
                    editor.commit();

                    // A new task is created for each tap, because an AsyncTask instance can
                    // execute only once. execute must be called on the main thread, as it is here
                    // inside a click handler.
                    new JobApply().execute();
                } else {
                    if (holder.apply.getText().toString().equals("Applied")) {
                        Toast.makeText(activity, "Already you have applied to this job", Toast.LENGTH_SHORT).show();

                    } else {

                        // Confirmation dialog that reuses the dialog_cancelrequest layout. Its ok
                        // and cancel buttons and its text view are looked up by id and then
                        // relabelled for applying.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button yes = (Button) dialog.findViewById(R.id.ok);
                        Button no = (Button) dialog.findViewById(R.id.cancel);

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        text.setText("Are you sure to apply this job ?");
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On confirmation, copies every displayed field and the share
                                // message into preferences under fixed keys (jobID, title, company
                                // and so on). It does this before starting UploadResume, so all
                                // values are committed by the time that screen opens.
                                JobSetters tempValues = (JobSetters) data.get(position);

                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.putString("jobID", tempValues.getJob_id());
                                editor.commit();
                                editor.putString("title", tempValues.getJob_tit());
                                editor.commit();
                                editor.putString("company", tempValues.getJob_cmpy());
                                editor.commit();
                                editor.putString("postedago", tempValues.getJob_tm());
                                editor.commit();
                                editor.putString("expiry", tempValues.getJob_expir());
                                editor.commit();
                                editor.putString("domain", tempValues.getJob_dom());
                                editor.commit();
                                editor.putString("experience", tempValues.getJob_exp());

                                editor.commit();
                                editor.putString("location", tempValues.getJob_loc());
                                editor.commit();
                                editor.putString("salary", tempValues.getJob_sal());
                                editor.commit();
                                editor.putString("share_message", tempValues.getShare_job());
                                editor.commit();
                                Intent jobs = new Intent(activity, UploadResume.class);
                                activity.startActivity(jobs);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

            }
        });

        // Runs after the reference-type labels, so it has the last word. "active" keeps the label
        // chosen above and shows the button, "expired" hides it and sets "View", and any other
        // type forces "Applied". For example, type "applied" with is_applied "0" ends up showing
        // "Applied", not "Apply".
        if (type.equals("active")) {
            holder.apply.setVisibility(View.VISIBLE);
        } else if (type.equals("expired")) {
            holder.apply.setVisibility(View.GONE);
            holder.apply.setText("View");
        } else {
            holder.apply.setText("Applied");
            holder.apply.setVisibility(View.VISIBLE);
        }

        // A tap on the row body stores the share text and jobID, then opens JobDetails with the
        // job token as "tit", the job id, and this adapter's type as extras.
        holder.relativeJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JobSetters tempValues = (JobSetters) data.get(position);

                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("shareContentJobs", tempValues.getShare_job());
                editor.commit();

                editor.putString("jobID", tempValues.getJob_id());
                editor.commit();
                Intent i = new Intent(activity, JobDetails.class);
                i.putExtra("tit", tempValues.getJob_token());
                i.putExtra("jobID", tempValues.getJob_id());
                i.putExtra("type", type);
                activity.startActivity(i);

            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so changes to it must be followed by a notify call
        // before the count and the bound rows agree.
        return data.size();
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {


        }
    }

    /**
     * Sends the apply request off the main thread. onPreExecute shows a non-cancellable progress
     * dialog, and onPostExecute dismisses it on every path.
     */
    class JobApply extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... voids) {


            try {


                // A missing key yields an empty string, and the request is still sent with that
                // value.
                String user_id = sharePref.getString("userId", "");

                String jobid = sharePref.getString("jobID", "");


                JSONObject jobject = new JSONObject();

                jobject.put("user_id", user_id);

                jobject.put("job_id", jobid);

                // No timeouts are set on these parameters, so DefaultHttpClient uses its defaults.
                BasicHttpParams httpParameters = new BasicHttpParams();


                HttpClient httpclient1;

                httpclient1 = new DefaultHttpClient(httpParameters);

                String s = jobject.toString();

                System.out.println("loginValid1234566:" + s);

                System.out.println("loginValid12:" + "logV");

                // Posts the JSON body {"user_id": ..., "job_id": ...} to applyjob.php under
                // Utils.MasterUrl1, with a JSON content type.
                HttpPost httpost = new HttpPost(Utils.MasterUrl1 + "applyjob.php");

                httpost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobject.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                httpost.setEntity(se);

                HttpResponse responses1 = httpclient1.execute(httpost);

                String jsonResponse = EntityUtils.toString(responses1.getEntity());

                JSONObject jsonobject = new JSONObject(jsonResponse);

                // Only a "status" equal to "OK" sets flag. A missing "status" key throws
                // JSONException, which is caught, so flag keeps its previous value.
                String jsonVerify = jsonobject.getString("status");

                if (jsonVerify.equals("OK")) {
                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // The result is carried by the flag field, not by the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();

            // On success, confirms with a toast and opens JobsMainActivity. Otherwise it toasts
            // the message field.
            if (flag) {
                Toast.makeText(activity, "Job applied successfully", Toast.LENGTH_SHORT).show();
                Intent jobs = new Intent(activity, JobsMainActivity.class);
                activity.startActivity(jobs);
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Binds job search results into cards, highlights the current search keyword in the title,
 * location and domain, and wires each card's buttons. A tap on the card opens JobDetails, the
 * reference link opens in a browser when it is a valid URL, and the share icon sends the job's
 * share text through a chooser. The apply button's label decides its action at tap time; the label
 * is first set from the job's reference type and applied state, then overridden by the adapter's
 * type. Applying commits the job id to the "app" preferences and runs JobApply, which reads that
 * id and the user id back from the same preferences, posts them as JSON, and on an "OK" status
 * shows a toast and opens JobsMainActivity.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.CarrersSearchResult;
import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.JobsMainActivity;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.JobSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class SearchJobRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Preferences file "app", used to hand the selected job id from the click handlers to JobApply
     * and JobDetails.
     */
    SharedPreferences sharePref;
    int pos;
    private Context activity;
    /**
     * Untyped list; every element is cast to JobSetters when it is bound or clicked.
     */
    private ArrayList data;
    /**
     * Holds the last bound item and each bind overwrites it, so the click handlers re-read their
     * own item from data by position instead.
     */
    JobSetters tempValues = null;

    ArrayList<Bitmap> imgbt = new ArrayList<>();
    private static LayoutInflater inflater = null;
    int i = 0;
    String id = "";
    /**
     * Selects the apply button mode in onBindViewHolder: "active", "expired", or any other value,
     * which shows the button as "Applied".
     */
    String type;
    public Resources res;

    /**
     * Reads the "app" preferences here, so the context must already be usable when the adapter is
     * built.
     */
    public SearchJobRecyclerAdapter(Context a, ArrayList d, Resources resLocal, String type) {
        activity = a;
        data = d;
        res = resLocal;
        this.type=type;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        return ActiveJobsRecyclerItems.newInstance(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_list_without_slide, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        ActiveJobsRecyclerItems holder = (ActiveJobsRecyclerItems)viewHolder;

        if(data.size() > 0){

            tempValues = null;
            tempValues = (JobSetters)data.get( position );

            // Every text field has runs of whitespace, newlines included, collapsed to one space
            // before display.
            holder.jobCmpany.setText(tempValues.getJob_cmpy().replaceAll("\\s+", " "));
            holder.jobPostAgo.setText(tempValues.getJob_tm().replaceAll("\\s+", " "));

            holder.jobExpi.setText(tempValues.getJob_expir().replaceAll("\\s+", " "));
            holder.jobExp.setText(tempValues.getJob_exp().replaceAll("\\s+", " "));
            holder.jobSal.setText(tempValues.getJob_sal().replaceAll("\\s+", " "));
            // highlight the search keyword, matched literally
            String quotedKeyword = Pattern.quote(CarrersSearchResult.keyword);
            // Every case-insensitive match is replaced by the keyword itself wrapped in bold
            // coloured HTML, so the shown casing follows the keyword. With keyword "java", "Senior
            // Java Developer" becomes "Senior <b><font color='#eeab14'>java</font></b> Developer".
            // quoteReplacement stops any $ or \ in the keyword from being read as a group
            // reference.
            String regex = tempValues.getJob_tit().replaceAll("\\s+", " ").replaceAll("(?i)(" + quotedKeyword + ")", "<b><font color='#eeab14'>" + Matcher.quoteReplacement(CarrersSearchResult.keyword) + "</font></b>");
           holder.jobTit.setText(Html.fromHtml(regex));

            // Location and domain use the trimmed keyword as replacement text, but the pattern
            // still uses the untrimmed keyword, so a keyword with a trailing space only matches
            // where that space also appears.
            regex = tempValues.getJob_loc().replaceAll("\\s+", " ").replaceAll("(?i)(" + quotedKeyword + ")", "<b><font color='#eeab14'>" + Matcher.quoteReplacement(CarrersSearchResult.keyword.trim()) + "</font></b>");
            holder.jobLoc.setText(Html.fromHtml(regex));
            regex = tempValues.getJob_dom().replaceAll("\\s+", " ").replaceAll("(?i)(" + quotedKeyword + ")", "<b><font color='#eeab14'>" + Matcher.quoteReplacement(CarrersSearchResult.keyword.trim()) + "</font></b>");
            holder.jobDomain.setText(Html.fromHtml(regex));


            holder.itemView.setOnClickListener(new SearchJobRecyclerAdapter.OnItemClickListener(position));


        }

        // Sets the default apply label. Personal references show "Applied" when is_applied is "1"
        // and never show the reference link. Other references always say "Apply" and show the link
        // only when it is non-empty. The type check further down can overwrite this label.
        if(tempValues.getReference_type().equals("personal")){
            holder.refLink.setVisibility(View.GONE);
            if(tempValues.getIs_applied().equals("1")){
                holder.apply.setText("Applied");
            }else {
                holder.apply.setText("Apply");
            }
        }else{
            holder.apply.setText("Apply");
            if(tempValues.getReflink().equals("")){
                holder.refLink.setVisibility(View.GONE);
            }else {
                holder.refLink.setVisibility(View.VISIBLE);
            }
        }

        holder.refLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All whitespace is removed, not collapsed, so a link broken across lines becomes
                // one URL before it is validated.
                String refLink=((JobSetters)data.get(position)).getReflink().replaceAll("\\s+", "");
                if (URLUtil.isValidUrl(refLink)) {
                    System.out.println("refLink:" + refLink);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(refLink));
                    activity.startActivity(i);
                }else{
                    Toast.makeText(activity,"Reference link is invalid",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.approveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed share text is used both as the message body and as the chooser
                // title.
                String share_job = ((JobSetters) data.get(position)).getShare_job();

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_job.replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser(sendIntent, share_job.replaceAll("\\s+", " ")));
            }
        });
        holder.apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                SharedPreferences.Editor edit;
                // The branch is chosen from the label text at tap time, so these strings must
                // match the labels set during binding exactly.
                if (holder.apply.getText().toString().equals("View")) {
                    JobSetters tempValues = (JobSetters) data.get(position);

                    // Both values are committed, which writes synchronously, before JobDetails
                    // starts.
                    edit = sharePref.edit();

                    edit.putString("shareContentJobs", tempValues.getShare_job());
                    edit.commit();
                    edit.putString("jobID", tempValues.getJob_id());
                    edit.commit();

                    Intent job_details = new Intent(activity,
                            JobDetails.class);
                    job_details.putExtra("tit", tempValues.getJob_token());
                    job_details.putExtra("jobID", tempValues.getJob_id());
                    activity.startActivity(job_details);
                }
                else if (holder.apply.getText().toString().equals("Applied")) {
                    Toast.makeText(activity,"Already you have applied to this job",Toast.LENGTH_SHORT).show();
                } else {
                    // Any other label, such as "Apply", asks for confirmation in a dialog before
                    // applying.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_cancelrequest);
                    Button ok = (Button) dialog.findViewById(R.id.ok);
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    text.setText("Are you sure to apply this job ?");


                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            JobSetters tempValues = (JobSetters) data.get(position);
                            SharedPreferences.Editor edit = sharePref.edit();
                            // The id is committed before the task starts because JobApply reads
                            // "jobID" from preferences in its background step; it is not passed to
                            // the task as a parameter.
                            edit.putString("jobID", tempValues.getJob_id());
                            edit.commit();
                            JobApply apply = new JobApply();
                            apply.execute();

                            dialog.dismiss();
                        }

                    });
                    dialog.show();
                }


            }

        });

        // This runs after the default label is set. "expired" relabels the button "View" and any
        // type other than "active" or "expired" relabels it "Applied", so only "active" keeps the
        // label chosen above.
        if (type.equals("active")) {

            holder.apply.setVisibility(View.VISIBLE);
        } else if(type.equals("expired")) {

            holder.apply.setVisibility(View.GONE);
            holder.apply.setText("View");
        }else{
            holder.apply.setText("Applied");
            holder.apply.setVisibility(View.VISIBLE);
        }
        // Performs the same preference writes and passes the same JobDetails extras as the "View"
        // branch of the apply button.
        holder.relativeJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobSetters tempValues = (JobSetters) data.get(position);

                SharedPreferences.Editor edit = sharePref.edit();

                edit.putString("shareContentJobs", tempValues.getShare_job());
                edit.commit();
                edit.putString("jobID", tempValues.getJob_id());
                edit.commit();

                Intent job_details = new Intent(activity,
                        JobDetails.class);
                job_details.putExtra("tit", tempValues.getJob_token());
                job_details.putExtra("jobID", tempValues.getJob_id());
                activity.startActivity(job_details);
            }
        });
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
        public void onClick(View view) {
        }
    }
    /**
     * The message is never assigned in the shown code, so a failed apply shows an empty toast. The
     * flag is shared by the adapter and is reset to false before each apply starts.
     */
    String message = "";
    boolean flag = false;

    /**
     * Posts the apply request off the main thread behind a blocking progress dialog. The outcome
     * travels through the adapter's flag field, not the task result, since doInBackground always
     * returns null.
     */
    class JobApply extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset here so a success from an earlier run cannot carry over into this one.
            flag = false;
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                // Missing preference values fall back to empty strings, and those are sent
                // unchanged.
                String uId = sharePref.getString("userId", "");
                String jId = sharePref.getString("jobID", "");
                JSONObject jObj = new JSONObject();
                jObj.put("user_id", uId);
                jObj.put("job_id", jId);


                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);


                System.out.println("loginValid1234566:" + jObj.toString());

                url = Utils.MasterUrl1 + "applyjob.php";

                System.out.println("loginValid12:logV");
                // Prepare a request object
                HttpPost httppost = new HttpPost(url);
                // The body {"user_id": ..., "job_id": ...} is sent with an application/json
                // content type.
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jObj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));

                httppost.setEntity(se);
                HttpResponse response1 = httpclient.execute(httppost);
                String responseBody = EntityUtils.toString(response1
                        .getEntity());


                // A body that is not JSON, or that has no "status", throws JSONException. That
                // exception is only printed, and flag stays false.
                JSONObject jsonObject = new JSONObject(responseBody);

                String status = jsonObject.getString("status");
                // Only the exact string "OK" counts as success; any other status leaves flag
                // false.
                if (status.equals("OK")) {
                    flag = true;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Other failures, such as network errors, are reported to the application's
                // tracker and also leave flag false.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground, so flag already holds this run's
            // outcome.
            pd.dismiss();
            if (flag) {
                Toast.makeText(activity,"Job applied successfully",Toast.LENGTH_SHORT).show();
                // On success the user is sent to JobsMainActivity.
                Intent explore = new Intent(activity, JobsMainActivity.class);


                activity.startActivity(explore);

            } else {
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * A RecyclerView adapter that lists the jobs the user has posted, read from a raw list whose
 * elements are cast to JobSetters. Binding fills the job texts with whitespace collapsed, shows or
 * hides a personal marker and shows approval status. It wires three taps: more opens PostNewJob
 * with the job's token and id as extras. apply stores the job id and name in the "app" preferences
 * and opens ApplicationsView. The job area stores share text and id in the same preferences and
 * opens JobDetails. The field tempValues is shared by all rows and rewritten on every bind, so the
 * click handlers fetch their row again from data.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.ApplicationsView;
import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.PostNewJob;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.JobSetters;

import java.util.ArrayList;

public class MyJobsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Untyped list; each element is cast to JobSetters, so any other element type throws
     * ClassCastException on bind or click.
     */
    private ArrayList data;
    private static LayoutInflater inflater = null;
    public Resources res;
    /**
     * Shared across all rows and overwritten on every bind and click, so by the time a click
     * arrives it may hold another row's job.
     */
    JobSetters tempValues = null;
    int pos;
    private Context activity;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int index = 0;
    String id = "";
    String type;
    boolean flag = false;

    SharedPreferences sharePref;

    public MyJobsAdapter(Context a, ArrayList d, Resources resLocal, String status) {

        /* Take passed values */
        activity = a;
        data = d;
        res = resLocal;
        type = status;

        // The "app" preferences file passes the selected job to ApplicationsView and JobDetails.
        sharePref = a.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params without attaching
        // it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myjobs, parent, false);
        return JobsRecyclerItems.newInstance(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder always returns a JobsRecyclerItems.
        JobsRecyclerItems jobItems = (JobsRecyclerItems) holder;

        /*************
         * Get each Model object from Arraylist
         ********/
        if(data.size() > 0){
            tempValues = null;
            tempValues = (JobSetters) data.get(position);

            // Each text has runs of whitespace collapsed to one space, for example "Senior
            // Developer\n" shows as "Senior Developer ".
            jobItems.jobTit.setText(tempValues.getJob_tit().replaceAll("\\s+", " "));
            jobItems.jobCmpany.setText(tempValues.getJob_cmpy().replaceAll("\\s+", " "));
            jobItems.jobPostAgo.setText(tempValues.getJob_tm().replaceAll("\\s+", " "));
            jobItems.jobExpi.setText(tempValues.getJob_expir().replaceAll("\\s+", " "));
            jobItems.jobDomain.setText(tempValues.getJob_dom().replaceAll("\\s+", " "));
            jobItems.jobExp.setText(tempValues.getJob_exp().replaceAll("\\s+", " "));
            jobItems.jobLoc.setText(tempValues.getJob_loc().replaceAll("\\s+", " "));
            jobItems.jobSal.setText(tempValues.getJob_sal().replaceAll("\\s+", " "));
            jobItems.appcount.setText("Applications: " + tempValues.getApplication().replaceAll("\\s+", " "));

            // Only an exact "personal" shows the marker. INVISIBLE keeps its space in the layout,
            // so rows stay aligned either way.
            if (tempValues.getPersonal().equals("personal")) {
                jobItems.rel.setVisibility(View.VISIBLE);
            } else {
                jobItems.rel.setVisibility(View.INVISIBLE);
            }

            // Status "1" shows as approved with a check icon; any other value shows as pending.
            if (tempValues.getStatus().equals("1")) {
                jobItems.appcount1.setText("Approved");
                jobItems.approveImage.setImageResource(R.mipmap.check_profile);
            } else {
                jobItems.appcount1.setText("Pending Approval");
                jobItems.approveImage.setImageResource(R.mipmap.pending);
            }

            jobItems.itemView.setOnClickListener(new OnItemClickListener(position));
        }

        // Uses tempValues set just above in this same bind, so it shows this row's application
        // count.
        jobItems.apply.setText("Applicants: " + tempValues.getApplication().toString());

        jobItems.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempValues = null;
                // The row is fetched again by its captured position because the shared tempValues
                // may belong to a later-bound row.
                tempValues = (JobSetters) data.get(position);

                // PostNewJob receives the job token as "tit", the id as "jobID" and the flag
                // "jobs" set to "1".
                Intent share = new Intent(activity, PostNewJob.class);
                share.putExtra("tit", tempValues.getJob_token());
                share.putExtra("jobID", tempValues.getJob_id());
                share.putExtra("jobs", "1");
                activity.startActivity(share);
            }
        });

        jobItems.apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempValues = null;
                tempValues = (JobSetters) data.get(position);
                // The two synchronous commits store jobIdApp and jobName before ApplicationsView
                // starts, so that screen can read them from the "app" file.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("jobIdApp", tempValues.getJob_id());
                editor.commit();
                editor.putString("jobName", tempValues.getJob_tit());
                editor.commit();
                Intent jobView = new Intent(activity, ApplicationsView.class);
                jobView.putExtra("jobs", "1");
                activity.startActivity(jobView);
            }
        });

        jobItems.relativeJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local variable instead of the shared field, so this handler always uses its
                // own row.
                JobSetters job = (JobSetters) data.get(position);

                SharedPreferences.Editor editor = sharePref.edit();
                // The share text and job id go to preferences, and the token and id are also
                // passed as extras to JobDetails.
                editor.putString("shareContentJobs", job.getShare_job());
                editor.commit();

                editor.putString("jobID", job.getJob_id());
                editor.commit();

                Intent jobView = new Intent(activity, JobDetails.class);
                jobView.putExtra("tit", job.getJob_token());
                jobView.putExtra("jobID", job.getJob_id());
                activity.startActivity(jobView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the caller's list, so the caller must notify the adapter after
        // changing it.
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
}

/*
 * Shows a list of JobSetters in a RecyclerView, one row per job with its title, company, expiry
 * and location. Tapping a row writes the job's share text, id and the type "active" to the "app"
 * preferences. It then opens JobDetails with the job token, id and type as extras.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.helpers.JobSetters;

import java.util.ArrayList;

public class JobsSectionAdapter extends RecyclerView.Adapter<JobsSectionAdapter.SingleItemRowHolder> {
	/**
	 * Raw list; every element is cast to JobSetters when bound or tapped, so any other element
	 * type throws ClassCastException.
	 */
	private ArrayList data;
	private Context activity;
	SharedPreferences sharePref;
	JobSetters tempValues = null;
	String type = "";
	public JobsSectionAdapter(Context context, ArrayList results) {
		this.activity = context;
		this.data = results;
		sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	@Override
	public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_section_recycler_adapter, null);
		SingleItemRowHolder mh = new SingleItemRowHolder(v);
		return mh;
	}

	@Override
	public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
		tempValues = null;
		tempValues = (JobSetters) data.get(position);
		// Runs of whitespace, including line breaks, become one space, e.g. "Senior\n  Engineer"
		// shows as "Senior Engineer".
		holder.jobTit.setText(tempValues.getJob_tit().replaceAll("\\s+"," "));
		holder.jobCmpany.setText(tempValues.getJob_cmpy().replaceAll("\\s+"," "));
		holder.jobExpi.setText(tempValues.getJob_expir().replaceAll("\\s+"," "));
		holder.jobLoc.setText(tempValues.getJob_loc().replaceAll("\\s+"," "));
		// Both branches set margins because recycled rows keep their last params; only the final
		// row also gets a 20 px right margin, e.g. with 3 items position 2 gets (20,0,20,0).
		if (position == data.size() - 1) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeJob.getLayoutParams();
			layoutParams.setMargins(20, 0, 20, 0);
			holder.relativeJob.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeJob.getLayoutParams();
			layoutParams.setMargins(20, 0, 0, 0);
			holder.relativeJob.setLayoutParams(layoutParams);
		}

		holder.relativeJob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the item again by the position captured when the row was bound.
				JobSetters jobSetters = (JobSetters) data.get(position);
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("shareContentJobs",jobSetters.getShare_job());
				// commit after each put writes synchronously, so the three values are stored
				// before JobDetails starts.
				editor.commit();
				editor.putString("jobID",jobSetters.getJob_id());
				editor.commit();
				editor.putString("type","active");
				editor.commit();
				Intent intent = new Intent(activity,JobDetails.class);
				intent.putExtra("tit",jobSetters.getJob_token());
				intent.putExtra("jobID",jobSetters.getJob_id());
				intent.putExtra("type","active");
				activity.startActivity(intent);
			}
		});
	}
	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return (null != data ? data.size() : 0);
	}

	/**
	 * Caches view lookups for one row; findViewById runs once per inflated row, not per bind.
	 */
	public class SingleItemRowHolder extends RecyclerView.ViewHolder {
		public TextView jobTit;
		public TextView jobCmpany;
		public TextView jobExpi;
		public TextView jobDomain;
		public TextView jobLoc;
		public TextView jobPostAgo;
		public TextView jobSal;
		public TextView jobExp;
		public TextView viewJob;
		RelativeLayout relativeJob;
		TextView share;
		public SingleItemRowHolder(View view) {
			super(view);
			this.jobTit = (TextView) view.findViewById(R.id.job_tit);
			this.jobCmpany = (TextView) view.findViewById(R.id.job_cmpany);
			this.jobExpi = (TextView)view.findViewById(R.id.job_expi);
			this.jobDomain = (TextView) view.findViewById(R.id.job_domain);
			this.jobLoc = (TextView)view.findViewById(R.id.job_loc);
			this.relativeJob = (RelativeLayout)view.findViewById(R.id.relativeJob);
			this.share = (TextView) view.findViewById(R.id.share);
		}
	}
}

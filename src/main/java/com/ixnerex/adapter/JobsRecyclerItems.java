/*
 * Holds the child views of one job row. newInstance finds each view by id in an inflated row and
 * passes it to the constructor, which only stores it. Adapters then read these fields to fill in
 * text and attach listeners. The row layout must contain every id looked up here, because an
 * absent id makes findViewById return null, and that null is stored as the field.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class JobsRecyclerItems extends RecyclerView.ViewHolder {
    /**
     * Public, so adapters in other packages can set the text; the remaining fields are
     * package-private.
     */
    public TextView jobTit, jobCmpany, jobPostAgo, jobExpi, viewJob, jobDomain, jobExp, jobLoc, jobSal;
    RelativeLayout relativeJob;
    TextView share, appcount, appcount1;
    RelativeLayout rel, rel1;
    ImageView approveImage;
    TextView more, apply;
    RelativeLayout relativeapply;
    FrameLayout frameLayout;

    /**
     * Takes views that have already been looked up. itemView goes to the superclass, so
     * RecyclerView tracks and recycles this row.
     */
    public JobsRecyclerItems(View itemView, TextView jobTit, TextView jobCmpany, TextView jobPostAgo, TextView jobExpi, TextView viewJob, TextView jobDomain, TextView jobExp, TextView jobLoc, TextView jobSal, RelativeLayout relativeJob, TextView share, TextView appcount, RelativeLayout rel, RelativeLayout rel1, TextView appcount1, ImageView approveImage, TextView more, TextView apply, RelativeLayout relativeapply, FrameLayout frameLayout) {

        super(itemView);
        this.jobTit = jobTit;
        this.jobCmpany = jobCmpany;
        this.jobPostAgo = jobPostAgo;
        this.jobExpi = jobExpi;
        this.viewJob = viewJob;
        this.jobDomain = jobDomain;
        this.jobExp = jobExp;
        this.jobLoc = jobLoc;
        this.jobSal = jobSal;
        this.relativeJob = relativeJob;
        this.share = share;
        this.appcount = appcount;
        this.rel = rel;
        this.rel1 = rel1;
        this.appcount1 = appcount1;
        this.approveImage = approveImage;
        this.more = more;
        this.apply = apply;
        this.relativeapply = relativeapply;
        this.frameLayout = frameLayout;


    }

    /**
     * The only place where layout ids are mapped to fields. Each cast must match the view type in
     * the layout, or it throws ClassCastException.
     */
    public static JobsRecyclerItems newInstance(View itemView) {
        TextView jobTit = (TextView) itemView.findViewById(R.id.job_tit);
        TextView jobCmpany = (TextView) itemView.findViewById(R.id.job_cmpany);
        TextView jobPostAgo = (TextView) itemView.findViewById(R.id.job_post_ago);

        TextView jobExpi = (TextView) itemView.findViewById(R.id.job_expi);

        TextView viewJob = (TextView) itemView.findViewById(R.id.view_job);

        TextView jobDomain = (TextView) itemView.findViewById(R.id.job_domain);

        TextView jobExp = (TextView) itemView.findViewById(R.id.job_exp);
        TextView jobLoc = (TextView) itemView.findViewById(R.id.job_loc);

        TextView jobSal = (TextView) itemView.findViewById(R.id.job_sal);
        RelativeLayout relativeJob = (RelativeLayout) itemView.findViewById(R.id.relativeJob);

        TextView share = (TextView) itemView.findViewById(R.id.share);

        TextView appcount = (TextView) itemView.findViewById(R.id.appcount);
        RelativeLayout rel = (RelativeLayout) itemView.findViewById(R.id.rel);
        TextView appcount1 = (TextView) itemView.findViewById(R.id.appcount1);
        RelativeLayout rel1 = (RelativeLayout) itemView.findViewById(R.id.rel1);
        ImageView approveImage = (ImageView) itemView.findViewById(R.id.approveImage);
        TextView more = (TextView) itemView.findViewById(R.id.more);
        TextView apply = (TextView) itemView.findViewById(R.id.apply);

        RelativeLayout relativeapply = (RelativeLayout) itemView.findViewById(R.id.relativeapply);

        FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);

        // Many of these arguments share the TextView type, so swapping two of them would still
        // compile but would bind the wrong view. The order here matches the constructor's
        // parameter list.
        return new JobsRecyclerItems(itemView, jobTit, jobCmpany, jobPostAgo, jobExpi, viewJob, jobDomain, jobExp, jobLoc, jobSal, relativeJob, share, appcount, rel, rel1, appcount1, approveImage, more, apply, relativeapply, frameLayout);
    }
}

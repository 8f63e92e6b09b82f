/*
 * Holds the views of one job row: title, company, timing, domain, experience, location, salary,
 * the applicant-count areas, the approval image, and the share, more, apply and referral-link
 * views. newInstance looks up each view by its id in the inflated row and hands it to the
 * constructor, which stores it so an adapter can fill and wire the row without searching the view
 * tree on every bind.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class ActiveJobsRecyclerItems extends RecyclerView.ViewHolder {

    public TextView jobTit,jobCmpany,jobPostAgo,jobExpi,viewJob,jobDomain,jobExp,jobLoc,jobSal;
    RelativeLayout relativeJob;
    TextView share;
    TextView appcount;
    RelativeLayout rel;
    RelativeLayout rel1;
    TextView appcount1;
    ImageView approveImage;
    TextView more;
    TextView apply;
    RelativeLayout relativeapply;
    FrameLayout frameLayout;
    TextView view;
    TextView refLink;
    /**
     * Parameters map to fields one for one, in the same order newInstance passes them. The row
     * root goes only to super, where it becomes itemView.
     */
    public ActiveJobsRecyclerItems(View view,TextView jobTit,TextView jobCmpany,TextView jobPostAgo,TextView jobExpi,
                                   TextView viewJob,TextView jobDomain,TextView jobExp,TextView jobLoc,TextView jobSal,
                                   RelativeLayout relativeJob,TextView share,TextView appcount, RelativeLayout rel,
                                   RelativeLayout rel1,TextView appcount1, ImageView approveImage,TextView more,TextView apply,
                                   RelativeLayout relativeapply, FrameLayout frameLayout,TextView view1,TextView refLink) {
        super(view);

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
        this.rel =rel;
        this.rel1 =rel1;
        this.appcount1 = appcount1;
        this.approveImage = approveImage;
        this.more= more;
        this.apply = apply;
        this.relativeapply =relativeapply;
        this.frameLayout = frameLayout;
        // The view field holds the TextView with id view, taken from view1, not the row root; the
        // root stays in itemView.
        this.view = view1;
        this.refLink = refLink;
    }

    /**
     * Look-ups may run in any order, since each is matched by id; only the argument order in the
     * constructor call below has to match.
     */
    public static ActiveJobsRecyclerItems newInstance(View view) {
        TextView jobTit = (TextView) view.findViewById(R.id.job_tit);
        TextView jobCmpany = (TextView) view.findViewById(R.id.job_cmpany);
        TextView jobPostAgo = (TextView) view.findViewById(R.id.job_post_ago);
        TextView jobExpi = (TextView) view.findViewById(R.id.job_expi);
        TextView viewJob = (TextView) view.findViewById(R.id.view_job);
        TextView jobDomain = (TextView) view.findViewById(R.id.job_domain);
        TextView jobExp = (TextView) view.findViewById(R.id.job_exp);
        TextView jobLoc = (TextView) view.findViewById(R.id.job_loc);
        TextView jobSal = (TextView) view.findViewById(R.id.job_sal);
        RelativeLayout relativeJob = (RelativeLayout)view.findViewById(R.id.relativeJob);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView appcount = (TextView) view.findViewById(R.id.appcount);
        RelativeLayout rel = (RelativeLayout)view.findViewById(R.id.rel);
        TextView appcount1 = (TextView) view.findViewById(R.id.appcount1);
        RelativeLayout rel1 = (RelativeLayout)view.findViewById(R.id.rel1);
        ImageView approveImage = (ImageView)view. findViewById(R.id.approveImage);
        TextView more= (TextView) view.findViewById(R.id.more);
        TextView apply = (TextView) view.findViewById(R.id.apply);
        RelativeLayout relativeapply = (RelativeLayout)view.findViewById(R.id.relativeapply);
        FrameLayout frameLayout = (FrameLayout)view. findViewById(R.id.frameLayout);
        TextView view1 = (TextView) view.findViewById(R.id.view);
        TextView refLink = (TextView) view.findViewById(R.id.refLink);

        // rel is passed before rel1 and appcount1, matching the constructor's parameter order.
        return new ActiveJobsRecyclerItems(view,jobTit,jobCmpany,jobPostAgo,jobExpi,viewJob,jobDomain,jobExp,jobLoc,jobSal,
                        relativeJob,share,appcount,rel,rel1,appcount1, approveImage,more,apply,relativeapply,
                        frameLayout,view1,refLink);
    }
}

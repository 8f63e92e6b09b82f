/*
 * Holds one recycler row's child views, found once in the constructor so that binding code can set
 * text, images and the swipe-reveal layout without repeated lookups.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.ixnerex.alumbook.R;

public class AlumniClassRecyclerHolder extends RecyclerView.ViewHolder {
	// View holder for an alumni row in a recycler view


	public TextView alumniEduDr;

	public TextView alumniNameDr;
	public TextView alumniLocDr;
	public TextView alumniPos;
	public TextView message, call, more;
	public RelativeLayout moreLayout, messageLayout, callLayout;
	public ImageView alum_stat;
	public ImageView alum_and;
	public ImageView alumImg;
	/**
	 * These and activeText are package-private, so only code in com.ixnerex.adapter can reach
	 * them.
	 */
	ImageView messageImg, callImg;
	public RelativeLayout relativeLayout1;
	TextView  activeText;
	public SwipeRevealLayout swipe_layout_1;

	/**
	 * vi must be inflated from a layout with these ids; an id it lacks makes findViewById return
	 * null for that field.
	 */
	public AlumniClassRecyclerHolder(View vi) {
		super(vi);
		alumniEduDr = (TextView) vi.findViewById(R.id.alumni_edu_dr);
		alumImg = (ImageView) vi.findViewById(R.id.alum_img);
		alumniNameDr = (TextView) vi.findViewById(R.id.alumni_name_dr);
		alumniLocDr = (TextView) vi.findViewById(R.id.alumni_loc_dr);
		alumniPos = (TextView) vi.findViewById(R.id.alumni_pos);
		// The badge is looked up by the id alum_stat1 here, while the ListView adapters use
		// alum_stat.
		alum_stat = (ImageView) vi.findViewById(R.id.alum_stat1);
		alum_and = (ImageView) vi.findViewById(R.id.alum_andr);
		message = (TextView) vi.findViewById(R.id.message);
		call = (TextView) vi.findViewById(R.id.call);
		more = (TextView) vi.findViewById(R.id.more);
		relativeLayout1 = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
		moreLayout = (RelativeLayout) vi.findViewById(R.id.moreLayout);
		messageLayout = (RelativeLayout) vi.findViewById(R.id.messageLayout);
		callLayout = (RelativeLayout) vi.findViewById(R.id.callLayout);
		messageImg = (ImageView) vi.findViewById(R.id.messageImg);
		callImg = (ImageView) vi.findViewById(R.id.callImg);
		activeText = (TextView) vi.findViewById(R.id.activeText);
		swipe_layout_1 = (SwipeRevealLayout) vi.findViewById(R.id.swipe_layout_1);

	}

}

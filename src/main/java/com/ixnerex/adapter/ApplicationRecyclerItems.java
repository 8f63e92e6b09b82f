/*
 * Holds the view references for one swipeable alumni row: name, degree, location, position, photo,
 * status and platform icons, and the message, call and more controls with their layouts. The
 * constructor looks each view up by id once, so binding code reads these fields instead of
 * searching the view tree again. The holder registers itself as the click listener of the row's
 * root view and shows a toast with its position when tapped. Fields without a modifier are
 * package-private, so only classes in this package can reach them.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RounderImageView;

@SuppressWarnings({"unused", "deprecation"})
//Recycler View Item click Listener
public class ApplicationRecyclerItems extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView alumniEduDr;
    // Uses the project's RounderImageView type, so the alum_img view in the layout must be of that
    // class or the cast fails.
    public RounderImageView alumImg;
    public TextView alumniNameDr;
    public TextView alumniLocDr;
    public TextView alumniPos;
    public ImageView alum_and, alum_stat;
    RelativeLayout relativeLayout1;
    ProgressBar progressBar6;
    LinearLayout detaileLayout;
    FrameLayout frameLayout;
    TextView message, call, more, appliedon;
    RelativeLayout callLayout, messageLayout, moreLayout;
    public ImageView callImage;
    // The swipe container that reveals the action buttons; an adapter can pass it to a
    // ViewBinderHelper to keep its open state.
    SwipeRevealLayout swipe_layout_1;

    public ApplicationRecyclerItems(View v) {
        super(v);
        // Registered before the lookups, so a tap on the root view reaches onClick below.
        v.setOnClickListener(this);

        alumniEduDr = (TextView) v.findViewById(R.id.alumni_edu_dr);
        alumImg = (RounderImageView) v.findViewById(R.id.alum_img);
        alumniNameDr = (TextView) v.findViewById(R.id.alumni_name_dr);
        alumniLocDr = (TextView) v.findViewById(R.id.alumni_loc_dr);
        alumniPos = (TextView) v.findViewById(R.id.alumni_pos);
        alum_stat = (ImageView) v.findViewById(R.id.alum_stat1);
        alum_and = (ImageView) v.findViewById(R.id.alum_andr);
        relativeLayout1 = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
        progressBar6 = (ProgressBar) v.findViewById(R.id.progressBar6);
        detaileLayout = (LinearLayout) v.findViewById(R.id.detaileLayout);
        frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
        message = (TextView) v.findViewById(R.id.message);
        call = (TextView) v.findViewById(R.id.call);
        more = (TextView) v.findViewById(R.id.more);
        appliedon = (TextView) v.findViewById(R.id.appliedon);
        callLayout = (RelativeLayout) v.findViewById(R.id.callLayout);
        messageLayout = (RelativeLayout) v.findViewById(R.id.messageLayout);
        moreLayout = (RelativeLayout) v.findViewById(R.id.moreLayout);
        callImage = (ImageView) v.findViewById(R.id.callImage);
        swipe_layout_1 = (SwipeRevealLayout) v.findViewById(R.id.swipe_layout_1);

    }

    @Override
    public void onClick(View v) {
        // getPosition is the deprecated position accessor; the toast reports the position of the
        // tapped row.
        Toast.makeText(v.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }

}

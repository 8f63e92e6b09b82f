/*
 * A RecyclerView row holder that finds each child view of one alumni row once, at construction,
 * and keeps them in fields for the code that binds the row. It also registers itself as the whole
 * row's click listener, so a tap anywhere on the row shows a short toast naming the row's
 * position. Fields without a modifier are package-private, so only classes in this package can
 * reach them.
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

public class AlumSearchRecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView alum_stat,alum_and;
    public TextView alumniEduDr, alumniNameDr, alumniLocDr, alumniPos;
    public RounderImageView alumImg;
    RelativeLayout relativeLayout1,moreLayout,messageLayout,callLayout;
    ProgressBar progressBar6;
    TextView message,call,more;
    SwipeRevealLayout swipe_layout_1;
    ImageView messageImg,callImg;
    LinearLayout detaileLayout;
    FrameLayout frameLayout;


    public AlumSearchRecyclerViewHolders(View itemView) {
        super(itemView);
        // The listener is attached before any lookup. A click goes to onClick below, whatever the
        // bound data is.
        itemView.setOnClickListener(this);
        alumniEduDr = (TextView) itemView.findViewById(R.id.alumni_edu_dr);
        alumImg = (RounderImageView) itemView.findViewById(R.id.alum_img);
        alumniNameDr = (TextView) itemView.findViewById(R.id.alumni_name_dr);
        alumniLocDr = (TextView) itemView
                .findViewById(R.id.alumni_loc_dr);
        alumniPos = (TextView) itemView
                .findViewById(R.id.alumni_pos);
        // The status icon is read from the id alum_stat1, which is a different id from the one the
        // list adapters use for their field of the same name.
        alum_stat = (ImageView) itemView.findViewById(R.id.alum_stat1);
        alum_and = (ImageView) itemView.findViewById(R.id.alum_andr);
        relativeLayout1 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout1);
        progressBar6 = (ProgressBar) itemView.findViewById(R.id.progressBar6);

        detaileLayout = (LinearLayout) itemView.findViewById(R.id.detaileLayout);
        frameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
        message = (TextView) itemView.findViewById(R.id.message);
        call = (TextView) itemView.findViewById(R.id.call);
        more = (TextView) itemView.findViewById(R.id.more);
        messageImg = (ImageView) itemView.findViewById(R.id.messageImg);
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.moreLayout);
        messageLayout = (RelativeLayout) itemView.findViewById(R.id.messageLayout);
        callLayout = (RelativeLayout) itemView.findViewById(R.id.callLayout);
        callImg = (ImageView) itemView.findViewById(R.id.callImg);
        swipe_layout_1 = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout_1);
    }

    @Override
    public void onClick(View view) {
        // The position is read when the click happens, not stored at bind time, so a reused holder
        // reports the row it shows now.
        Toast.makeText(view.getContext(), "Clicked Country Position = " + getPosition(), Toast.LENGTH_SHORT).show();
    }
}

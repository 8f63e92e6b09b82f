/*
 * Holds the views of one need row so the adapter can fill them on each bind without searching the
 * layout again. newInstance looks up each view by id in the inflated row, then passes them all to
 * the constructor. The constructor only stores them. Fields with no access modifier are
 * package-private, so only code in this package, such as the adapter's margin and share handling,
 * can reach them.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class AlumniNeedsRecyclerItems extends RecyclerView.ViewHolder {

    /**
     * Public text views that the adapter overwrites on every bind.
     */
    public TextView need_tit, need_cont, need_view, need_follow,
            need_dat, need_rep, need_uname, need_cou;
    public ImageView need_pic;
    /**
     * Package-private. The adapter changes needsLayout's margins and puts the share listener on
     * shareLayout.
     */
    RelativeLayout needsLayout, leftLayout1, centerLayout1;
    LinearLayout shareLayout;
    TextView detailsPage;

    /**
     * No lookups happen here. super(itemView) sets the holder's itemView, which the adapter uses
     * for the row tap listener.
     */
    public AlumniNeedsRecyclerItems(View itemView, TextView need_tit, ImageView need_pic, TextView need_cont, TextView need_view, TextView need_follow, TextView need_dat, TextView need_rep, TextView need_uname, TextView need_cou, RelativeLayout needsLayout, LinearLayout shareLayout, RelativeLayout centerLayout1, RelativeLayout leftLayout1, TextView detailsPage) {

        super(itemView);

        this.need_tit = need_tit;
        this.need_pic = need_pic;
        this.need_cont = need_cont;
        this.need_view = need_view;
        this.need_follow = need_follow;
        this.need_dat = need_dat;
        this.need_rep = need_rep;
        this.need_uname = need_uname;
        this.need_cou = need_cou;
        this.needsLayout = needsLayout;
        this.shareLayout = shareLayout;
        this.centerLayout1 = centerLayout1;
        this.leftLayout1 = leftLayout1;
        this.detailsPage = detailsPage;
    }

    /**
     * Each id is looked up once per created holder. If an id is missing, findViewById returns null
     * and the error only shows when the adapter uses that field. If a view has a different type,
     * the cast throws here instead.
     */
    static public AlumniNeedsRecyclerItems newInstance(View itemView) {

        TextView need_tit, need_cont, need_view, need_follow,
                need_dat, need_rep, need_uname, need_cou;
        RelativeLayout needsLayout, leftLayout1, centerLayout1;
        LinearLayout shareLayout;
        ImageView need_pic;
        TextView detailsPage;

        need_tit = (TextView) itemView.findViewById(R.id.need_tit);
        // Field and id names differ: need_pic comes from R.id.need_prof and need_cont from
        // R.id.need_des. A layout change must keep this mapping.
        need_pic = (ImageView) itemView.findViewById(R.id.need_prof);
        need_cont = (TextView) itemView.findViewById(R.id.need_des);
        need_view = (TextView) itemView.findViewById(R.id.need_vw);
        need_follow = (TextView) itemView.findViewById(R.id.need_follw);
        need_dat = (TextView) itemView.findViewById(R.id.posted_on);
        need_rep = (TextView) itemView.findViewById(R.id.need_cmts);
        need_uname = (TextView) itemView.findViewById(R.id.need_name);
        need_cou = (TextView) itemView.findViewById(R.id.need_edu);
        needsLayout = (RelativeLayout) itemView.findViewById(R.id.needLay);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.shareContent);
        centerLayout1 = (RelativeLayout) itemView.findViewById(R.id.centerLayout1);
        leftLayout1 = (RelativeLayout) itemView.findViewById(R.id.leftLayout1);
        detailsPage = (TextView) itemView.findViewById(R.id.detailsPage);

        return new AlumniNeedsRecyclerItems(itemView, need_tit, need_pic, need_cont, need_view, need_follow, need_dat, need_rep, need_uname, need_cou, needsLayout, shareLayout, centerLayout1, leftLayout1, detailsPage);
    }
}

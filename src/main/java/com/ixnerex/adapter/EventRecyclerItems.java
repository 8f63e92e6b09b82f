/*
 * Holds the child views of one list_new_events row so the adapter can fill them on each bind
 * without searching the layout again. newInstance finds every needed child by id and passes them
 * to the constructor, which only stores the references. Fields not set by the constructor stay
 * null, so binding code must use only the sixteen views passed in.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class EventRecyclerItems extends RecyclerView.ViewHolder {

	public TextView upEvntName;
    /**
     * likeImage is set by the constructor; share is never assigned and stays null.
     */
    ImageView likeImage,share;
	public TextView upEvtAddr;
	public TextView likeText;
	public TextView upEvntChap;
	public TextView upevntNewsVw;
	public Button upactive;
    /**
     * Package-private, so the adapter in this package can reach it directly.
     */
    TextView searchText;
	public TextView upevntCmts;
	public TextView upEvntViewDetails;
	public TextView upEvntType;
	public TextView upEvntLoc,evntNewsDate;
	public ImageView evntImg;
	public Button upEvntLike;
	public TextView evntsReg;
	public RelativeLayout rel;
    RelativeLayout leftLayout;
    public TextView upevntNewsLikes;
	public Button comments ;
    public TextView  evntNewsTime;
    public TextView evntRegCnt;
    public RelativeLayout leftLayout1,centerLayout1,rightLayout1;
    RelativeLayout relativeLayout1;

	/**
	 * The arguments are positional and many share a type, so their order must match the
	 * newInstance call exactly or views get swapped without a compile error.
	 */
	public EventRecyclerItems(View view, TextView upEvntName, ImageView evntImg, TextView upEvtAddr,TextView upEvntChap1, TextView evntsReg, TextView evntRegCnt,
							   TextView evntNewsDate, RelativeLayout leftLayout1,RelativeLayout centerLayout1,RelativeLayout rightLayout1,ImageView likeImage,
							  TextView likeText,TextView searchText,TextView upevntCmts,RelativeLayout relativeLayout1) {
		super(view);
		this.upEvntName = upEvntName;
		this.evntImg = evntImg;
		this.upEvtAddr = upEvtAddr;
		this.upEvntChap = upEvntChap1;
		this.evntsReg = evntsReg;
		this.evntRegCnt = evntRegCnt;
		this.evntNewsDate = evntNewsDate;
        this.leftLayout1 = leftLayout1;
        this.centerLayout1 = centerLayout1;
        this.rightLayout1 = rightLayout1;
        this.likeImage = likeImage;
        this.likeText = likeText;
        this.searchText = searchText;
        this.upevntCmts = upevntCmts;
        this.relativeLayout1 = relativeLayout1;

	}

	/**************** CALLING VARIABLES FROM LAYOUT*************/
	public static EventRecyclerItems newInstance(View view) {
		TextView upEvntName;
		ImageView evntImg;
		TextView upEvtAddr;
		TextView upEvntChap,evntRegCnt,evntNewsDate;
		TextView evntsReg;
        RelativeLayout leftLayout1,centerLayout1,rightLayout1;
        ImageView likeImage;
        TextView likeText;
        RelativeLayout relativeLayout1;
        TextView upevntCmts,searchText;
		// Each cast must match the view type declared in the layout; an id missing from the layout
		// yields null, and the failure only shows when binding touches that field.
		upEvntName = (TextView) view.findViewById(R.id.up_evnt_name);
		evntImg = (ImageView) view.findViewById(R.id.evnt_img);
		upEvtAddr = (TextView) view.findViewById(R.id.up_evt_addr);
		upEvntChap = (TextView) view.findViewById(R.id.up_evnt_chap);
		// The like-count text comes from the id upevnt_news_vw1.
		likeText=(TextView) view.findViewById(R.id.upevnt_news_vw1);
		upevntCmts = (TextView) view.findViewById(R.id.upevnt_cmts);
		evntsReg = (TextView) view.findViewById(R.id.evnts_reg);
		evntRegCnt = (TextView) view.findViewById(R.id.evnt_reg_cnt);
		evntNewsDate = (TextView) view.findViewById(R.id.evnt_news_date);
        leftLayout1 = (RelativeLayout) view.findViewById(R.id.leftLayout1);
        centerLayout1 = (RelativeLayout) view.findViewById(R.id.centerLayout1);
        rightLayout1 = (RelativeLayout) view.findViewById(R.id.rightLayout1);
        likeImage = (ImageView) view.findViewById(R.id.likeImmg1);
        relativeLayout1=(RelativeLayout) view.findViewById(R.id.relativeLayout1);
        searchText=(TextView) view.findViewById(R.id.searchText);
		// upevntCmts and searchText come last, after likeText, matching the constructor's
		// parameter order.
		return new EventRecyclerItems(view, upEvntName, evntImg, upEvtAddr, upEvntChap, evntsReg, evntRegCnt,
                evntNewsDate,leftLayout1,centerLayout1,rightLayout1,likeImage,likeText,searchText,upevntCmts,relativeLayout1);
	}
}

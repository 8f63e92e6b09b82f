/*
 * Holds the views of one poll_list row, so the adapter can fill them without searching the layout
 * on every bind. newInstance finds each child by id once and hands them all to the constructor.
 * The constructor stores them in public fields that PollsRecyclerAdapter then writes to directly.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class PollsRecyclerItems extends RecyclerView.ViewHolder {

    public TextView pollTit;
    public TextView pollDes;
    public TextView pollansw;
    /**
     * Group holding the six option buttons; the adapter reads its checked id to work out the
     * option number.
     */
    public RadioGroup pollgrp;
    /**
     * poll1 to poll6 are the option slots in display order. Their layout ids run one step behind
     * their names, from poll for poll1 to poll5 for poll6.
     */
    public RadioButton poll1;
    public RadioButton poll2;
    public RadioButton poll3;
    public RadioButton poll4;
    public RadioButton poll5;
    public RadioButton poll6;
    /**
     * The submit and result controls are TextViews used as buttons. The adapter sets their click
     * listeners, and for submit also its text and enabled state.
     */
    public TextView pollSubmit;
    public TextView pollResult;
    public TextView pollEnds;
    public TextView pollAlumCnt;
    public TextView pollPostOn;
    public TextView pollChap;
    public TextView pollPostedBy;
    public TextView pollType;
    /**
     * Row container; the adapter colours its background for answered or expired polls and sets
     * margins on it for the first row.
     */
    public RelativeLayout rel;


    /**
     * Stores each view as given. Arguments must come in the declared order, because most are
     * TextViews and a swapped pair would still compile.
     */
    public PollsRecyclerItems(View itemView,
                              TextView pollTit,
                              TextView pollDes,
                              TextView pollansw,
                              RadioGroup pollgrp,
                              RadioButton poll1,
                              RadioButton poll2,
                              RadioButton poll3,
                              RadioButton poll4,
                              RadioButton poll5,
                              RadioButton poll6,
                              TextView pollSubmit,
                              TextView pollResult,
                              TextView pollEnds,
                              TextView pollAlumCnt,
                              TextView pollPostOn,
                              TextView pollChap,
                              TextView pollPostedBy,
                              TextView pollType,
                              RelativeLayout rel) {
        super(itemView);
        this.pollTit = pollTit;
        this.pollDes = pollDes;
        this.pollansw = pollansw;
        this.pollgrp = pollgrp;
        this.poll1 = poll1;
        this.poll2 = poll2;
        this.poll3 = poll3;
        this.poll4 = poll4;
        this.poll5 = poll5;
        this.poll6 = poll6;
        this.pollSubmit = pollSubmit;
        this.pollResult = pollResult;
        this.pollEnds = pollEnds;
        this.pollAlumCnt = pollAlumCnt;
        this.pollPostOn = pollPostOn;
        this.pollChap = pollChap;
        this.pollPostedBy = pollPostedBy;
        this.pollType = pollType;
        this.rel = rel;
    }

    /**
     * Expects a view inflated from poll_list, which is what onCreateViewHolder passes;
     * findViewById returns null for any id not found in that view's tree.
     */
    public static PollsRecyclerItems newInstance(View view) {
        TextView pollTit = view.findViewById(R.id.poll_tit);
        TextView pollDes = view.findViewById(R.id.poll_des);
        // The answer-count text is found under the id textView2.
        TextView pollansw = view.findViewById(R.id.textView2);
        RadioGroup pollgrp = view.findViewById(R.id.pollgrp1);
        // Each button is looked up by the id one step lower than its field name, so R.id.poll is
        // the first slot; the adapter's option numbering depends on this order.
        RadioButton poll1 = view.findViewById(R.id.poll);
        RadioButton poll2 = view.findViewById(R.id.poll1);
        RadioButton poll3 = view.findViewById(R.id.poll2);
        RadioButton poll4 = view.findViewById(R.id.poll3);
        RadioButton poll5 = view.findViewById(R.id.poll4);
        RadioButton poll6 = view.findViewById(R.id.poll5);
        TextView pollSubmit = view.findViewById(R.id.poll_submit);
        TextView pollResult = view.findViewById(R.id.poll_result);
        TextView pollEnds = view.findViewById(R.id.poll_ends);
        TextView pollAlumCnt = view.findViewById(R.id.poll_alum_cnt);
        TextView pollPostOn = view.findViewById(R.id.poll_post_on);
        TextView pollChap = view.findViewById(R.id.poll_chap);
        TextView pollPostedBy = view.findViewById(R.id.poll_posted_by);
        TextView pollType = view.findViewById(R.id.poll_type);
        RelativeLayout rel = view.findViewById(R.id.relativeLayout1);

        return new PollsRecyclerItems(view,
                                      pollTit,
                                      pollDes,
                                      pollansw,
                                      pollgrp,
                                      poll1,poll2,poll3, poll4, poll5, poll6,
                                      pollSubmit, pollResult,
                                      pollEnds, pollAlumCnt,
                                      pollPostOn, pollChap, pollPostedBy, pollType,
                                      rel);
    }

}

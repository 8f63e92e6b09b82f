/*
 * Holds the views of one message row. newInstance looks up the time, text, image, name and "not"
 * label, plus the container, by id in the given row view and hands them to the constructor, which
 * stores them unchanged. msg_image is found as a RounderImageView and kept as an ImageView.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RounderImageView;

public class MessageRecyclerItems extends RecyclerView.ViewHolder {
    TextView msg_time, msg_txt;
    ImageView msg_image;
    TextView msg_name;
    TextView msg_not;
    RelativeLayout rel;

    public MessageRecyclerItems(View itemView,TextView msg_time, TextView msg_txt,ImageView msg_image,TextView msg_name,TextView msg_not,RelativeLayout rel) {
        super(itemView);
        this.msg_time=msg_time;
        this.msg_txt=msg_txt;
        this.msg_image=msg_image;
        this.msg_name=msg_name;
        this.msg_not=msg_not;
        this.rel=rel;
    }



    /**
     * Any id the row view lacks leaves the matching field null.
     */
    public static MessageRecyclerItems newInstance(View parent) {
        TextView msg_time =  parent.findViewById(R.id.msg_time);
        TextView msg_txt = parent.findViewById(R.id.msg_txt);
        RounderImageView msg_image = parent.findViewById(R.id.msg_img);
        TextView msg_name = parent.findViewById(R.id.msg_name);
        TextView msg_not = parent.findViewById(R.id.msg_not);
        RelativeLayout msg_rel = parent.findViewById(R.id.rel);
        return new MessageRecyclerItems(parent,msg_time, msg_txt,msg_image,msg_name,msg_not,msg_rel);
    }
}

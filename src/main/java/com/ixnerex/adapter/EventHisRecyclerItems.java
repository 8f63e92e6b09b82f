/*
 * Keeps references to the views of one event row inside a RecyclerView holder. newInstance looks
 * each view up by id in an inflated row and passes them in a fixed order to the constructor, which
 * copies them into fields. Code in the same package then reads those fields when binding data. The
 * hand-off is positional, so the order of the arguments, not their names, decides which field ends
 * up holding which view.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.NestedListView;
import com.ixnerex.alumbook.R;

/**
 * Extends RecyclerView.ViewHolder so the list can reuse one instance per recycled row view. Fields
 * without a modifier are visible only to classes in this package, while the public ones are open
 * to any caller.
 */
public class EventHisRecyclerItems extends RecyclerView.ViewHolder {

    TextView commentCount;
    EditText evntCmt;
    TextView evntVw;
    TextView likeText;
    public RelativeLayout rel;
    TextView likecountImage;
    TextView evntName;
    TextView evntDay;
    TextView evntMnth;
    TextView evntTm;
    TextView evntDayname;
    TextView evntRegCnt;
    TextView upEvntReg;
    TextView evntType;
    TextView evntGut;
    TextView evntDes;
    TextView evntCmts;
    TextView evntTime;
    TextView evntDate;
    TextView evntPostd;
    TextView evntChap;
    ImageView evntImg;
    public ImageView likeImage;
    TextView evntCmtBtn;
    Button evntvwCmts;
    public RelativeLayout centerLayout1,leftLayout1,rightLayout1;
    EditText input_comment;
    NestedListView cmtList;
    TextView postBtn,likeTextcolor,likesCount,commentsCount,textView2;
    ImageView grey_Comment;
    RelativeLayout leftLayout;
    RelativeLayout rightLayoutCom;
    public ImageView share;
    LinearLayout shareLinear;
    TextView event_date;
    ImageView imageView2;

    /**
     * super(v) records v as itemView, the view RecyclerView recycles. Every other argument is a
     * plain reference stored without lookups or null checks, so a null passed in stays null in its
     * field.
     */
    public EventHisRecyclerItems(View v, TextView txtEvntName, TextView txtEvntDay, TextView txtEvntMnth, TextView txtEvntTm, TextView txtEvntDayname, TextView txtEvntRegCnt, TextView txtUpEvntReg, TextView txtEvntType, TextView txtText, TextView txtEvntGut, TextView txtEvntDes, TextView txtEvntCmts, ImageView imageView2, TextView txtEvntTime, TextView txtEvntDate, TextView txtEvntPostd, TextView txtEvntChap, TextView txtEvntCmtBtn, ImageView txtEvntImg, Button btnEvntvwCmts,LinearLayout shareLinears, ImageView imageLike, TextView textLike, EditText editComment, NestedListView crewList, TextView textComment, TextView textLikes, TextView textLikesCount, TextView textCommentsCount, RelativeLayout centerLayout, ImageView txtgrey_Comment,TextView txtEvent_date) {
        super(v);

        evntName = txtEvntName;
        evntDay = txtEvntDay;
        evntMnth = txtEvntMnth;
        evntTm = txtEvntTm;
        evntDayname = txtEvntDayname;
        shareLinear=shareLinears;
        evntRegCnt = txtEvntRegCnt;
        upEvntReg = txtUpEvntReg;
        evntType = txtEvntType;
        evntGut = txtEvntGut;
        evntDes = txtEvntDes;
        evntCmts = txtEvntCmts;
        evntTime = txtEvntTime;
        evntDate = txtEvntDate;
        evntPostd = txtEvntPostd;
        evntChap = txtEvntChap;
        evntImg = txtEvntImg;
        evntCmtBtn = txtEvntCmtBtn;
        evntvwCmts = btnEvntvwCmts;
        centerLayout1 = centerLayout;
        // likeImage takes whichever ImageView fills the imageLike slot; from newInstance that is
        // the view with id likeImmg1.
        likeImage = imageLike;
        likecountImage = textLike;
        input_comment = editComment;
        cmtList = crewList;
        // postBtn takes the textComment slot, which newInstance fills with the TextView found at
        // ver_mob.
        postBtn=textComment;
        likeTextcolor=textLikes;
        likesCount=textLikesCount;
        commentsCount = textCommentsCount;
        // grey_Comment takes the txtgrey_Comment slot, where newInstance puts the ImageView found
        // at commentBlueImage1.
        grey_Comment = txtgrey_Comment;
        event_date=txtEvent_date;


    }

    /**
     * findViewById returns null for an id that is not under parent. Each cast throws
     * ClassCastException if the view found is a different widget type, so the layout and the types
     * used here must match.
     */
    public static EventHisRecyclerItems newInstance(View parent) {
        TextView txtEvntName = (TextView) parent.findViewById(R.id.evnt_name);
        TextView txtEvntDay = (TextView) parent.findViewById(R.id.evnt_day);
        TextView txtEvntMnth = (TextView) parent.findViewById(R.id.evnt_mnth);
        TextView txtEvntDayname = (TextView) parent.findViewById(R.id.evnt_dayname);
        TextView txtEvntTm = (TextView) parent.findViewById(R.id.evnt_tm);
        TextView txtEvntRegCnt = (TextView) parent.findViewById(R.id.evnt_reg_cnt);
        TextView txtUpEvntReg = (TextView) parent.findViewById(R.id.up_evnt_reg);
        TextView txtEvntType = (TextView) parent.findViewById(R.id.evnt_type);
        TextView textView2 = (TextView) parent.findViewById(R.id.textView2);
        TextView txtEvntGut = (TextView) parent.findViewById(R.id.evnt_gut);
        TextView txtEvntDes = (TextView) parent.findViewById(R.id.evnt_des);
        TextView txtEvntCmts = (TextView) parent.findViewById(R.id.upevnt_cmts);
        ImageView imageView2 = (ImageView) parent.findViewById(R.id.imageView2);
        TextView txtEvntTime = (TextView) parent.findViewById(R.id.evnt_time);
        TextView txtEvntDate = (TextView) parent.findViewById(R.id.evnt_date);
        TextView txtEvntPostd = (TextView) parent.findViewById(R.id.evnt_postd);
        TextView txtEvntChap = (TextView) parent.findViewById(R.id.evnt_chap);
        TextView txtEvntCmtBtn = (TextView) parent.findViewById(R.id.evnt_cmt_btn);
        Button btnEvntvwCmts = (Button) parent.findViewById(R.id.evntvw_cmts);
        ImageView txtEvntImg = (ImageView) parent.findViewById(R.id.evnt_img);
        LinearLayout shareLinear = (LinearLayout) parent.findViewById(R.id.shareLinear);
        // This view is passed into the constructor's txtgrey_Comment slot, not its imageLike slot,
        // so it becomes grey_Comment.
        ImageView imageLike = (ImageView) parent.findViewById(R.id.commentBlueImage1);
        TextView txtEvent_date = (TextView) parent.findViewById(R.id.event_date);
        RelativeLayout centerLayout = (RelativeLayout) parent.findViewById(R.id.centerLayout);
        TextView likeLabel= (TextView) parent.findViewById(R.id.evnt_news_likes);
        TextView textLike = (TextView) parent.findViewById(R.id.likeCountnew);
        TextView textComment = (TextView) parent.findViewById(R.id.commentCountnew);
        TextView textLikes = (TextView) parent.findViewById(R.id.upevnt_news_vw1);
        EditText editComment = (EditText) parent.findViewById(R.id.input_comment);
        TextView txtgrey_Comment = (TextView) parent.findViewById(R.id.ver_mob);
        NestedListView crewList = (NestedListView) parent.findViewById(R.id.crewList);
        // This is the view that ends up in likeImage.
        ImageView imageLike1 = (ImageView) parent.findViewById(R.id.likeImmg1);

        // Argument order maps lookups to fields: textLikes (upevnt_news_vw1) becomes
        // likecountImage, likeLabel (evnt_news_likes) becomes likeTextcolor, textLike
        // (likeCountnew) becomes likesCount and textComment (commentCountnew) becomes
        // commentsCount. Moving any argument moves a view into a different field.
        EventHisRecyclerItems dataStorage = new EventHisRecyclerItems(parent, txtEvntName, txtEvntDay, txtEvntMnth, txtEvntTm, txtEvntDayname, txtEvntRegCnt, txtUpEvntReg, txtEvntType, textView2, txtEvntGut, txtEvntDes, txtEvntCmts, imageView2,txtEvntTime,txtEvntDate, txtEvntPostd, txtEvntChap,txtEvntCmtBtn, txtEvntImg,btnEvntvwCmts,shareLinear,imageLike1,textLikes,editComment, crewList,txtgrey_Comment,likeLabel,textLike,textComment,centerLayout,imageLike,txtEvent_date);
        return dataStorage;
    }
}

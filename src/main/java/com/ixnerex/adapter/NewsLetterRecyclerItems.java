/*
 * Holds the views of one newsletter row for a RecyclerView: title, image, page count, view link,
 * date, time, description, PDF download text, share icon and an outer RelativeLayout. The static
 * newInstance looks each one up by id in the inflated row and passes it to the constructor, so
 * callers bind data through the public fields without repeated findViewById calls.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class NewsLetterRecyclerItems extends RecyclerView.ViewHolder {

    public TextView albumName;
    public ImageView albumImg,shareNews;
    public TextView albumCnt;
    public TextView albumDetails;
    public TextView download;
    public TextView albumDate,albumDes;
    public TextView albumTime;

    RelativeLayout relaitve1;

    /**
     * Arguments are stored in order into the public fields, for example tot_pages1 into albumCnt
     * and view_news1 into albumDetails.
     */
    public NewsLetterRecyclerItems(View view,TextView news_tit1,ImageView news_img1,TextView tot_pages1,
                                  TextView view_news1,TextView news_date1,TextView news_time1,TextView news_des1,
                                   TextView down_pdf1,ImageView shareNews1,RelativeLayout relaitve1) {
        super(view);
        this.albumName=news_tit1;
        this.albumImg=news_img1;
        this.albumCnt=tot_pages1;
        this.albumDetails=view_news1;
        this.download=down_pdf1;
        this.albumDate=news_date1;
        this.albumTime=news_time1;
        this.albumDes=news_des1;
        this.shareNews=shareNews1;
        this.relaitve1=relaitve1;


    }

    /**
     * Expects a view inflated from the newsletter row layout; an id missing from it leaves that
     * field null.
     */
    public static NewsLetterRecyclerItems newInstance(View parent) {
        TextView news_tit1 = (TextView) parent.findViewById(R.id.news_tit);
        ImageView news_img1 = (ImageView) parent.findViewById(R.id.news_img);
        TextView view_news1 = (TextView) parent.findViewById(R.id.view_news);
        TextView tot_pages1 = (TextView) parent.findViewById(R.id.tot_pages);
        TextView news_date1 = (TextView) parent.findViewById(R.id.news_date);
        TextView news_time1 = (TextView) parent.findViewById(R.id.news_time);
        TextView news_des1 = (TextView) parent.findViewById(R.id.news_des);
        TextView down_pdf1 = (TextView) parent.findViewById(R.id.down_pdf);
        ImageView shareNews1=(ImageView)parent.findViewById(R.id.shareNews);

        RelativeLayout relaitve1=(RelativeLayout)parent.findViewById(R.id.relaitve1);



        // Passes tot_pages1 before view_news1, matching the constructor's parameter order.
        return new NewsLetterRecyclerItems(parent,news_tit1,news_img1,tot_pages1,view_news1,news_date1,news_time1,
                news_des1,down_pdf1,shareNews1,relaitve1);
    }
}

/*
 * Holds the views of one feed row, which the caller finds and passes in instead of this class
 * looking them up. The constructor only copies its arguments into fields, so every view must be
 * located before construction. The first group of fields is public, while authorName through share
 * are package-private and visible only within this package.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.RounderImageView;

public class FeedsRecyclerItems  extends RecyclerView.ViewHolder {
    
    /**
     * These fields are filled from constructor arguments whose names end in an extra "e", so
     * al_datee fills al_date.
     */
    public TextView al_date,al_det,al_chap,al_views,al_likes,al_cmts;
    public TextView al_title;
    public TextView al_post;
    public ImageView al_image;
    public Button like;
    public Button comment;
    public TextView viewmr;
    public LinearLayout shareContent;
    public TextView al_time;
     TextView authorName;
     RounderImageView icon;
     TextView ownerType;
     TextView approvedStatus;
     TextView status;
     TextView tags;
     ImageView share;
    
    /**
     * The view v goes to the superclass as the row's item view. Arguments must be passed in
     * exactly this order, because several neighbouring parameters share the TextView type and a
     * swap would still compile.
     */
    public FeedsRecyclerItems(View v, TextView al_datee, ImageView al_imagee, TextView al_dete, TextView al_chape,
                              TextView al_viewse,TextView al_likese,TextView al_cmtse,TextView al_title,
                              TextView al_post, Button like, Button comment, TextView viewmr, ImageView share, TextView tags, TextView authorName,
                              RounderImageView icon, TextView ownerType,TextView approvedStatus,TextView status) {
        super(v);


        al_date = al_datee;
        al_image = al_imagee;
        al_det = al_dete;
        al_chap = al_chape;
        al_views = al_viewse;
        al_likes = al_likese;
        al_cmts = al_cmtse;
        this.al_title = al_title;
        this.al_post = al_post;
        this.like = like;
        this.comment = comment;
        this.viewmr = viewmr;
        this.shareContent = shareContent;
        this.share = share;
        this.tags = tags;
        this.authorName = authorName;
        this.icon = icon;
        this.ownerType = ownerType;
        this.approvedStatus=approvedStatus;
        this.status = status;

       

    }
}

/*
 * Holds the child views of one news row so that binding does not search the layout again.
 * newInstance looks each view up by id in the inflated list_alum_news row and passes them all to
 * the constructor, which stores them in fields. RecyclerAdapter reads and changes these fields
 * directly, because several of them are package-private. The setters only put text or an image
 * resource on the matching view.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RounderImageView;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
    public TextView  al_time ;
    public TextView al_date;
    public ImageView  al_image;
    public TextView  al_det ;
    public TextView al_chap;
    public TextView al_views;
    /**
     * al_likes (upevnt_news_vw) and likeText (upevnt_news_vw1) are separate views:
     * onBindViewHolder writes the "N Likes" label to likeText, while likeNews writes the bare
     * number to al_likes.
     */
    public TextView al_likes;
    public TextView al_title;
    /**
     * al_post and tags are both looked up from alum_chap_tags, so they refer to the same TextView
     * and whichever text is set last is the one shown.
     */
    public TextView al_post;
    public TextView al_cmts;
    public Button like;
    public Button comment;
    public TextView viewmr;
    public LinearLayout shareContent;
    public ImageView share;
    /**
     * The package-private fields, such as relHeader, searchText and calendar, are reached by
     * RecyclerAdapter from the same package without setters.
     */
    TextView tags;
    TextView authorName;
    RounderImageView icon;
    TextView ownerType;
    TextView approvedStatus;
    TextView status;
    public RelativeLayout leftLayout1;
    public RelativeLayout centerLayout1;
    public RelativeLayout rightLayout1;
    public ImageView likeImage;
    public TextView likeText;
    public ImageView share1;
    public RelativeLayout relativeLayout1;
    public RelativeLayout rel;
    RelativeLayout leftLayout;
    RelativeLayout relHeader;
    TextView searchText;
    ImageView calendar;

    /**
     * Receives every looked-up view so the holder needs no further lookups; super(view) records
     * the row root as itemView, which RecyclerView uses for recycling.
     */
    public RecyclerItemViewHolder(View view, TextView al_time, TextView al_date, ImageView al_image, TextView al_det,
                                        TextView al_chap, TextView al_likes, TextView al_cmts, TextView al_title, TextView al_post,
                                        Button like, Button comment, TextView viewmr, ImageView share, TextView tags,
                                        TextView status, RelativeLayout leftLayout1, RelativeLayout centerLayout1, RelativeLayout rightLayout1,
                                        ImageView likeImage, TextView likeText, RelativeLayout relativeLayout1,RelativeLayout leftLayout,
                                        RelativeLayout relHeader, TextView searchText, ImageView calendar) {
        super( view );
        this.al_time = al_time;
        this.al_date = al_date;
        this.al_image = al_image;
        this.al_det = al_det;
        this.al_chap = al_chap;
        this.al_likes = al_likes;
        this.al_cmts = al_cmts;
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
        this.approvedStatus = approvedStatus;
        this.status = status;
        this.leftLayout1 = leftLayout1;
        this.centerLayout1 = centerLayout1;
        this.rightLayout1 = rightLayout1;
        this.likeImage = likeImage;
        this.likeText = likeText;
        this.relativeLayout1 = relativeLayout1;
        this.leftLayout = leftLayout;
        this.relHeader = relHeader;
        this.searchText = searchText;
        this.calendar = calendar;
    }

    /**
     * findViewById returns null for an id that the inflated layout lacks, and that null is stored
     * as is, so a later call on that field throws NullPointerException.
     */
    public static RecyclerItemViewHolder newInstance(View itemView) {
        TextView  al_time = (TextView) itemView.findViewById(R.id.alumn_news_time);
        TextView al_date = (TextView) itemView.findViewById(R.id.event_date);
        ImageView  al_image = (ImageView) itemView.findViewById(R.id.event_image);
        TextView al_det = (TextView) itemView.findViewById(R.id.alum_news_det);
        TextView al_chap = (TextView) itemView.findViewById(R.id.alum_chap);
        TextView al_likes = (TextView) itemView.findViewById(R.id.upevnt_news_vw);
        TextView al_cmts = (TextView) itemView.findViewById(R.id.upevnt_cmts);
        TextView al_title = (TextView) itemView.findViewById(R.id.event_tit);
        TextView al_post = (TextView) itemView.findViewById(R.id.alum_chap_tags);
        Button like = (Button) itemView.findViewById(R.id.evnt_news_like);
        Button comment = (Button) itemView.findViewById(R.id.evnt_news_cmt);
        TextView viewmr = (TextView) itemView.findViewById(R.id.evt_view_mr);
        ImageView share = (ImageView) itemView.findViewById(R.id.imageView);
        TextView tags = (TextView) itemView.findViewById(R.id.alum_chap_tags);
        TextView status = (TextView) itemView.findViewById(R.id.status);
        RelativeLayout leftLayout1 = (RelativeLayout) itemView.findViewById(R.id.leftLayout1);
        RelativeLayout centerLayout1 = (RelativeLayout) itemView.findViewById(R.id.centerLayout1);
        RelativeLayout rightLayout1 = (RelativeLayout) itemView.findViewById(R.id.rightLayout1);
        ImageView likeImage = (ImageView) itemView.findViewById(R.id.likeImmg1);
        TextView likeText = (TextView) itemView.findViewById(R.id.upevnt_news_vw1);
        RelativeLayout relativeLayout1 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout1);
        RelativeLayout leftLayout = (RelativeLayout)itemView.findViewById(R.id.leftLayout);
        RelativeLayout relHeader = (RelativeLayout)itemView.findViewById(R.id.relHeader);
        TextView searchText = (TextView) itemView.findViewById(R.id.searchText);
        // The calendar icon comes from imageView2; the adapter swaps its drawable depending on
        // whether the item has an image.
        ImageView calendar = (ImageView)itemView.findViewById(R.id.imageView2);

        RecyclerItemViewHolder holder = new RecyclerItemViewHolder(itemView,al_time, al_date,al_image,al_det, al_chap, al_likes, al_cmts, al_title,
                al_post, like, comment, viewmr, share, tags, status, leftLayout1, centerLayout1,rightLayout1,likeImage,likeText,
                relativeLayout1,leftLayout,relHeader,searchText,calendar);

        return holder;
    }

    /**
     * Each text setter passes its value straight to setText, so a CharSequence with spans keeps
     * its styling.
     */
    public void setAl_time(CharSequence radioText) {
        al_time.setText(radioText);
    }

    public void setAl_date(CharSequence radioText) {
        al_date.setText(radioText);
    }

    // Method to set the Alumni Image
    public void setAl_image(int resId) {
        // Takes a drawable resource id, not a URL; remote images are loaded by the adapter
        // instead.
        al_image.setImageResource(resId);
    }

    public void setAl_det(CharSequence radioText) {
        al_det.setText(radioText);
    }

    public void setAl_chap(CharSequence radioText) {
        al_chap.setText(radioText);
    }

    public void setAl_views(CharSequence radioText) {
        al_views.setText(radioText);
    }

    public void setAl_likes(CharSequence radioText) {
        al_likes.setText(radioText);
    }

    public void setAl_title(CharSequence radioText) {
        al_title.setText(radioText);
    }

    public void setAl_cmts(CharSequence radioText) {
        al_cmts.setText(radioText);
    }

    public void setAl_post(CharSequence radioText) {
        al_post.setText(radioText);
    }

    /**
     * Sets the text of the viewmr view, whose click handler in the adapter performs no action.
     */
    public void setViewmr(CharSequence radioText) {
        viewmr.setText(radioText);
    }

}

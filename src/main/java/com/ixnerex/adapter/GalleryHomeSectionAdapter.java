/*
 * Binds album entries (GallerySetters) into gallery_section_adapter rows, filling in the same text
 * fields as the album list. Rows with a cover image load it with Picasso, adjust their margins and
 * open GalleryActivity when tapped. Rows whose image equals "Empty" hide the image and get no
 * click listener.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.GalleryActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.GallerySetters;

import java.util.ArrayList;

public class GalleryHomeSectionAdapter extends RecyclerView.Adapter<GalleryHomeSectionAdapter.SingleItemRowHolder>{
    private Context mContext;

    private Context activity;
    private ArrayList data;
    GallerySetters tempValues=null;
    SharedPreferences sharePref;
    String type="";

    /**
     * The context must be non-null, because the constructor reads its "app" shared preferences
     * right away.
     */
    public GalleryHomeSectionAdapter(Context activity, ArrayList data) {

        /********** Take passed values **********/
        this.activity = activity;
        this.data=data;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with a null root, so the RecyclerView assigns default layout params when it
        // attaches the row. Any layout_* attributes on the XML root are not applied at inflate
        // time.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_section_adapter, null);
        SingleItemRowHolder viewHolder = new SingleItemRowHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        tempValues=null;
        tempValues=(GallerySetters)data.get(position);
        // Collapses whitespace runs in the name and in the poster text, so "Trip   2" shows as
        // "Trip 2".
        holder.albumName.setText(tempValues.getGal_name().replaceAll("\\s+", " "));

        holder.albumCnt.setText(tempValues.getGal_cnt());
        holder.albumPost.setText(tempValues.getGal_post().replaceAll("\\s+", " "));
        holder.albumDate.setText(tempValues.getGal_date());
        holder.albumTime.setText(tempValues.getGal_time());
        holder.albumType.setText(tempValues.getGal_type());

        if(tempValues.getGal_img().equals("Empty"))
        {
            holder.albumImg.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from keeping the previous item's click
            // action. The margins are not touched in this branch, so they keep their last values.
            holder.albumDetails.setOnClickListener(null);
        }else {
            holder.albumImg.setVisibility(View.VISIBLE);
            try {
                // Any exception thrown while starting the load is caught and ignored, so the
                // margins and listener below are still set.
                Picasso.with(activity).load(tempValues.getGal_img()).into(holder.albumImg);
            }catch (Exception e)
            {

            }
            // Only the last item also gets a right margin. With 5 items, position 4 gets (20, 0,
            // 20, 0) and positions 0 to 3 get (20, 0, 0, 0), in pixels. The cast requires
            // albumDetails' parent to be a RelativeLayout.
            if (position == data.size() - 1)
            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.albumDetails.getLayoutParams();
                lp.setMargins(20, 0, 20, 0);
                holder.albumDetails.setLayoutParams(lp);
            } else {

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.albumDetails.getLayoutParams();
                lp.setMargins(20, 0, 0, 0);
                holder.albumDetails.setLayoutParams(lp);
            }
            holder.albumDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The click uses the position captured at bind time to read the entry from
                    // data.
                    GallerySetters tempValues1 = (GallerySetters) data.get(position);

                    Intent gallery = new Intent(activity, GalleryActivity.class);
                    gallery.putExtra("id", tempValues1.getGal_id());
                    gallery.putExtra("name", tempValues1.getGal_name());
                    gallery.putExtra("tot", tempValues1.getGal_cnt());

                    activity.startActivity(gallery);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero items, so onBindViewHolder is never called for it.
        return (null != data ? data.size() : 0);
    }

    /**
     * Looks up the row's views once, when the row is inflated. albumDetails is used both as the
     * margin target and as the tap target.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView albumName;
        public ImageView albumImg;
        public RelativeLayout albumDetails;
        public TextView albumType;
        public TextView albumCnt;
        public TextView albumPost;
        public TextView albumDate;
        public TextView albumTime;
        public SingleItemRowHolder(View itemLayoutView) {
            super(itemLayoutView);
            albumName = (TextView) itemLayoutView.findViewById(R.id.album_name);
            albumImg = (ImageView) itemLayoutView.findViewById(R.id.album_img);
            albumDetails = (RelativeLayout) itemLayoutView.findViewById(R.id.relativeLayout1);
            albumType  = (TextView) itemLayoutView.findViewById(R.id.album_type);
            albumCnt  = (TextView) itemLayoutView.findViewById(R.id.tot_album);
            albumPost  = (TextView) itemLayoutView.findViewById(R.id.album_postby);
            albumDate = (TextView) itemLayoutView.findViewById(R.id.album_date);
            albumTime = (TextView) itemLayoutView.findViewById(R.id.album_time);
        }



    }
}

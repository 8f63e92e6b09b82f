/*
 * Binds each map of the caller's list to a row and loads its icon with Picasso from the news image
 * base address. A tap on the icon hands that row's "id" and icon value to the ClickhorizontalImage
 * callback given at construction. The plus icon is visible on the first row only and starts
 * TopicsList itself, without the callback. The constructor keeps the caller's list reference, so
 * later changes to that list show only after the usual RecyclerView notify call.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.TopicsList;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one icon per map in the list; row 0 also carries the plus icon that opens the topics list
 * for this adapter's type.
 */
public class HorizontalImageAdapter extends RecyclerView.Adapter<HorizontalImageAdapter.ViewHolder> {

    /**
     * Receives the tapped row's "id" as a string and its "topic_list_icon" value; taps on the plus
     * icon never reach it.
     */
    public interface ClickhorizontalImage{
        public void clickimage(String chapter_id,String icon);
    }
    ClickhorizontalImage image;
    private Context mContext;
    /**
     * Each map is read by the keys "id" and "topic_list_icon"; getItemCount is its size, so an
     * empty list shows no rows and no plus icon either.
     */
    ArrayList<HashMap<String,String>> arrayListHashmap;
    String type;
    public HorizontalImageAdapter(Context context,ArrayList<HashMap<String,String>> arrayListHashmap,String type,ClickhorizontalImage clickhorizontalImage){
        this.mContext = context;
        this.arrayListHashmap = arrayListHashmap;
        this.image = clickhorizontalImage;
        this.type = type;
    }

    @Override
    public HorizontalImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_image_adapter, parent, false);
        return new HorizontalImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HorizontalImageAdapter.ViewHolder viewHolder, final int position) {

        // Each map must hold "topic_list_icon"; the value is appended to Utils.srcImgNews to form
        // the URL.
        Picasso.with(mContext).load(Utils.srcImgNews + arrayListHashmap.get(position).get("topic_list_icon")).into(viewHolder.cardimage);
        // Both branches are needed because recycled holders keep the visibility set at an earlier
        // position.
        if(position == 0){
            viewHolder.plusIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.plusIcon.setVisibility(View.GONE);
        }
        viewHolder.cardimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this bind's position, so the list must not change without
                // a rebind; a map lacking "id" throws here.
                image.clickimage(arrayListHashmap.get(position).get("id").toString(),arrayListHashmap.get(position).get("topic_list_icon"));
            }
        });
        viewHolder.plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicsList.class);
                // The adapter's type is passed on unchanged under the "type" extra.
                intent.putExtra("type",type);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListHashmap.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cardimage,plusIcon;
        /**
         * Both views are found once here, so each bind only sets the image, the visibility and the
         * listeners.
         */
        public ViewHolder(View v) {
            super(v);
            cardimage = v.findViewById(R.id.cardimage);
            plusIcon = v.findViewById(R.id.plusIcon);
        }
    }

}

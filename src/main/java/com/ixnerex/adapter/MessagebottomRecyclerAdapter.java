/*
 * A RecyclerView adapter that shows a caller-supplied list of bitmaps, one image per row. For each
 * row it sets the image view's layout params and scale type from the bitmap's shape: square,
 * portrait or landscape. Tapping an image reports that row's position through ClickItems.SetPos.
 * The adapter keeps the caller's list object rather than a copy, so the row count and images
 * follow whatever that list holds when RecyclerView asks.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

import java.util.ArrayList;

public class MessagebottomRecyclerAdapter extends RecyclerView.Adapter<MessagebottomRecyclerAdapter.ViewHolder> {

    ArrayList<String> imageId = new ArrayList<String>();

    Context context;

    /**
     * Bitmaps to display, indexed by adapter position; getItemCount and onBindViewHolder both read
     * this same list.
     */
    private ArrayList<Bitmap> itemsData;
    private ArrayList<Bitmap> addedImages;
    /**
     * Receives taps; onBindViewHolder calls only SetPos on it.
     */
    ClickItems items;

    public interface ClickItems{
        public void EditItem(String path, String paths, int pos, int pos1);
        public void DeleteItem(String path, String paths, int pos);
        /**
         * Called with the adapter position captured when the tapped row was last bound.
         */
        public void SetPos(int pos);
    }

    public MessagebottomRecyclerAdapter(Context context, ArrayList<Bitmap> itemsData,ClickItems items) {
        this.itemsData = itemsData;
        this.context = context;
        this.items=items;
        this.imageId=imageId;
        addedImages =new ArrayList<>();
    }

    // Create new views
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_bottom_recycler, null);
        // Inflating with a null parent drops the layout_* attributes of the XML root; the image
        // view's own params are replaced in onBindViewHolder anyway.
        return new ViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imgViewIcon.setImageBitmap(itemsData.get(position));

        Bitmap bitmap = itemsData.get(position);

        System.out.println("heightandwidth:"+bitmap.getWidth()+", "+bitmap.getWidth());

        // Views are recycled, so every branch sets fresh layout params, scale type and bitmap
        // rather than relying on what a previous row left behind. Square bitmap: FIT_CENTER scales
        // the whole image inside the view without cropping.
        if(bitmap.getHeight() == bitmap.getWidth()){

            System.out.println("heightandwidth03:"+bitmap.getWidth()+", "+bitmap.getWidth());

            holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgViewIcon.setImageBitmap(bitmap);

        }else if(bitmap.getHeight() > bitmap.getWidth()){

            // Portrait bitmap, for example 300x600: FIT_CENTER keeps it uncropped, and
            // adjustViewBounds lets the view shrink to the bitmap's aspect ratio. The view is
            // still kept at least 500 px wide.
            System.out.println("heightandwidth01:"+bitmap.getWidth()+", "+bitmap.getWidth());
            holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            holder.imgViewIcon.setAdjustViewBounds(true);
            holder.imgViewIcon.setMinimumWidth(500);
            holder.imgViewIcon.setImageBitmap(bitmap);

        }else if(bitmap.getWidth() > bitmap.getHeight()){

            if(bitmap.getHeight() == bitmap.getWidth()) {
                System.out.println("heightandwidth000:"+bitmap.getWidth()+", "+bitmap.getWidth());
                holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imgViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imgViewIcon.setMinimumWidth(300);
                holder.imgViewIcon.setMinimumHeight(300);
                holder.imgViewIcon.setImageBitmap(bitmap);
            }else {
                // Landscape bitmap, for example 800x400: CENTER_CROP fills the view and trims the
                // sides, with a minimum size of 500x300 px.
                System.out.println("heightandwidth02:"+bitmap.getWidth()+", "+bitmap.getWidth());
                holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imgViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.imgViewIcon.setMinimumWidth(500);
                holder.imgViewIcon.setMinimumHeight(300);
                holder.imgViewIcon.setImageBitmap(bitmap);
            }

        }
        // The position is captured when the row is bound, so it matches the list only while rows
        // are rebound after the list changes.
        holder.imgViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.SetPos(position);
            }
        });

    }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imgViewIcon;
        public ImageView deleteImage;
        public ImageView editImage;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Only the main image is looked up from the row layout.
            imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.image);
        }

    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so the caller must notify the adapter after
        // adding or removing bitmaps.
        return itemsData.size();
    }
}

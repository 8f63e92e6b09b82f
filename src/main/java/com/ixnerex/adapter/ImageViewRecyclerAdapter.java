/*
 * Shows a list of bitmaps with edit and delete buttons, sizing each image by its shape. Edit calls
 * ClickItems.EditImage at once, while delete opens a non-cancelable confirmation dialog whose OK
 * button alone calls ClickItems.DeleteItem. Both callbacks get the bitmap's toString() text and
 * the position captured at bind time. The adapter never changes itemsData, so removing or
 * replacing an image and notifying the adapter is up to the host.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

import java.util.ArrayList;

public class ImageViewRecyclerAdapter extends RecyclerView.Adapter<ImageViewRecyclerAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference; every bind and click reads it live.
     */
    private ArrayList<Bitmap> itemsData;
    ClickItems items;
    Context context;

    /**
     * Implemented by the host; positions passed in are the ones captured when the row was last
     * bound.
     */
    public interface ClickItems{
        void DeleteItem(String itemName,int pos);
        void EditImage(String itemName,int pos);

    }

    // Holds the image and its delete and edit buttons.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgViewIcon,deleteImage,editImage;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.image);
            deleteImage = (ImageView) itemLayoutView.findViewById(R.id.deleteImage);
            editImage = (ImageView) itemLayoutView.findViewById(R.id.editImage);
        }
    }

    // Adapter class Constructor for get the Context, list of images and Clickitems.
    public ImageViewRecyclerAdapter(Context context, ArrayList<Bitmap> itemsData, ClickItems items) {
        this.itemsData = itemsData;
        this.context=context;
        this.items=items;
    }

    //Holder for the post_image layout.
    @Override
    public ImageViewRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's root layout_width and layout_height are not applied as
        // layout params at inflation.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image, null);
        ViewHolder viewHolder = new ViewHolder(layoutView);
        return viewHolder;
    }

    //set the values for the layout.

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Edit skips any confirmation and reports the position from this bind.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.EditImage(itemsData.get(position).toString(),position);
            }
        });

        Bitmap  image= itemsData.get(position);
        System.out.println("heightandwidth:"+image.getWidth()+", "+image.getWidth());
        // Each of the three shape cases sets the bitmap itself; no earlier line in this method
        // does. Square images fill the parent with FIT_CENTER.
        if(image.getHeight()==image.getWidth()) {
            System.out.println("heightandwidth03:"+image.getWidth()+", "+image.getWidth());
            holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgViewIcon.setImageBitmap(image);
        }
        else{
            // Tall images use FIT_CENTER with adjustViewBounds, so the view takes the bitmap's
            // aspect ratio and stays at least 500 px wide; a 400×800 bitmap lands here.
            if(image.getHeight() > image.getWidth())
            {
                System.out.println("heightandwidth01:"+image.getWidth()+", "+image.getWidth());
                holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.imgViewIcon.setAdjustViewBounds(true);
                holder.imgViewIcon.setMinimumWidth(500);
                holder.imgViewIcon.setImageBitmap(image);
            }
            else if(image.getWidth() > image.getHeight())
            {

                if(image.getHeight()==image.getWidth()){
                    System.out.println("heightandwidth000:"+image.getWidth()+", "+image.getWidth());
                    holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    holder.imgViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imgViewIcon.setMinimumWidth(300);
                    holder.imgViewIcon.setMinimumHeight(300);
                    holder.imgViewIcon.setImageBitmap(image);
                }
                else {
                    // Wide images use CENTER_CROP, which fills the view and crops the overflow,
                    // with a minimum size of 500 by 300 px; an 800×400 bitmap lands here.
                    System.out.println("heightandwidth02:" + image.getWidth() + ", " + image.getWidth());
                    holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    holder.imgViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imgViewIcon.setMinimumWidth(500);
                    holder.imgViewIcon.setMinimumHeight(300);
                    holder.imgViewIcon.setImageBitmap(image);
                }
            }
        }
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                // The no-title feature has to be requested before setContentView; requesting it
                // after content is set throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                // Not cancelable, so back presses and outside touches do not close it; only OK,
                // cancel or close end the dialog.
                dialog.setCancelable(false);
                dialog.setTitle("Confirmation");
                TextView dismissDialog=(TextView) dialog.findViewById(R.id.cancelRequestText);
                dismissDialog.setText("Are you sure to delete ?");
                Button ok=(Button)dialog.findViewById(R.id.ok);
                ImageView close=(ImageView)dialog.findViewById(R.id.close);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the callback, so the dialog closes even if the host's
                        // handler throws.
                        dialog.dismiss();
                        items.DeleteItem(itemsData.get(position).toString(), position);
                    }
                });
                // Cancel and close only dismiss; nothing reaches the host.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    // returns the size of the itemsData.
    @Override
    public int getItemCount() {
        // Row count tracks the list passed in; the host must notify the adapter after changing it.
        return itemsData.size();
    }
}

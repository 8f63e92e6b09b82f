/*
 * Lists bitmaps with edit and delete buttons, pairing each index of itemsData with the same index
 * of imageId when one exists. Both buttons go straight to the host's ClickItems callbacks, and
 * edit also reports where the same bitmap sits in addedImages. onBindViewHolder picks scale type,
 * layout params and minimum size from whether the bitmap is square, taller or wider. The adapter
 * only reads its three lists and never updates them.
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

public class ImageServiceAdapter extends RecyclerView.Adapter<ImageServiceAdapter.ViewHolder> {
    /**
     * Ids line up with itemsData by index and may be shorter; entries past its end are treated as
     * having no id.
     */
    ArrayList<String> imageId = new ArrayList<>();
    private ArrayList<Bitmap> itemsData;
    /**
     * Searched only on edit, to find an image's index among the newly added images.
     */
    private ArrayList<Bitmap> addedImages;
    ClickItems items;
    Context context;

    /**
     * Both methods get the bitmap's toString() text, the image id or an empty string, and the
     * bound position; EditItem also gets the index in addedImages.
     */
    public interface ClickItems{
        void DeleteItem(String itemName, String id, int pos);
        void EditItem(String itemName, String id, int pos,int newPosition);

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

    // Adapter class Constructor for get the Context, images, their ids, newly added images and Clickitems.
    public ImageServiceAdapter(Context context, ArrayList<Bitmap> itemsData, ArrayList<String> imageId,ArrayList<Bitmap> newlyAddedImages, ClickItems items) {
        this.itemsData = itemsData;
        this.context=context;
        this.items=items;
        this.imageId=imageId;
        this.addedImages = newlyAddedImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image, null);
        ViewHolder viewHolder = new ViewHolder(layoutView);
        return viewHolder;
    }
    //set the values for the layout.

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The bitmap set here is set again by whichever shape case runs below.
        holder.imgViewIcon.setImageBitmap(itemsData.get(position));
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = "";
                int newPosition = 0;
                // A missing id is caught and leaves id as the empty string, so edit still proceeds
                // for images without one.
                try{
                     id = imageId.get(position);
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                // position of this image among the newly added images
                if(addedImages.size() !=0){
                    // There is no break, so the last equal entry wins. With no match, newPosition
                    // stays 0, the same value a match at index 0 gives. For example, addedImages
                    // [a, b] and this bitmap b give 1.
                    for (int i=0;i<addedImages.size();i++) {
                        if (itemsData.get(position).equals(addedImages.get(i))) {
                            newPosition = i;
                        }
                    }
                }
                items.EditItem(itemsData.get(position).toString(), id, position,newPosition);
            }
        });
        Bitmap  image= itemsData.get(position);
        System.out.println("heightandwidth:"+image.getWidth()+", "+image.getWidth());
        // Square images fill the parent with FIT_CENTER and keep their full content.
        if(image.getHeight()==image.getWidth()) {
            System.out.println("heightandwidth03:"+image.getWidth()+", "+image.getWidth());
            holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgViewIcon.setImageBitmap(image);
        }
        else{
            // Tall images use FIT_CENTER with adjustViewBounds, which lets the view resize to the
            // bitmap's aspect ratio while staying at least 500 px wide.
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
                    // Wide images use CENTER_CROP, which fills the view and trims whatever
                    // overflows, with a minimum of 500 px wide and 300 px tall.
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

                // Like edit, an image with no id yet passes the empty string.
                String id = position < imageId.size() ? imageId.get(position) : "";
                // Delete runs immediately with no confirmation step.
                items.DeleteItem(itemsData.get(position).toString(),id, position);
            }
        });
    }
    // returns the size of the itemsData.
    @Override
    public int getItemCount() {
        // The count comes from itemsData alone, not imageId or addedImages.
        return itemsData.size();
    }
}

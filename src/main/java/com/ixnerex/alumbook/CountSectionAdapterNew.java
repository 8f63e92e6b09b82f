/*
 * Turns two parallel lists into a sectioned photo grid: count supplies one date string per
 * section, and hashMaps supplies the items of the section at the same index. Headers reformat the
 * date for display. Each item cell decodes its picture from the path stored under "image" and
 * reports a tap back to the owner as a pair of section and in-section index.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Photos of a conversation in a grid, one section per "dd-MM-yyyy" date with the date as its
 * header. Each item map holds "image" (the picture's local path), "toIdValue", "uniId" and "date";
 * a tap reports the section and the index in it through HideGallery.
 */
public class CountSectionAdapterNew extends SectioningAdapter {

    public interface HideGallery {
        void clickpos(int section, int value);
    }

    Context context;
    /**
     * Holds the section dates, read by header position; its size decides how many sections exist.
     */
    ArrayList<String> count = new ArrayList<>();
    /**
     * Holds the item maps per section. It must have at least as many entries as count, in the same
     * order, or getNumberOfItemsInSection fails on a missing index.
     */
    ArrayList<ArrayList<HashMap<String, String>>> hashMaps = new ArrayList<>();
    ArrayList<ArrayList<Bitmap>> arrayListStatus = new ArrayList<>();
    HideGallery gallery;

    public CountSectionAdapterNew(Context context, ArrayList<String> count, ArrayList<ArrayList<HashMap<String, String>>> hashMaps,
                                  ArrayList<ArrayList<Bitmap>> arrayListStatus, HideGallery gallery) {
        this.context = context;
        this.count = count;
        this.hashMaps = hashMaps;
        this.arrayListStatus = arrayListStatus;
        this.gallery = gallery;
    }

    @Override
    public int getNumberOfSections() {
        return count.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return hashMaps.get(sectionIndex).size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_count_header, parent, false));
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_adapter, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        String date = count.get(sectionIndex);
        try {
            // A day-month-year string with a numeric month is reprinted with the month's short
            // name in the default locale; text that does not parse is shown as received.
            date = new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("dd-MM-yyyy").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((HeaderViewHolder) viewHolder).title.setText(date);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemUserType) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The file is decoded again on every bind; when it cannot be decoded, decodeFile returns
        // null and the cell shows no picture.
        holder.galleryImage.setImageBitmap(BitmapFactory.decodeFile(hashMaps.get(sectionIndex).get(itemIndex).get("image")));
        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indices are those captured at bind time, relative to the section, not
                // positions in the adapter as a whole.
                gallery.clickpos(sectionIndex, itemIndex);
            }
        });
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        ImageView galleryImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            galleryImage = (ImageView) itemView.findViewById(R.id.galleryImage);
        }
    }
}

/*
 * Shows DirectoryCatSetters entries in list_alum_dir rows and narrows them by name. alumniList is
 * the caller's list and is what the rows display; filter clears it and refills it in place.
 * arraylist is a copy made in the constructor and serves as the full source for every filter call.
 * filter also shows or hides the static ClassmateFragment.gd view, so that view has to exist
 * before filter is called.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.ClassmateFragment;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassmateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context activity;
    private static LayoutInflater inflater = null;
    public Resources res;
    DirectoryCatSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id = "";
    boolean flag = false;
    String type = "";
    private List<DirectoryCatSetters> alumniList;
    private ArrayList<DirectoryCatSetters> arraylist;
    private ArrayList data;

    /**
     * The snapshot holds only the entries present now, so anything the caller adds to alumni later
     * is dropped by the next filter call.
     */
    public ClassmateRecyclerAdapter(Context a,
                                    List<DirectoryCatSetters> alumni,
                                    Resources resLocal) {

        activity = a;
        this.alumniList = alumni;
        this.arraylist = new ArrayList<>();

        this.arraylist.addAll(alumni);

        res = resLocal;

        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_alum_dir, parent, false);
        // The holder is built through newInstance and cast back to ClassMateRecyclerItems in
        // onBindViewHolder.
        return ClassMateRecyclerItems.newInstance(view);
    }

    int pos;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ClassMateRecyclerItems viewHolder = (ClassMateRecyclerItems) holder;
        // Runs of whitespace collapse to one space, then the text is cut to 20 characters, e.g.
        // "Pune,   India" becomes "Pune, India"; Math.min keeps substring in range for shorter
        // text.
        String location = alumniList.get(position).getAl_loc().toString().replaceAll("\\s+", " ");
        String str = location.substring(0, Math.min(location.length(), 20));

        viewHolder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString());
        viewHolder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString());
        viewHolder.alumniLocDr.setText(str);
        // This shows the adapter's pos field, not the row's position.
        viewHolder.alumniPos.setText(String.valueOf(pos));
        // The literal "Empty" marks a row with no picture; otherwise Picasso fits the image inside
        // 200x200, and any exception from the load call is ignored.
        if (!alumniList.get(position).getAl_img().equals("Empty")) {
            try {
                Picasso.with(activity).load(alumniList.get(position).getAl_img()).resize(200, 200).centerInside().into(viewHolder.alumImg);

            } catch (Exception e) {

            }
        } else {
            // Cancelling first stops a load started for an earlier row on this reused holder from
            // filling the now cleared image.
            Picasso.with(activity).cancelRequest(viewHolder.alumImg);
            viewHolder.alumImg.setImageDrawable(null);
        }

        // alum_stat is visible on every row: a tick for "verified", the exl icon for any other
        // value.
        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
            viewHolder.alum_stat.setBackgroundResource(R.mipmap.tick);
            viewHolder.alum_stat.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alum_stat.setBackgroundResource(R.mipmap.exl);
            viewHolder.alum_stat.setVisibility(View.VISIBLE);
        }
        if (alumniList.get(position).getAl_app().toString().equals("1")) {
            viewHolder.alum_and.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alum_and.setVisibility(View.GONE);
        }
    }

    /**
     * Matching is a case-insensitive substring test on the name in the default locale. Example
     * with names "Ann" and "Bob": text "an" keeps Ann, and gd stays visible; text "z" matches
     * nobody, so each miss finds the list empty and gd ends up invisible. A miss after an earlier
     * match leaves gd visible.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        alumniList.clear();
        if (charText.length() == 0) {
            ClassmateFragment.gd.setVisibility(View.VISIBLE);
            alumniList.addAll(arraylist);
        } else {
            for (DirectoryCatSetters wp : arraylist) {
                if (wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ClassmateFragment.gd.setVisibility(View.VISIBLE);
                    alumniList.add(wp);
                } else {
                    if (alumniList.size() == 0) {
                        ClassmateFragment.gd.setVisibility(View.INVISIBLE);
                    } else {
                        ClassmateFragment.gd.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        // The whole list may have changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, not the full snapshot.
        return alumniList.size();
    }


}

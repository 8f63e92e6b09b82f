/*
 * Shows AlumniNeedSetters entries from a raw ArrayList in a ListView, one row per item. Each row
 * shows several text fields with whitespace collapsed and a circle-cropped picture. need_com
 * decides whether the description gets a green background and strikethrough. An empty list still
 * reports one row, which getView leaves without binding any data. Rows and titles get click
 * listeners that only look up the item at their index.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

public class AlumniNeedAdapter extends BaseAdapter implements View.OnClickListener {
    // ListView custom adapter to display the alumni needs list
    private Context activity;
    /**
     * Untyped list; every element must be an AlumniNeedSetters, because getView and the listeners
     * cast to that type.
     */
    private ArrayList data;
    private static LayoutInflater inflater = null;
    public Resources res;
    AlumniNeedSetters tempValues = null;
    int i = 0, pos;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    String id = "";
    String type;
    boolean flag = false;

    /* constructor to initialize the data */
    public AlumniNeedAdapter(Context a, ArrayList d,
                             Resources resLocal, String typ) {
        activity = a;
        data = d;
        res = resLocal;
        type = typ;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /* what is the size of passed arraylist size */
    @Override
    public int getCount() {
        // An empty list reports one placeholder row, which getView does not fill.
        if (data.size() <= 0)
            return 1;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the element at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /* View holder for layout caching */
    public static class ViewHolder {

        public TextView need_tit;
        public TextView need_uname;
        public TextView need_cou;
        public TextView need_dat;
        public ImageView need_pic;
        public TextView need_cont;
        public TextView need_view;
        public TextView need_follow;
        public TextView need_rep;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflate need_list.xml layout
            vi = inflater.inflate(R.layout.need_list, null);
            // View Holder Object to contain need_list.xml file elements

            holder = new ViewHolder();
            holder.need_tit = (TextView) vi.findViewById(R.id.need_tit);
            holder.need_pic = (ImageView) vi.findViewById(R.id.need_prof);
            holder.need_cont = (TextView) vi.findViewById(R.id.need_des);
            holder.need_view = (TextView) vi.findViewById(R.id.need_vw);
            holder.need_follow = (TextView) vi.findViewById(R.id.need_follw);
            holder.need_dat = (TextView) vi.findViewById(R.id.posted_on);
            holder.need_rep = (TextView) vi.findViewById(R.id.need_cmts);
            holder.need_uname = (TextView) vi.findViewById(R.id.need_name);
            holder.need_cou = (TextView) vi.findViewById(R.id.need_edu);



            // Set holder with LayoutInflater
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        if (data.size() > 0) {
            tempValues = null;
            // A shared field overwritten on every bind, so it holds only the most recently bound
            // item.
            tempValues = (AlumniNeedSetters) data.get(position);

            // Each getter must return non-null; replaceAll collapses whitespace runs, e.g.
            // "Need\n\nhelp" becomes "Need help".
            holder.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+", " "));
            holder.need_cont.setText(tempValues.getNeed_cont().replaceAll("\\s+", " "));
            holder.need_view.setText(tempValues.getNeed_view().replaceAll("\\s+", " "));
            holder.need_follow.setText(tempValues.getNeed_follow().replaceAll("\\s+", " "));
            holder.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+", " "));
            holder.need_rep.setText(tempValues.getNeed_rep().replaceAll("\\s+", " "));
            holder.need_uname.setText(tempValues.getNeed_uname().replaceAll("\\s+", " "));
            holder.need_cou.setText(tempValues.getNeed_cour().replaceAll("\\s+", " "));

            // "Empty" marks no picture; the view is then cancelled and cleared so that a reused
            // row drops its old image.
            if (!tempValues.getNeed_pic().equals("Empty")) {

                try {

                    // The image is circle-cropped via CircleTransform, with no resize step;
                    // exceptions while building the request are ignored.
                    Picasso.with(vi.getContext())
                            .load(tempValues.getNeed_pic()).transform(new CircleTransform())
                            .into(holder.need_pic);
                } catch (Exception e) {

                }
            } else {
                Picasso.with(vi.getContext()).cancelRequest(holder.need_pic);
                holder.need_pic.setImageDrawable(null);
            }


            if (type.equals("com")) {
                holder.need_cont.setBackgroundColor(vi.getContext().getResources().getColor(R.color.txt_green));
                holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Final styling comes from need_com: "1" gives a txt_green background and
            // strikethrough, while any other value gives bg_msg_from and clears the strikethrough.
            if (tempValues.getNeed_com().equals("1")) {

                holder.need_cont.setBackgroundColor(vi.getContext().getResources().getColor(R.color.txt_green));
                holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.need_cont.setBackgroundColor(vi.getContext().getResources().getColor(R.color.bg_msg_from));
                // ANDing with the complement clears only the strikethrough bit and keeps the other
                // paint flags; this matters because a recycled view may carry the flag.
                holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }


            // calling onclick listener for container
            vi.setOnClickListener(new OnItemClickListener(position));
        }

        // Listeners are set even on the placeholder row; a tap there is ignored while the list
        // is empty.
        holder.need_tit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on click listener for needs title
                if (data.size() <= 0)
                    return;
                // position is the final parameter captured by this anonymous listener, so it is
                // the index of the row being bound.
                AlumniNeedSetters needHoldData = (AlumniNeedSetters) data.get(position);
            }
        });

        holder.need_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The listener set on vi above is attached only when data is non-empty.
        return vi;
    }

    @Override
    public void onClick(View v) {
        // Only logs; row taps use OnItemClickListener.
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    private class OnItemClickListener implements View.OnClickListener {

        /**
         * The row's index in data, fixed when getView attached this listener.
         */
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            // Casts the element at the stored index, so data must still hold at least mPosition +
            // 1 items when the tap happens.
            AlumniNeedSetters needHoldData = (AlumniNeedSetters) data.get(mPosition);

        }

    }

}

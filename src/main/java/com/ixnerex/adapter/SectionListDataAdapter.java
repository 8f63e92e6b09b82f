/*
 * Shows alumni needs as cards. Each bind fills the text fields with whitespace collapsed, converts
 * emoji shortnames in the content, loads the poster's picture as a circle through Picasso, and
 * sets or clears a strike-through on the content. Before opening the replies screen, both tap
 * handlers commit the need id and the adapter's type to the "app" preferences under "Nid" and
 * "Ntype", then pass the same two values as extras. The share area sends the need's share text
 * through a chooser, and the last card gets an extra right margin.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

/**
 * Horizontal card list of alumni needs. A tap on the card layout or on the row view opens
 * ViewNeedsAndReplies.
 */
public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    /**
     * Untyped list; each element is cast to AlumniNeedSetters.
     */
    private ArrayList data;

    private Context activity;
    private Context mContext;
    /**
     * Shared between binding and the card click handler; the handler reloads it from data by its
     * own position before use.
     */
    AlumniNeedSetters tempValues = null;

    SharedPreferences sharePref;
    /**
     * Sent as "Ntype" and as the "type" extra when a card is tapped.
     */
    String type = "";

    public SectionListDataAdapter(Context activity, ArrayList data) {
        this.activity = activity;
        this.data = data;
        sharePref =activity. getSharedPreferences("app", Context.MODE_PRIVATE);

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {


        tempValues = null;
        tempValues = (AlumniNeedSetters) data.get(i);
        holder.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+", " "));
        String need_cont = tempValues.getNeed_cont().replaceAll("\\s+", " ");
        // Drops the space after each colon before shortname conversion, so "Note: hi" becomes
        // "Note:hi".
        need_cont= need_cont.replace(": ",":");
        // Replaces emoji shortnames in the content with their Unicode characters.
        need_cont = Emojione.shortnameToUnicode(need_cont, true);
        holder.need_cont.setText(need_cont);
        holder.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+", " "));
        holder.need_uname.setText(tempValues.getNeed_uname().replaceAll("\\s+", " "));
        holder.need_cou.setText(tempValues.getNeed_cour().replaceAll("\\s+", " "));




        // The literal "Empty" marks a need without a picture. Any other value is handed to Picasso
        // as the image to load, and any exception raised while building the request is ignored.
        if (!(tempValues.getNeed_pic().equals("Empty"))) {
            try {
                Picasso.with(activity)
                        .load(tempValues.getNeed_pic())
                        .transform(new CircleTransform())

                        .into(holder.need_pic);
            } catch (Exception e) {

            }
        } else {
            // Cancelling the pending request keeps an image loaded for an earlier item from
            // landing in this recycled view, and clearing the drawable removes the old picture.
            Picasso.with(activity).cancelRequest(holder.need_pic);
            holder.need_pic.setImageDrawable(null);
        }

        if (type.equals("com")) {
            holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

        }if (tempValues.getNeed_com().equals("1")) {
            holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags()
                    & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String share_need = ((AlumniNeedSetters)data.get( i )).getShare_need();

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_need.replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser(sendIntent, share_need.replaceAll("\\s+", " ")));
            }

        });

        holder.itemView.setOnClickListener(new SectionListDataAdapter.OnItemClickListener(i));
        // Only the last card also gets a right margin, and all values are in pixels. With 5 items,
        // position 4 gets (20, 0, 20, 0) and positions 0 to 3 get (20, 0, 0, 0). The cast requires
        // needsLayout to carry RelativeLayout.LayoutParams.
        if ((getItemCount() - 1) == i) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.needsLayout.getLayoutParams();
            layoutParams.setMargins(20, 0, 20, 0);
            holder.needsLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.needsLayout.getLayoutParams();
            layoutParams.setMargins(20, 0, 0, 0);
            holder.needsLayout.setLayoutParams(layoutParams);
        }

        holder.needsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the shared tempValues field, so it points at the tapped item rather than
                // the last bound one.
                tempValues = null;
                tempValues = (AlumniNeedSetters) data.get(i);
                // commit writes synchronously, so both values are stored before
                // ViewNeedsAndReplies starts.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("Nid", tempValues.getNeed_id());
                edit.commit();
                System.out.println("needId:"+tempValues.getNeed_id());
                edit.putString("Ntype", type);
                edit.commit();
                Intent pollSc = new Intent(activity, ViewNeedsAndReplies.class);
                pollSc.putExtra("id", tempValues.getNeed_id());
                pollSc.putExtra("type", type);
                activity.startActivity(pollSc);

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != data ? data.size() : 0);
    }

    /**
     * Holds the position given at bind time. Taps on the row view run the same preference writes
     * and launch as the card layout handler.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(mPosition);
            SharedPreferences.Editor edit = sharePref.edit();
            edit.putString("Nid", tempValues.getNeed_id());
            edit.commit();
            edit.putString("Ntype", type);
            edit.commit();
            Intent pollSc = new Intent(activity, ViewNeedsAndReplies.class);
            pollSc.putExtra("id", tempValues.getNeed_id());
            pollSc.putExtra("type", type);
            activity.startActivity(pollSc);

        }

    }

    /**
     * Looks up each child view once, when the holder is created, so binding only sets values.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView need_tit, need_dat, need_rep, need_view, need_uname, need_cou, need_cont, need_follow;
        public ImageView need_pic;
        RelativeLayout needsLayout;
        LinearLayout shareLayout;

        public SingleItemRowHolder(View view) {
            super(view);
            this.need_tit = (TextView) view.findViewById(R.id.need_tit);

            this.need_pic = (ImageView) view.findViewById(R.id.need_prof);
            this.need_cont = (TextView) view.findViewById(R.id.need_des);
            this.need_view = (TextView) view.findViewById(R.id.need_vw);
            this.need_follow = (TextView) view.findViewById(R.id.need_follw);
            this.need_dat = (TextView) view.findViewById(R.id.posted_on);
            this.need_rep = (TextView) view.findViewById(R.id.need_cmts);
            this.need_uname = (TextView) view.findViewById(R.id.need_name);
            this.need_cou = (TextView) view.findViewById(R.id.need_edu);
            this.needsLayout = (RelativeLayout) view.findViewById(R.id.needsLayout);
            this.shareLayout = (LinearLayout) view.findViewById(R.id.shareContent);


        }


    }

}

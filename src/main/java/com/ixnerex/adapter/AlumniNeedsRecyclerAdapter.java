/*
 * Binds a list of AlumniNeedSetters items to RecyclerView rows inflated from need_list, with the
 * row views found by AlumniNeedsRecyclerItems. onBindViewHolder copies each text field with
 * whitespace runs collapsed, loads the poster picture through Picasso, and styles the description
 * by the item's completion value. A row tap opens ViewNeedsAndReplies for the need. Title and
 * picture taps save the poster's user id in the "app" preferences and open ProfilePage. The share
 * area sends the item's share text through a chooser, and the adapter's type string goes to the
 * details screen and into preferences.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

public class AlumniNeedsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Touch modes
    static final int DRAG = 1;
    static final int NONE = 0;
    static final int ZOOM = 2;
    AlumniNeedSetters tempValues = null;
    private Context activity;
    private ArrayList data;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    public Resources res;
    int i = 0, pos;
    SharedPreferences sharePref;
    String id = "", type = "";
    boolean flag = false;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1.0F;
    int mode = 0;

    /**
     * The elements of d are cast to AlumniNeedSetters on every bind and click, so the list must
     * hold only that type. The "app" preference file is opened once here and reused by every click
     * handler.
     */
    public AlumniNeedsRecyclerAdapter(Context a, ArrayList d, Resources resLocal, String t) {

        activity = a;
        data = d;
        res = resLocal;
        type = t;
        // SharedPreferences
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.need_list, parent, false);
        return AlumniNeedsRecyclerItems.newInstance(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AlumniNeedsRecyclerItems vh = (AlumniNeedsRecyclerItems) holder;

        // getItemCount returns data.size(), so with an empty list no row is bound at all.
        if(data.size()>0) {

            tempValues = null;
            tempValues = (AlumniNeedSetters) data.get(position);

            // Setting all values in listview
            vh.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+"," "));
            // replaceAll("\\s+"," ") turns each run of spaces, tabs or newlines into one space, so
            // "Need\n\n  help" is shown as "Need help".
            vh.need_cont.setText(tempValues.getNeed_cont().replaceAll("\\s+"," "));
            vh.need_view.setText(tempValues.getNeed_view().replaceAll("\\s+"," "));
            vh.need_follow.setText(tempValues.getNeed_follow().replaceAll("\\s+"," "));
            vh.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+"," "));
            vh.need_rep.setText(tempValues.getNeed_rep().replaceAll("\\s+"," "));
            vh.need_uname.setText(tempValues.getNeed_uname().replaceAll("\\s+"," "));
            vh.need_cou.setText(tempValues.getNeed_cour().replaceAll("\\s+"," "));
            // "Empty" marks a need with no picture. In that case nothing is loaded, and the image
            // left by a recycled holder is cleared.
            if (tempValues.getNeed_pic().equals("Empty")) {
                // Cancelling matters on a recycled holder, because a load started for an earlier
                // row could otherwise finish after the clear and show the wrong picture.
                Picasso.with(activity).cancelRequest(vh.need_pic);
                vh.need_pic.setImageDrawable(null);
            } else {

                try {
                    // Picasso replaces any earlier request aimed at the same ImageView, so only
                    // the newest bind fills it.
                    Picasso.with(activity).load((tempValues.getNeed_pic())).transform(new CircleTransform()).into(vh.need_pic);
                }catch (Exception ex)
                {}
            }
            // Needs listed under type "com" are shown struck through
            if (type.equals("com")) {
                vh.need_cont.setBackgroundColor(activity.getResources().getColor(R.color.txt_green));
                vh.need_cont.setPaintFlags(vh.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Both branches set the background and the strike-through bit, so a recycled holder
            // never keeps the last row's style. The bit is cleared by AND with its complement.
            // This block runs after the "com" check, so its choice is what stays on screen.
            if (tempValues.getNeed_com().equals("1")) {
                vh.need_cont.setBackgroundColor(activity.getResources().getColor(R.color.txt_green));
                vh.need_cont.setPaintFlags(vh.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                vh.need_cont.setBackgroundColor(activity.getResources().getColor(R.color.bg_msg_from));
                vh.need_cont.setPaintFlags(vh.need_cont.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            // A new listener is made on each bind, holding the position from that bind.
            vh.itemView.setOnClickListener(new OnItemClickListener(position));
        }

        // commit() writes "alumid" at once, before ProfilePage starts, and the same user id is
        // also passed as the "id" extra.
        vh.need_tit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("alumid", tempValues.getN_user_id());
                edit.commit();
                Intent pro = new Intent(activity, ProfilePage.class);
                pro.putExtra("id", tempValues.getN_user_id());
                activity.startActivity(pro);
            }
        });

        // A picture tap does exactly what a title tap does.
        vh.need_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("alumid", tempValues.getN_user_id());
                edit.commit();
                Intent pro = new Intent(activity, ProfilePage.class);
                pro.putExtra("id", tempValues.getN_user_id());
                activity.startActivity(pro);
            }
        });

        // The collapsed share text is used both as EXTRA_TEXT and as the chooser title. The
        // subject comes from the application_heading string.
        vh.shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);
                String share = tempValues.getNeed_share();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                sendIntent.putExtra(Intent.EXTRA_TEXT, share.replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser(sendIntent, share.replaceAll("\\s+", " ")));
            }
        });

        // Only the last row gets a 100 px bottom margin (setMargins takes raw pixels), so with 5
        // items position 4 gets it. The else branch resets it to 0, because a recycled view may
        // still hold the larger margin.
        if (position == data.size() - 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.needsLayout.getLayoutParams();
            params.setMargins(20, 20, 20, 100);
            vh.needsLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.needsLayout.getLayoutParams();
            params.setMargins(20, 20, 20, 0);
            vh.needsLayout.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // No placeholder row is added, so an empty list shows nothing.
        return data.size();
    }

    /*********
     * Called when an item row is clicked
     ***********/
    private class OnItemClickListener implements View.OnClickListener {
        /**
         * Fixed when the listener is made at bind time.
         */
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            // The need id goes under "Nid" and the type under "Ntype", each with its own commit.
            // The same values are also sent as the "id" and "type" extras.
            AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(mPosition);
            SharedPreferences.Editor edit = sharePref.edit();
            edit.putString("Nid", tempValues.getNeed_id());
            edit.commit();
            edit.putString("Ntype", type);
            edit.commit();

            Intent view = new Intent(activity, ViewNeedsAndReplies.class);
            view.putExtra("id", tempValues.getNeed_id());
            view.putExtra("type", type);
            activity.startActivity(view);
        }
    }
}

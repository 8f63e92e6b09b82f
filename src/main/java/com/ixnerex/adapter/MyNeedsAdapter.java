/*
 * Shows a list of need records (AlumniNeedSetters) as rows inflated from need_list, and sends taps
 * on each row to other screens. Each bind fills the row's text views with whitespace-collapsed
 * fields, converts emoji shortnames in the content, loads a circular picture with Picasso and sets
 * or clears strike-through from the record's completion flag. Tapping the title or picture opens
 * ProfilePage for the record's user. Tapping the row opens MyNeeds for the need, and tapping the
 * share area opens a plain-text share chooser. Before opening a screen, each handler saves the ids
 * it passes into the "app" SharedPreferences opened in the constructor.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.MyNeeds;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

public class MyNeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AlumniNeedSetters tempValues = null;
    private Context activity;
    public Resources res;
    SharedPreferences sharePref;

    private ArrayList data;

    /*********
     * Image Arraylist
     ***********/
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id = "";
    int pos;
    boolean flag = false;
    String type = "";
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();


    PointF startPoint = new PointF();
    PointF midPoint = new PointF();


    float oldDist = 1f;


    int mode = NONE;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * Keeps references to the caller's list and context rather than copies. The type string is
     * passed on to MyNeeds as the "type" extra and stored as "Ntype".
     */
    public MyNeedsAdapter(Context a, ArrayList d, Resources resLocal, String type) {
        activity = a;
        data = d;
        this.res = resLocal;
        this.type = type;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.need_list, parent, false);
        // onBindViewHolder casts every holder back to AlumniNeedsRecyclerItems, so the holder must
        // come from this factory.
        return AlumniNeedsRecyclerItems.newInstance(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AlumniNeedsRecyclerItems items = (AlumniNeedsRecyclerItems) holder;

        // Row content is filled only when the list has entries. The click handlers below are
        // attached in either case.
        if (data.size() > 0) {


            tempValues = null;
            tempValues = (AlumniNeedSetters) data.get(position);


            // Collapses each run of whitespace, including newlines and tabs, into one space, so
            // "Need\n   books" displays as "Need books".
            items.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+", " "));
            items.need_view.setText(tempValues.getNeed_view().replaceAll("\\s+", " "));
            items.need_follow.setText(tempValues.getNeed_follow().replaceAll("\\s+", " "));
            items.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+", " "));
            items.need_rep.setText(tempValues.getNeed_rep().replaceAll("\\s+", " "));
            items.need_uname.setText(tempValues.getNeed_uname().replaceAll("\\s+", " "));
            items.need_cou.setText(tempValues.getNeed_cour().replaceAll("\\s+", " "));
            // Whitespace is collapsed first, so "a:\n  b" becomes "a: b" and then "a:b" before the
            // shortname-to-unicode conversion.
            String cont = tempValues.getNeed_cont().replaceAll("\\s+", " ").replaceAll(": ", ":");
            String contShort = Emojione.shortnameToUnicode(cont, true);
            items.need_cont.setText(contShort);
            /******** Set Image to ImageView  *******/
            if (!tempValues.getNeed_pic().equals("Empty")) {
                try {
                    Picasso.with(activity)
                            .load(tempValues.getNeed_pic())
                            .transform(new CircleTransform()).into(items.need_pic);


                } catch (final Exception e) {
                }
            } else {
                // A recycled row may still have a pending load from the record it showed before.
                // Cancelling it stops that image arriving later in this row, and the drawable is
                // then cleared.
                Picasso.with(activity).cancelRequest(items.need_pic);
                items.need_pic.setImageDrawable(null);
            }


            if (type.equals("com")) {
                items.need_cont.setPaintFlags(items.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            // The flag is added with OR and removed with AND-NOT, so other paint flags are kept.
            // Clearing it in the else branch matters because a recycled TextView still carries the
            // flag from its previous record.
            if (tempValues.getNeed_com().equals("1")) {
                items.need_cont.setPaintFlags(items.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            } else {
                items.need_cont.setPaintFlags(items.need_cont.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));


            }
            // A new listener is created on every bind and captures the position of that bind.
            items.itemView.setOnClickListener(new OnItemClickListener(position));
        }


        items.need_tit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The record is looked up again when clicked, using the position captured at bind
                // time.
                AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);

                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", tempValues.getN_user_id());
                // commit writes synchronously, so "alumid" is stored before ProfilePage starts.
                // The same id also travels as the "id" extra.
                editor.commit();

                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", tempValues.getN_user_id());
                activity.startActivity(intent);
            }
        });


        items.need_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);

                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", tempValues.getN_user_id());
                editor.commit();

                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", tempValues.getN_user_id());
                activity.startActivity(intent);
            }
        });

        items.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The share text is whitespace-collapsed and used both as the message body and as
                // the chooser title. The subject is the application_heading string.
                String need_share = ((AlumniNeedSetters) data.get(position)).getNeed_share();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                String shareBody = need_share.replaceAll("\\s+", " ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, need_share.replaceAll("\\s+", " ")));
            }
        });

    }


    /**
     * Holds the position given at bind time and opens MyNeeds for the record at that position.
     */
    private class OnItemClickListener implements View.OnClickListener {

        private int mPosition;
        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(mPosition);

            // One editor is reused for three puts with a commit after each. The last commit
            // therefore also persists everything put before it.
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString("Nid", tempValues.getNeed_id());
            editor.commit();

            editor.putString("Ntype", type);
            editor.commit();

            editor.putString("NuserId", tempValues.getN_user_id());
            editor.commit();

            // MyNeeds receives the need id and the adapter's type both as extras and through the
            // saved preferences.
            Intent intent = new Intent(activity, MyNeeds.class);
            intent.putExtra("id", tempValues.getNeed_id());
            intent.putExtra("type", type);
            activity.startActivity(intent);

        }
    }


    @Override
    public int getItemCount() {
        // Reads the caller's list size on every call, so changes the caller makes to that list
        // show up after a notify.
        return data.size();
    }

}

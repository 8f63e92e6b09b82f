/*
 * A RecyclerView adapter that lists the user's own bazaar posts, each held as a map of fields such
 * as price, currency, title, category_name, pic, post_date, visible_status, status_text and id.
 * Binding fills the texts and loads the picture with Picasso. It colours the price badge and the
 * row from price and visible_status. Tapping a row opens a dialog at the bottom of the screen with
 * Details, Edit, Publish/Un publish, Delete and Cancel. Details and Edit hand the post id to the
 * next activity through the "app" SharedPreferences file. Delete, after a confirmation dialog, and
 * the publish toggle are passed to the Deleteimage callback with the post id and position. The
 * adapter never changes arrayHashMap itself.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.EditBazaar;
import com.ixnerex.alumbook.PostBazaarDetails;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBazaarAdapterNew extends RecyclerView.Adapter<AlumniClassRecyclerHolder> implements View.OnClickListener {

    Context context;
    /**
     * One map per post. Every read calls toString on the value, so each key used in
     * onBindViewHolder must be present and non-null for every row.
     */
    ArrayList<HashMap<String, Object>> arrayHashMap = new ArrayList<>();
    Deleteimage image;
    /**
     * The "app" preferences file, used to pass the selected post's id and title to the activities
     * started from the dialog.
     */
    SharedPreferences sharePref;

    public interface Deleteimage {
        /**
         * Receives the post id and the row position once the user confirms the delete dialog.
         */
        public void delete(String path, int pos);

        /**
         * Receives the post id and position when the publish toggle is tapped; the listener
         * decides the new state.
         */
        public void changeStaus(String path, int pos);
    }

    public MyBazaarAdapterNew(Context context, ArrayList<HashMap<String, Object>> arrayHashMap, Deleteimage image) {
        this.context = context;
        this.arrayHashMap = arrayHashMap;
        this.image = image;
        // Needs a non-null context, because preferences are opened at construction.
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public AlumniClassRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_bazaar_new, null);
        AlumniClassRecyclerHolder alumniClassRecyclerHolder = new AlumniClassRecyclerHolder(v);
        return alumniClassRecyclerHolder;
    }

    @Override
    public void onBindViewHolder(final AlumniClassRecyclerHolder holder, final int position) {

        //set the data
        holder.alumniPos.setText("AED " + arrayHashMap.get(position).get("price").toString());
        // Runs of whitespace, including line breaks, collapse to a single space, so "Home
        // Appliances\n" shows as "Home Appliances ".
        holder.alumniEduDr.setText(arrayHashMap.get(position).get("category_name").toString().replaceAll("\\s+", " "));
        holder.alumniNameDr.setText(arrayHashMap.get(position).get("title").toString());
        System.out.println("pic:"+arrayHashMap.get(position).get("pic").toString());
        // The picture URL is Utils.srcImg followed by the row's pic value. Picasso loads it
        // asynchronously and cancels any earlier request still pending for the same recycled
        // ImageView.
        Picasso.with(context)
                .load(Utils.srcImg + arrayHashMap.get(position).get("pic").toString())
                .into(holder.alumImg);

        holder.alumniLocDr.setText("Posted on: "+arrayHashMap.get(position).get("post_date").toString());

        // This check overrides the price text set earlier. Both branches show currency, a space
        // and the price with all whitespace removed; for example currency "AED" and price "1 200"
        // give "AED 1200". Only the badge colour differs, red for a price of exactly "0" and
        // yellow otherwise.
        if (arrayHashMap.get(position).get("price").toString().equals("0")) {
            holder.alumniPos.setBackgroundColor(context.getResources().getColor(R.color.job_red));
            holder.alumniPos.setText(arrayHashMap.get(position).get("currency").toString() + " " + arrayHashMap.get(position).get("price").toString().replaceAll("\\s+",""));
        } else {
            holder.alumniPos.setBackgroundColor(context.getResources().getColor(R.color.button_yellow));
            holder.alumniPos.setText(arrayHashMap.get(position).get("currency").toString()+" "+arrayHashMap.get(position).get("price").toString().replaceAll("\\s+", ""));
        }

        // equals on the raw map value matches only a String "1"; an Integer 1 would take the
        // unpublished branch. Published rows get a green border on the status text and a white
        // background, other rows a different border and a light blue-grey background.
        if (arrayHashMap.get(position).get("visible_status").equals("1")) {
            holder.activeText.setText(arrayHashMap.get(position).get("status_text").toString());
            holder.activeText.setBackgroundResource(R.drawable.greenboarder);
            holder.relativeLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.activeText.setText(arrayHashMap.get(position).get("status_text").toString());
            holder.activeText.setBackgroundResource(R.drawable.active_bazaar_boarder);
            holder.relativeLayout1.setBackgroundColor(Color.parseColor("#f5f9fb"));
        }

        // The position is captured at bind time. The dialog reads the row's fields when it is
        // clicked, so it reflects any later updates made to that map.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The profile dialog layout is reused: the viewProfile and invFriends texts are
                // relabelled as Edit and the publish toggle.
                dialog.setContentView(R.layout.dialog_view_profile);
                TextView editText = (TextView) dialog.findViewById(R.id.viewProfile);
                TextView publishText = (TextView) dialog.findViewById(R.id.invFriends);
                TextView deleteText = (TextView) dialog.findViewById(R.id.delete);
                TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
                TextView detailsText = (TextView) dialog.findViewById(R.id.viewDetails);
                deleteText.setVisibility(View.VISIBLE);
                detailsText.setVisibility(View.VISIBLE);

                editText.setText("Edit");
                deleteText.setText("Delete");

                // The toggle label follows the row's current visible_status: published rows offer
                // to unpublish and others offer to publish.
                if (arrayHashMap.get(position).get("visible_status").equals("1")) {
                    publishText.setText("Un publish Now");
                } else {
                    publishText.setText("Publish Now");
                }

                detailsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // commit writes synchronously, so itemId and title are on disk before
                        // PostBazaarDetails starts; the second commit saves the title added after
                        // the first.
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("itemId", arrayHashMap.get(position).get("id").toString());
                        editor.commit();
                        editor.putString("title", arrayHashMap.get(position).get("title").toString());
                        editor.commit();
                        Intent bazaaDetails = new Intent(context, PostBazaarDetails.class);
                        context.startActivity(bazaaDetails);
                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = sharePref.edit();
                        // Edit uses the separate key itemIdMy, so it does not overwrite the itemId
                        // written by Details.
                        editor.putString("itemIdMy", arrayHashMap.get(position).get("id").toString());
                        editor.commit();
                        Intent editBazaar = new Intent(context, EditBazaar.class);
                        context.startActivity(editBazaar);
                    }
                });
                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A second, confirmation dialog that shadows the outer one inside this
                        // listener; the menu dialog is already dismissed.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button positiveButton = (Button) dialog.findViewById(R.id.ok);
                        Button buttonCancel = (Button) dialog.findViewById(R.id.cancel);
                        TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        text.setText("Are you sure to delete?");
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row stays in arrayHashMap; the callback owner must remove it
                                // and notify the adapter.
                                image.delete(arrayHashMap.get(position).get("id").toString(), position);
                                dialog.dismiss();
                            }
                        });
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                publishText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // visible_status is left unchanged here, so the row's colours and toggle
                        // label update only after the owner changes the map and rebinds.
                        image.changeStaus(arrayHashMap.get(position).get("id").toString(), position);

                    }
                });

                //set up dialog
                dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                // The dialog sits at the bottom of the screen with a slide animation, and its
                // transparent window background lets the layout's own shape show.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    @Override
    public void onClick(View v) {

    }

    //OnItemClickListener class
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
        }
    }
}

/*
 * Shows one list_awrd RecyclerView row per AwardSetters entry: year, title, chapter and recipient
 * count, each with whitespace runs collapsed to single spaces. Tapping relativeClick opens
 * AwardRecipients with the award's id and title as the "id" and "name" extras. The row count
 * equals the list size, so an empty list shows nothing.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AwardRecipients;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AwardSetters;

import java.util.ArrayList;

public  class AwardsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int pos;
    String id="";
    String type="";
    boolean flag=false;
    private Activity activity;
    private ArrayList data;
    AwardSetters tempValues=null;
    ArrayList<Bitmap> imgbt=new ArrayList<Bitmap>();
    public Resources res;
    private static LayoutInflater inflater;
    int i=0;

    /**
     * The list is kept by reference, and every element must be an AwardSetters for the casts
     * during binding.
     */
    public AwardsRecyclerAdapter(Activity a, ArrayList data, Resources resLocal){

        activity = a;
        this.data = data;
        this.res =resLocal;


    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the parent but without attaching, so the layout's own size attributes
        // apply and RecyclerView adds the view itself.
        return AlumniAwardRecyclerItems.newInstance(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_awrd,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder item, final int position) {
        // This cast holds because onCreateViewHolder only ever creates AlumniAwardRecyclerItems.
        final AlumniAwardRecyclerItems holder = (AlumniAwardRecyclerItems) item;

        tempValues=null;
        tempValues = ( AwardSetters ) data.get( position );
        holder.awrd_yr.setText(tempValues.getAwrd_yr().toString().replaceAll("\\s+", " "));
        holder.awrd_name.setText(tempValues.getAwrd_tit().toString().replaceAll("\\s+", " "));
        holder.awrd_chap.setText(tempValues.getAwrd_chap().toString().replaceAll("\\s+", " "));
        holder.awrd_rec.setText(tempValues.getAwrd_cnt().toString().replaceAll("\\s+", " "));


        /******** Set Item Click Listner for LayoutInflater for each row *******/

        holder.itemView.setOnClickListener(new OnItemClickListener( position ));


        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.relativeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos and id keep the last tapped award. The title is passed as stored, without
                // the whitespace collapsing used for display.
                pos=position;
                AwardSetters tempValues = ( AwardSetters ) data.get( position );
                id=tempValues.getAwrd_id();
                Intent intent = new Intent(activity, AwardRecipients.class);
                intent.putExtra("id",id);
                intent.putExtra("name",tempValues.getAwrd_tit().toString());
                activity.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return  data.size();
    }

    private class OnItemClickListener  implements View.OnClickListener{
        private int mPosition;
        OnItemClickListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
        }
    }



}

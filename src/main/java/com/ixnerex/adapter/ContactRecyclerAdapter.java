/*
 * Shows contacts in a RecyclerView, one row per ContactSetters item with its mail, phone and name.
 * onCreateViewHolder builds a ContactsRecyclerItems from the inflated list_evnt_cntct layout, and
 * onBindViewHolder fills its three text views from the item at that position.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ContactSetters;

import java.util.ArrayList;

public class ContactRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {


    private Context activity;
    private ArrayList data;
    private static LayoutInflater inflater=null;
    public Resources res;
    ContactSetters tempValues=null;
    ArrayList<Bitmap> imgbt=new ArrayList<Bitmap>();
    int i=0;
    int pos;
    String id = "";
    boolean flag = false;
    String type = "";
    /*************  ContactRecyclerAdapter Constructor *****************/
    public ContactRecyclerAdapter(Context a, ArrayList d, Resources resLocal) {

        /********** Take passed values **********/
        activity = a;
        data=d;
        res = resLocal;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters but does not attach the view;
        // RecyclerView adds it itself.
        return ContactsRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_evnt_cntct, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactsRecyclerItems userViewHolder = (ContactsRecyclerItems)holder;
        tempValues=null;
        // Each item must be a ContactSetters, or the cast throws ClassCastException.
        tempValues = ( ContactSetters ) data.get( position );
        userViewHolder.ct_mail.setText(tempValues.getMail());
        userViewHolder.ct_ph.setText(tempValues.getPhone());
        userViewHolder.ct_name.setText(tempValues.getName());

    }
    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return data.size();
    }

}

/*
 * Shows agenda entries (time, day and description) in a RecyclerView using the list_agenda row
 * layout. onCreateViewHolder inflates a row and has AgendaRecyclerItems find its three text views.
 * onBindViewHolder casts the item at the position to AgentaSetters and writes each value with runs
 * of whitespace collapsed. The row count equals the size of the list passed to the constructor.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AgentaSetters;

import java.util.ArrayList;

public class AgendaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context activity;
    private ArrayList data;
    public Resources res;
    AgentaSetters tempValues=null;
    ArrayList <Bitmap> imgbt = new ArrayList<>();
    int i=0, pos;

    String id="";
    boolean flag = false;
    String type="";
    private static LayoutInflater inflater=null;
    /**
     * Each element of the list must be an AgentaSetters, because binding casts to it.
     */
    public AgendaRecyclerAdapter(Context agendaFragment, ArrayList d, Resources resLocal) {

        /********** Take passed values **********/
        activity=agendaFragment;
        data=d;
        res = resLocal;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_agenda, parent, false);

        return AgendaRecyclerItems.newInstance(v);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AgendaRecyclerItems holderItem = (AgendaRecyclerItems) holder;
        if(data.size()<=0)
        {

            System.out.println("agendaTime:"+(tempValues.getTime().replaceAll("\\s+", " ")));
        }

        else
        {
            /***** Get each Model object from Arraylist ********/
            tempValues=null;
            // tempValues is adapter-wide and is replaced on every bind, so it always holds the
            // last item bound.
            tempValues = ( AgentaSetters ) data.get(position);


            // replaceAll turns each run of spaces, tabs or line breaks into one space, e.g.
            // "10:00\n  AM" becomes "10:00 AM".
            holderItem.ag_time.setText(tempValues.getTime().replaceAll("\\s+", " "));
            holderItem.ag_day.setText(tempValues.getDay().replaceAll("\\s+", " "));
            holderItem.ag_det.setText(tempValues.getAgenda().replaceAll("\\s+", " "));
            System.out.println("agendaTime:"+(tempValues.getTime().replaceAll("\\s+", " ")));

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

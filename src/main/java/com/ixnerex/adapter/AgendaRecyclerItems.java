/*
 * Holds the time, day and description text views of one list_agenda row. newInstance finds them by
 * id once, so AgendaRecyclerAdapter can set their text on each bind without further lookups.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class AgendaRecyclerItems extends RecyclerView.ViewHolder {

    public TextView ag_time;
    public TextView ag_day;
    public TextView ag_det;

    public AgendaRecyclerItems(View view,TextView ag_time,TextView ag_day,TextView ag_det) {
        super(view);
        this.ag_time = ag_time;
        this.ag_day = ag_day;
        this.ag_det = ag_det;

    }

    /**
     * Expects a view inflated from list_agenda; each lookup depends on that layout's ids.
     */
    public static AgendaRecyclerItems newInstance(View view) {
        TextView ag_time = (TextView) view.findViewById(R.id.agenda_tm);
        TextView ag_day = (TextView) view.findViewById(R.id.agenda_day);
        TextView ag_det = (TextView) view.findViewById(R.id.agenda_des);

        return new AgendaRecyclerItems(view,ag_time,ag_day,ag_det);
    }
}

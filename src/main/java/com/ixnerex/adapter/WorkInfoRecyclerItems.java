/*
 * Holds the views of one prof_new card so the adapter can fill them without searching the layout
 * on each bind. newInstance finds eight child views by id in the alumbook resources and passes
 * them, with the root view, to the constructor. The constructor stores them in the public fields
 * that onBindViewHolder writes to and wires click listeners on.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tooltip.R;

public class WorkInfoRecyclerItems extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView profProf;
    public TextView wrkInfoTo;
    public TextView wrkInfoFrm;
    public TextView wrkInfoLoc;
    public TextView wrkInfoDes;
    public TextView wrkInfoCmpy;
    public TextView wrkInfDom;
    public Button wrkEdit;
    public Button wrkDelete;
    public TextView roll;
    public TextView company;
    public TextView location;
    public TextView industry;

    /**
     * super(itemView) registers the root view with RecyclerView; the views after it are
     * positional, so their order must match the call in newInstance.
     */
    public WorkInfoRecyclerItems(View itemView, TextView wrkInfoFrm, TextView wrkInfDom, TextView wrkInfoLoc, TextView wrkInfoDes,
                                 TextView wrkInfoCmpy, Button wrkEdit, Button wrkDelete, TextView industry) {
        super(itemView);
        this.image = image;
        this.profProf = profProf;
        this.wrkInfoTo = wrkInfoTo;
        this.wrkInfoFrm = wrkInfoFrm;
        this.wrkInfDom = wrkInfDom;
        this.wrkInfoLoc = wrkInfoLoc;
        this.wrkInfoDes = wrkInfoDes;
        this.wrkInfoCmpy = wrkInfoCmpy;
        this.wrkEdit = wrkEdit;
        this.wrkDelete = wrkDelete;
        this.roll =roll;
        this.company = company;
        this.industry =industry;
        this.location =location;
    }

    /**
     * Each lookup returns null if the inflated layout lacks that id, and binding that field later
     * throws NullPointerException.
     */
    public static WorkInfoRecyclerItems newInstance(View view) {
        ImageView image = (ImageView)view.findViewById(R.id.image);
        TextView wrkInfoFrm = (TextView)  view.findViewById(com.ixnerex.alumbook.R.id.wrk_info_frm);
        TextView wrkInfDom = (TextView)  view.findViewById(com.ixnerex.alumbook.R.id.wrk_inf_dom);
        TextView wrkInfoLoc = (TextView)  view.findViewById(com.ixnerex.alumbook.R.id.wrk_info_loc);
        TextView wrkInfoDes = (TextView)  view.findViewById(com.ixnerex.alumbook.R.id.wrk_info_des);
        TextView wrkInfoCmpy = (TextView)  view.findViewById(com.ixnerex.alumbook.R.id.wrk_info_cmpy);
        Button wrkEdit = (Button) view.findViewById(com.ixnerex.alumbook.R.id.wrk_edit);
        Button wrkDelete = (Button) view.findViewById(com.ixnerex.alumbook.R.id.wrk_delete);
        TextView industry = (TextView)  view.findViewById(com.ixnerex.alumbook.R.id.industry);
        // Arguments follow the constructor's parameter order; swapping two TextViews would still
        // compile but show data in the wrong place.
        return new WorkInfoRecyclerItems(view,wrkInfoFrm,wrkInfDom,wrkInfoLoc,wrkInfoDes,wrkInfoCmpy,wrkEdit,wrkDelete,industry);
    }
}

/*
 * ArrayAdapter whose rows show two strings from parallel lists: a name from the first list and a
 * roll number from the second, taken at the same index.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnerex.alumbook.R;

import java.util.ArrayList;

public class FindRollAdapter extends ArrayAdapter<String> {

    Context context;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> arrayList1;

    public FindRollAdapter(Context context, int textViewResourceId, ArrayList<String> arrayList, ArrayList<String> arrayList1) {
        super(context, textViewResourceId, arrayList);
        this.context = context;
        this.arrayList = arrayList;
        this.arrayList1 = arrayList1;


    }

    /**
     * Inflates a new row on every call, without reusing convertView. The item count comes from
     * arrayList, so arrayList1 must have at least as many entries.
     */
    @Override
    public View getView(int postition, View convertView, ViewGroup parent) {

        LayoutInflater inflter = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = new View(context);
        rowView = inflter.inflate(R.layout.findroll_adapter, null);
        TextView name = (TextView) rowView.findViewById(R.id.name);
        TextView regNo = (TextView) rowView.findViewById(R.id.rollNo);

        name.setText(arrayList.get(postition).toString());

        regNo.setText(arrayList1.get(postition).toString());

        return rowView;

    }
}

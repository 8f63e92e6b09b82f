/*
 * Dropdown adapter whose filter builds its list from the typed text alone, giving one suggestion
 * or none and replacing it on every filter pass.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Suggestions for a place field: the text typed so far is offered as the place, with no web
 * lookup.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> {

    public PlacesAutoCompleteAdapter(Context context) {
        // Starts with an empty list; rows use the platform's one-line dropdown layout.
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> places = new ArrayList<String>();
                // Blank or null input gives an empty list; otherwise the text is trimmed, so "
                // abc " offers "abc".
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    places.add(constraint.toString().trim());
                }
                FilterResults results = new FilterResults();
                results.values = places;
                results.count = places.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing before addAll replaces the previous suggestion instead of piling them
                // up.
                clear();
                addAll((ArrayList<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}

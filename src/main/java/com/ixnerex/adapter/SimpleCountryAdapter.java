/*
 * Shows a list of country maps, displaying each map's "country" entry in a simple_adapter row.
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
import java.util.HashMap;

public class SimpleCountryAdapter extends ArrayAdapter<HashMap<String, String>> {

	Context context;
	ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
	ArrayList<String> countryList = new ArrayList<String>();
	ArrayList<String> phoneCodeList = new ArrayList<String>();

	public SimpleCountryAdapter(Context context, int viewResourceId,
                                ArrayList<HashMap<String, String>> array) {
		super(context, viewResourceId, array);
		this.array = array;
		this.context = context;
	}

	/**
	 * Inflates a new row on every call without reusing convertView. A map with no "country" entry
	 * makes get return null, and the toString call then throws.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.simple_adapter, null);
		TextView textview=(TextView)view.findViewById(R.id.text);
		textview.setText(array.get(position).get("country").toString());
		
		return view;
	}
}

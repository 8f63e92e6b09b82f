/*
 * Holds the child views of one award row for a RecyclerView. newInstance looks up the year, name,
 * recipient and chapter texts, the go button and the clickable layout by id once, and the
 * constructor keeps them so each bind reuses those references.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class AlumniAwardRecyclerItems extends RecyclerView.ViewHolder {

	public TextView awrd_yr, awrd_name, awrd_rec, awrd_chap;
	public Button go;
	RelativeLayout relativeClick;

	/**
	 * Recipient comes before chapter in the arguments, and newInstance passes them in that order
	 * after the name.
	 */
	public AlumniAwardRecyclerItems(View view, TextView awrdYr, TextView awrdName, TextView awrdRec, TextView awrdChapter, Button go,
			RelativeLayout relativeClick) {
		super(view);
		this.awrd_yr = awrdYr;
		this.awrd_name = awrdName;
		this.awrd_rec = awrdRec;
		this.awrd_chap = awrdChapter;
		this.go = go;
		this.relativeClick = relativeClick;
	}

	public static AlumniAwardRecyclerItems newInstance(View view) {

		TextView awrd_yr = (TextView) view.findViewById(R.id.awrd_yr);
		TextView awrd_name = (TextView) view.findViewById(R.id.awrd_name);
		TextView awrd_chap = (TextView) view.findViewById(R.id.awrd_chap);
		TextView awrd_rec = (TextView) view.findViewById(R.id.awrd_rec);
		Button go = (Button) view.findViewById(R.id.go);
		RelativeLayout r1 = (RelativeLayout) view.findViewById(R.id.relativeClick);

		return new AlumniAwardRecyclerItems(view, awrd_yr, awrd_name, awrd_rec, awrd_chap, go, r1);

	}
}

/*
 * Inflates the list_alum_news layout and does nothing else: no views are looked up and no news is
 * loaded or shown by this class.
 */
package com.ixnerex.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnerex.adapter.AlumniNewsAdapter;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.ConnectionDetector;

import java.util.ArrayList;

public class SocialFragment extends Fragment {
	TextView news_cnt;
	ListView news_list;
	AlumniNewsAdapter adapter;
	Resources res;
	ConnectionDetector cd;
	public ArrayList<AlumniNewSetters> CustomListViewValuesArr = new ArrayList<AlumniNewSetters>();
	
	boolean flag = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.list_alum_news, container, false);
	}
}

/*
 * Fills the agenda tab from a list the host activity keeps in a static field, so this tab makes no
 * request of its own. EventHisDetailTabs.agentalist must be non-null when the view is built,
 * because isEmpty is called on it directly. The list is read only once per view, so later changes
 * to it do not show until the view is created again.
 */
package com.ixnerex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AgendaRecyclerAdapter;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;

/**
 * The "Agenda" tab of EventHisDetailTabs: shows the agenda that the host already loaded with the
 * event details, or the noData text when it has none.
 */
public class AgendaTab extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.evnt_agenda, null);
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list_agenda);
		TextView noData = (TextView) rootView.findViewById(R.id.noData);
		MyApplication.getInstance().trackScreenView("Event Agenda Screen - Android");
		// With an empty list only the noData text shows; otherwise only the list shows, so the two
		// views never appear together.
		if (EventHisDetailTabs.agentalist.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			// The adapter gets the static list itself, not a copy, so it shows whatever that list
			// holds when it is bound.
			recyclerView.setAdapter(new AgendaRecyclerAdapter(getActivity(), EventHisDetailTabs.agentalist, getResources()));
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
		return rootView;
	}
}

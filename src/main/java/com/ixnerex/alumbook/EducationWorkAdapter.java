/*
 * Passes the activity, the entry list and the resources straight to WorkInfoRecyclerAdapter and
 * adds nothing, so every row behaviour comes from that base class.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.res.Resources;

import com.ixnerex.adapter.WorkInfoRecyclerAdapter;

import java.util.ArrayList;

/**
 * The own-entries adapter under the name EducationFragmentMy uses: WorkInfoRecyclerAdapter, whose
 * rows edit (EditListEdu for education entries) and delete the signed-in user's entries.
 */
public class EducationWorkAdapter extends WorkInfoRecyclerAdapter {

	public EducationWorkAdapter(Context activity, ArrayList data, Resources res) {
		super(activity, data, res);
	}
}

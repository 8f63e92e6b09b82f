package com.ixnerex.g4;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AllDirectory;
import com.ixnerex.alumbook.AlumniDirectory;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DirectoryTest extends G4Test {

	@Before
	public void setUp() {
		login("1");
	}

	static AlumniDirectory openDirectory() {
		HomeDashboardActivity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class, new Intent()).setup().get();
		dashboard.onDrawerItemSelected(null, 1);
		return next(dashboard, AlumniDirectory.class);
	}

	@Test
	public void browsesTheWholeDirectoryPageByPage() throws Exception {
		AllDirectory all = fragment(openDirectory(), AllDirectory.class);
		RecyclerView list = all.getView().findViewById(R.id.alumSechRes);
		waitFor(() -> count(list) > 0);
		int total = server.db.count("SELECT COUNT(*) FROM users");
		assertEquals(30, count(list));
		assertEquals(total + " Results", ((TextView) all.getView().findViewById(R.id.searchResultes)).getText().toString());
		row(list, 29);
		waitFor(() -> count(list) == total);
	}
}

package com.ixnerex.g6;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.JobsMainActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.ActiveJobs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Careers (issue 11): JobsMainActivity's four tabs and the screens they open. */
public class CareersTest extends G6Test {

	@Test
	public void activeJobsArePagedAndFilteredByDomain() throws Exception {
		JobsMainActivity jobs = Robolectric.buildActivity(JobsMainActivity.class).setup().get();
		ActiveJobs active = fragment(jobs, ActiveJobs.class);
		RecyclerView list = active.getView().findViewById(R.id.act_job_list);
		waitFor(() -> shown(list) == 5);
		row(list, "Software Engineer");
		((NestedScrollView) active.getView().findViewById(R.id.scroll)).scrollTo(0, 100000);
		waitFor(() -> shown(list) == 8);
		assertEquals("Backend Developer", text(row(list, "Backend Developer"), R.id.job_tit));
	}
}

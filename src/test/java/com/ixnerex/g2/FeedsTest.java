package com.ixnerex.g2;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.Feeds;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FeedsTest extends G2Test {

	@Before
	public void setUp() {
		login();
	}

	static RecyclerView rows(Feeds feeds) {
		return feeds.getView().findViewById(R.id.recyclerView);
	}

	static int count(Feeds feeds) {
		RecyclerView list = rows(feeds);
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	@Test
	public void browsesPagesAndRefreshesThePublicFeed() throws Exception {
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> count(feeds) == 6);
		View list = rows(feeds);
		assertNotNull(find(list, "Visited the campus last weekend, the library is new."));
		assertNull(find(list, "Batch 2010 dinner on Friday."));

		NestedScrollView scroll = feeds.getView().findViewById(R.id.scroll);
		scroll.scrollTo(0, 100000);
		waitFor(() -> count(feeds) > 6);
		assertNotNull(find(rows(feeds), "Who is coming to the 2010 batch reunion?"));

		SwipeRefreshLayout swipe = feeds.getView().findViewById(R.id.swipeToRefresh);
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		waitFor(() -> count(feeds) == 6);
	}
}

/*
 * Test helpers that turn the lists and card grids the messages, forums and chapters screens draw
 * into plain row views the tests can read. The card lookup works through the single-row lookup, so
 * it lays the grid out again for each row it checks.
 */
package com.ixnerex.messages;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.AppTest;
import com.ixnerex.alumbook.R;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** The messages, forums and chapters tests' helpers for their lists and grids of cards. */
public abstract class MessagesTestBase extends AppTest {

	/** The row view of the list at position, laid out as the list shows it. */
	protected static View row(RecyclerView list, int position) {
		// scrollToPosition only requests a layout. The measure at exactly 480 by 4000 pixels and
		// the layout below it bind the holder for that position. Without them
		// findViewHolderForAdapterPosition returns null and the assertion fails.
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position + " not shown", holder);
		return holder.itemView;
	}

	/** The rows of a ListView as its adapter draws them. */
	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for every position, so no
			// two entries share a view.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The grid of cards of a chapters or forums screen. */
	static RecyclerView grid(android.app.Activity screen) {
		return screen.findViewById(R.id.recyclerViewItems);
	}

	/** The grid card with this title. */
	static View card(RecyclerView grid, String title) {
		// Returns the first card whose title matches exactly and fails the test if no shown card
		// matches.
		for (int i = 0; i < shown(grid); i++) {
			View row = row(grid, i);
			if (text(row, R.id.title).equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no card " + title);
	}
}

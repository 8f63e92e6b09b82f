package com.ixnerex.g5;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.MessageRecylcerAdapter;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.fragments.Inbox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends G5Test {

	static Messages openMessages() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messages.class).putExtra("refresh", "0");
		return Robolectric.buildActivity(Messages.class, intent).setup().get();
	}

	@Test
	public void inboxListsConversationsNewestFirstWithUnreadCounts() {
		login(1);
		Messages messages = openMessages();
		RecyclerView list = fragment(messages, Inbox.class).getView().findViewById(R.id.recyclerView);
		waitFor(() -> count(list) == 2);
		View first = row(list, 0);
		assertEquals("Meera Iyer", text(first, R.id.msg_name));
		assertEquals("Could you refer me for the opening at your company?", text(first, R.id.msg_txt));
		assertEquals("1", text(first, R.id.msg_not));
		assertEquals(View.VISIBLE, first.findViewById(R.id.msg_not).getVisibility());
		View second = row(list, 1);
		assertEquals("Vikram Singh", text(second, R.id.msg_name));
		assertEquals(View.INVISIBLE, second.findViewById(R.id.msg_not).getVisibility());
	}
}

/*
 * Drives the messaging screens under Robolectric against the test server's database that is shared
 * by the whole run. Each test logs an alumnus in, opens the inbox or a conversation with the same
 * intents and shared preferences the app uses, acts on the views, and then checks both the rows on
 * screen and the rows the server stored. The helpers chain together: conversation logs in, writes
 * the preferences the chat screen reads, builds the activity and waits in loaded for its loading
 * dialog to close. Tests that send photos first register a MediaStore content provider, and the
 * link test serves its page from a local HTTP server that is stopped in a finally block.
 */
package com.ixnerex.messages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.alumbook.ContactEnquireInner;
import com.ixnerex.alumbook.DatabaseHandler;
import com.ixnerex.alumbook.LinkWebview;
import com.ixnerex.alumbook.MediaActivity;
import com.ixnerex.alumbook.MessageMediaTabs;
import com.ixnerex.alumbook.SearchLinkView;
import com.ixnerex.alumbook.MessageCameraMultipleImageSelection;
import com.ixnerex.alumbook.MessageLinkPost;
import com.ixnerex.alumbook.MessageMultipleImageSelection;
import com.ixnerex.alumbook.MessagePojo;
import com.ixnerex.alumbook.MessageShowingMultipleImage;
import com.ixnerex.alumbook.MessageZoomingActivity;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.fragments.GalleryMessageFragment;
import com.ixnerex.fragments.Inbox;
import com.ixnerex.fragments.LinkMessageFragment;
import com.ixnerex.helpers.Utils;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ly.img.android.ui.activities.CameraPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inbox, conversations, photos and links sent in them, shared media and the enquiry
 * conversation. Each test uses its own alumni, as the server stand-in lives for the whole run.
 */
public class MessagesTest extends MessagesTestBase {

	/**
	 * Builds the inbox host screen with refresh set to "0" and runs it through setup, so the
	 * screen is created, started and resumed before it is returned.
	 */
	static Messages openMessages() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messages.class).putExtra("refresh", "0");
		return Robolectric.buildActivity(Messages.class, intent).setup().get();
	}

	/**
	 * Reads the list from the Inbox fragment's view, so the fragment must already have been
	 * created, which setup in openMessages ensures.
	 */
	static RecyclerView inbox(Messages messages) {
		return fragment(messages, Inbox.class).getView().findViewById(R.id.recyclerView);
	}

	/** Alumnus me opens the conversation with other as a profile's message button opens it. */
	static SampleMessageInnerList conversation(int me, int other) throws Exception {
		login(me);
		// The other alumnus's display name and picture file come from the server's users table, so
		// the screen gets the same values a profile would pass.
		JSONObject alumnus = server.db.one("SELECT CONCAT(fname, ' ', lname) AS name, pic FROM users WHERE user_id = ?", other);
		String name = alumnus.getString("name");
		String url = Utils.profileUrl + alumnus.getString("pic");
		// The id, name and picture go both into these preferences and into the intent extras
		// below; commit writes them synchronously, so they are in place when the activity is
		// created.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("Msgalumid", String.valueOf(other))
				.putString("profName", name).putString("url", url).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleMessageInnerList.class)
				.putExtra("id", String.valueOf(other)).putExtra("name", name).putExtra("url", url);
		// Returning through loaded means callers can read the message list as soon as this
		// returns.
		return loaded(Robolectric.buildActivity(SampleMessageInnerList.class, intent).setup().get());
	}

	/** The conversation once its first page is in. */
	static <T extends Activity> T loaded(T chat) {
		// Relies on the screen showing a progress dialog while its first page loads; the wait
		// polls until the latest dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return chat;
	}

	static ListView messages(Activity chat) {
		return chat.findViewById(R.id.msg_in_list);
	}

	/**
	 * Setting the text and pressing send in one step means the send handler sees exactly this
	 * text, including the blank text the validation test uses.
	 */
	static void type(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.inputMsg)).setText(text);
		chat.findViewById(R.id.btnSend).performClick();
	}

	/**
	 * Counts server rows sent from one alumnus to another, which proves whether a send reached the
	 * server.
	 */
	static int stored(int from, int to) throws Exception {
		return server.db.count("SELECT COUNT(*) FROM messages WHERE from_id = ? AND to_id = ?", from, to);
	}

	/**
	 * Encodes a blank 8 by 8 bitmap as PNG bytes, giving tests a small valid image for content
	 * resolvers, cache files and the server.
	 */
	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void inboxListsConversationsNewestFirstWithUnreadCounts() {
		login(1);
		RecyclerView list = inbox(openMessages());
		// Rows arrive asynchronously from the server, so the test waits for at least the two
		// conversations it compares.
		waitFor(() -> shown(list) >= 2);
		int meera = position(list, "Meera Iyer");
		int vikram = position(list, "Vikram Singh");
		// Newest first means the more recent conversation has the lower index.
		assertTrue(meera < vikram);
		View first = row(list, meera);
		assertEquals("Could you refer me for the opening at your company?", text(first, R.id.msg_txt));
		// The badge holds the unread count, here one unread message.
		assertEquals("1", text(first, R.id.msg_not));
		assertEquals(View.VISIBLE, first.findViewById(R.id.msg_not).getVisibility());
		// A conversation with nothing unread hides its badge as INVISIBLE, so the badge still
		// keeps its space in the row.
		assertEquals(View.INVISIBLE, row(list, vikram).findViewById(R.id.msg_not).getVisibility());
	}

	/** The inbox row of the conversation with this alumnus. */
	static int position(RecyclerView inbox, String name) {
		// Only the rows currently shown are scanned, and the name must match exactly; a
		// conversation that is not found fails the test instead of returning -1.
		for (int i = 0; i < shown(inbox); i++) {
			if (text(row(inbox, i), R.id.msg_name).equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no conversation with " + name);
	}

	@Test
	public void sendsTextThatTheOtherAlumnusThenReadsFromTheInbox() throws Exception {
		SampleMessageInnerList chat = conversation(2, 3);
		type(chat, "Hello Meera, coffee on Friday?");
		// The conversation between these two starts empty, so one adapter item means the sent
		// message is shown.
		waitFor(() -> messages(chat).getAdapter().getCount() == 1);
		View sent = rows(messages(chat)).get(0);
		assertEquals("Hello Meera, coffee on Friday?", text(sent, R.id.txtMsg));
		// A message that has just been sent is labelled Now rather than with a clock time.
		assertEquals("Now", text(sent, R.id.lblMsgFrom));
		assertEquals(1, stored(2, 3));

		// Logging in as the receiver checks the other side: the row's unread badge shows 1 before
		// the conversation is opened.
		login(3);
		Messages messages = openMessages();
		RecyclerView list = inbox(messages);
		waitFor(() -> shown(list) >= 2);
		View row = row(list, position(list, "Vikram Singh"));
		assertEquals("1", text(row, R.id.msg_not));
		row.performClick();
		SampleMessageInnerList read = loaded(next(messages, SampleMessageInnerList.class));
		assertEquals("Vikram Singh", text(read.getWindow().getDecorView(), R.id.alum_name));
		assertEquals("Hello Meera, coffee on Friday?", text(rows(messages(read)).get(0), R.id.txtMsg));
		// Opening the conversation marks the received message read on the server, so no unread row
		// is left for this pair.
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM messages WHERE to_id = 3 AND from_id = 2 AND is_read = '0'"));
	}

	@Test
	public void blankMessageIsRefusedBeforeSending() throws Exception {
		SampleMessageInnerList chat = conversation(2, 20);
		// Whitespace alone counts as blank: the field shows an error and nothing is stored.
		type(chat, "   ");
		assertEquals("This item should not be empty", ((EditText) chat.findViewById(R.id.inputMsg)).getError().toString());
		assertEquals(0, stored(2, 20));
	}

	@Test
	public void loadsOlderMessagesAboveTheFirstPage() throws Exception {
		// Twenty-five messages alternate direction between alumni 4 and 5, one minute apart, so
		// their order in time is the same as their number.
		for (int i = 1; i <= 25; i++) {
			server.db.insert("INSERT INTO messages (from_id, to_id, message, created) VALUES (?, ?, ?, DATEADD(MINUTE, ?, TIMESTAMP '2026-10-01 09:00:00'))",
					i % 2 == 0 ? 4 : 5, i % 2 == 0 ? 5 : 4, "Message " + i, i);
		}
		SampleMessageInnerList chat = conversation(4, 5);
		ListView list = messages(chat);
		// The first page holds the 20 newest with the oldest at the top, so it runs from Message 6
		// to Message 25.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Message 6", text(rows(list).get(0), R.id.txtMsg));
		assertEquals("Message 25", text(rows(list).get(19), R.id.txtMsg));

		// Loading more fetches the remaining 5 older messages and puts them above the page, so the
		// count becomes 25 and Message 6 moves from index 0 to index 5.
		chat.findViewById(R.id.load_more).performClick();
		waitFor(() -> list.getAdapter().getCount() == 25);
		assertEquals("Message 1", text(rows(list).get(0), R.id.txtMsg));
		assertEquals("Message 6", text(rows(list).get(5), R.id.txtMsg));
	}

	@Test
	public void blockedAlumnusCannotMessageUntilUnblocked() throws Exception {
		SampleMessageInnerList chat = conversation(6, 7);
		chat.findViewById(R.id.block).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The block button opens a popup menu; the test fires the menu item with id report
		// directly through its click listener.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
		Button hint = chat.findViewById(R.id.hintBlock);
		// Once the block is saved, the compose area becomes invisible and a hint button offering
		// to unblock takes its place.
		waitFor(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("Click here to Unblock the user", hint.getText().toString());
		assertEquals(View.INVISIBLE, chat.findViewById(R.id.llMsgCompose).getVisibility());

		// From the blocked side the hint is disabled and says messaging is not allowed; a send
		// attempted anyway fails with a toast and stores nothing.
		SampleMessageInnerList blocked = conversation(7, 6);
		Button blockedHint = blocked.findViewById(R.id.hintBlock);
		assertEquals("You can't message this Alumni", blockedHint.getText().toString());
		assertFalse(blockedHint.isEnabled());
		type(blocked, "Why did you block me?");
		waitFor(() -> "Unable to send message".equals(toast()));
		assertEquals(0, stored(7, 6));

		// Reopening as the blocker and tapping the hint unblocks: the compose area comes back and
		// the server deletes the block row.
		SampleMessageInnerList again = conversation(6, 7);
		again.findViewById(R.id.hintBlock).performClick();
		waitFor(() -> again.findViewById(R.id.llMsgCompose).getVisibility() == View.VISIBLE);
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM message_blocks WHERE from_id = 6"));
	}

	@Test
	public void sendsCameraPhotoWithCaptionAfterAnEdit() throws Exception {
		// Registers a provider under the MediaStore authority, so the media queries and inserts
		// the screens make have something to answer them.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		SampleMessageInnerList chat = conversation(8, 9);
		chat.findViewById(R.id.camera).performClick();
		// The camera button launches the system image capture intent for a result; the result is
		// fed back with a thumbnail bitmap in the data extra.
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		MessageCameraMultipleImageSelection photos = next(chat, MessageCameraMultipleImageSelection.class);

		// Keeps the captured bitmap from the chat screen's static list, to compare with what is
		// there after the edit.
		Bitmap taken = SampleMessageInnerList.cameraBitmap.get(0);
		// ver_mob opens the photo editor; returning its result path replaces the first bitmap in
		// the list, which assertNotSame then checks.
		photos.findViewById(R.id.ver_mob).performClick();
		Intent editor = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals(CameraPreviewActivity.class.getName(), editor.getComponent().getClassName());
		shadowOf(photos).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra(CameraPreviewActivity.RESULT_IMAGE_PATH,
				editor.getStringExtra(CameraPreviewActivity.RESULT_IMAGE_PATH)));
		assertNotSame(taken, SampleMessageInnerList.cameraBitmap.get(0));

		// The caption and send controls live on the pager's first page, which page lays out so
		// that it exists.
		View page = page(photos.findViewById(R.id.pager));
		((EditText) page.findViewById(R.id.addCaption)).setText("At the reunion");
		page.findViewById(R.id.sendPost).performClick();
		// Sending finishes in background work and then starts the chat screen; waitForNext polls
		// for that intent and the chat screen is built from it.
		SampleMessageInnerList back = loaded(Robolectric.buildActivity(SampleMessageInnerList.class,
				waitForNext(photos, SampleMessageInnerList.class)).setup().get());
		View row = rows(messages(back)).get(0);
		assertEquals("At the reunion", text(row, R.id.txtMsg));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imagesRight).getVisibility());
		// The local message store also holds the photo message, flagged with image status "1".
		List<MessagePojo> local = new DatabaseHandler(back).Get_Message_Userid("9", "8", "0");
		assertEquals("1", local.get(0).getImagestatus());
	}

	@Test
	public void sendsGalleryPhotoWithCaption() throws Exception {
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		SampleMessageInnerList chat = conversation(10, 11);
		chat.findViewById(R.id.gallery).performClick();
		MessageMultipleImageSelection picker = next(chat, MessageMultipleImageSelection.class);
		// The picker starts a chooser for a result; the chosen URI is registered with the shadow
		// content resolver, so reading it yields the PNG bytes.
		Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("content://gallery/photo/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png()));
		shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		MessageShowingMultipleImage photos = next(picker, MessageShowingMultipleImage.class);

		View page = page(photos.findViewById(R.id.pager));
		((EditText) page.findViewById(R.id.addCaption)).setText("Campus in spring");
		page.findViewById(R.id.sendPost).performClick();
		SampleMessageInnerList back = loaded(Robolectric.buildActivity(SampleMessageInnerList.class,
				waitForNext(photos, SampleMessageInnerList.class)).setup().get());
		View row = rows(messages(back)).get(0);
		assertEquals("Campus in spring", text(row, R.id.txtMsg));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imagesRight).getVisibility());
		// A non-empty image column on the server row shows the photo was uploaded together with
		// the caption.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM messages WHERE from_id = 10 AND to_id = 11 AND image <> ''"));
	}

	@Test
	public void sharesLinkWithItsPreview() throws Exception {
		// Port 0 picks a free port; the handler answers every path with one HTML page that has a
		// title, a description and a site name, so the link preview has something to fetch.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			byte[] page = ("<html><head><title>Alumni Day 2026</title><meta name=\"description\" content=\"Join us on campus\">"
					+ "<meta property=\"og:site_name\" content=\"College News\"></head><body></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		site.start();
		String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/alumni-day";
		try {
			SampleMessageInnerList chat = conversation(12, 13);
			chat.findViewById(R.id.link).performClick();
			MessageLinkPost post = next(chat, MessageLinkPost.class);
			EditText link = post.findViewById(R.id.enterLink);
			// Text that is not a URL is refused with a toast before anything is fetched.
			link.setText("not a link");
			post.findViewById(R.id.preview).performClick();
			assertEquals("Please enter valid url", toast());

			link.setText(url);
			post.findViewById(R.id.preview).performClick();
			// postlink only becomes visible once the preview has been fetched and parsed, so the
			// wait keys on it.
			waitFor(() -> post.findViewById(R.id.postlink).getVisibility() == View.VISIBLE);
			assertEquals("Alumni Day 2026", text(post.getWindow().getDecorView(), R.id.title1));
			assertEquals("Join us on campus", text(post.getWindow().getDecorView(), R.id.description));

			post.findViewById(R.id.postlink).performClick();
			SampleMessageInnerList back = next(post, SampleMessageInnerList.class);
			waitFor(() -> messages(back).getAdapter().getCount() == 1);
			assertEquals(url, text(rows(messages(back)).get(0), R.id.txtMsg));
			assertEquals(1, server.db.count("SELECT COUNT(*) FROM messages WHERE from_id = 12 AND to_id = 13 AND message = ?", url));
			// The preview's title is stored with the message in the local database.
			assertEquals("Alumni Day 2026", new DatabaseHandler(back).Get_Message_Userid("13", "12", "0").get(0).getWeb_title());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			site.stop(0);
		}
	}

	@Test
	public void browsesSharedPhotosAndLinksAndSearchesTheLinks() throws Exception {
		login(14);
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "reunion.jpg");
		java.nio.file.Files.write(photo.toPath(), png());
		// Seeds the local database directly: one photo message that points at a real cached file,
		// then two link messages on two different days.
		db.Addmessage1("14", "15", "1", "Reunion", "14", "1", photo.getPath(), "10:00 AM", "02-11-2026", "", "", "", "", "");
		db.update_byStatus("71", "10:00 AM", "1", "1", "02-11-2026");
		db.Addmessage("14", "15", "0", "", "14", "2", "", "10:05 AM", "02-11-2026", "http://news.example/reunion",
				"Reunion photos are up", "All the pictures from the 2010 reunion", "0", "1", "");
		db.Addmessage("14", "15", "0", "", "14", "3", "", "10:06 AM", "03-11-2026", "http://news.example/jobs",
				"New jobs board", "Openings shared by alumni", "0", "1", "");
		SampleMessageInnerList chat = conversation(14, 15);
		chat.findViewById(R.id.media).performClick();
		MessageMediaTabs media = next(chat, MessageMediaTabs.class);

		RecyclerView photos = fragment(media, GalleryMessageFragment.class).getView().findViewById(R.id.recyclerView);
		// Two rows for the one photo: row 0 carries the date label and row 1 the picture.
		assertEquals(2, shown(photos));
		assertEquals("02 Nov 2026", text(row(photos, 0), R.id.title));
		row(photos, 1).findViewById(R.id.galleryImage).performClick();
		MediaActivity viewer = next(media, MediaActivity.class);
		// The viewer is opened in message media mode and counts one photo out of one.
		assertEquals("1", viewer.getIntent().getStringExtra("viewmedia"));
		assertEquals("1 / 1", text(viewer.getWindow().getDecorView(), R.id.title));
		assertTrue(text(viewer.getWindow().getDecorView(), R.id.dateandName).endsWith(" 02 Nov 2026 10:00 AM"));

		RecyclerView links = fragment(media, LinkMessageFragment.class).getView().findViewById(R.id.recyclerView);
		assertEquals(4, shown(links));
		// the first date of a group keeps the group's label when it is bound again
		assertEquals(View.VISIBLE, row(links, 0).findViewById(R.id.title).getVisibility());
		// Rebinding every row checks that the first row's label survives a second bind while row 2
		// keeps its label hidden.
		links.getAdapter().notifyDataSetChanged();
		assertEquals(View.VISIBLE, row(links, 0).findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, row(links, 2).findViewById(R.id.title).getVisibility());
		View jobs = row(links, 3);
		assertEquals("New jobs board", text(jobs, R.id.title1));
		jobs.findViewById(R.id.mainLayout).performClick();
		LinkWebview browser = next(media, LinkWebview.class);
		// Tapping a link card opens the in-app web view, which loads that link's URL.
		assertEquals("http://news.example/jobs", shadowOf((WebView) browser.findViewById(R.id.job_web)).getLastLoadedUrl());

		media.findViewById(R.id.search).performClick();
		SearchLinkView search = next(media, SearchLinkView.class);
		RecyclerView found = search.findViewById(R.id.recyclerViewItems);
		// Search lists both links at first; typing into the field filters without any further
		// action, leaving one link.
		assertEquals(2, shown(found));
		((EditText) search.findViewById(R.id.bell)).setText("reunion");
		assertEquals(1, shown(found));
		assertEquals("Reunion photos are up", text(row(found, 0), R.id.title1));
	}

	@Test
	public void zoomsAPictureOfTheConversation() throws Exception {
		server.db.saveFile("msg_zoom.jpg", png());
		// Puts a saved image on the server in a message from 17 to 16, so the conversation has one
		// picture message.
		server.db.insert("INSERT INTO messages (from_id, to_id, message, image) VALUES (17, 16, '', 'msg_zoom.jpg')");
		SampleMessageInnerList chat = conversation(16, 17);
		rows(messages(chat)).get(0).findViewById(R.id.imagesRight).performClick();
		// The tap starts the zoom screen through the application context, so its intent is read
		// from the application shadow and not the activity's.
		Intent zoom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageZoomingActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("msg_zoom.jpg", zoom.getStringExtra("url"));
		MessageZoomingActivity zooming = Robolectric.buildActivity(MessageZoomingActivity.class, zoom).setup().get();
		zooming.findViewById(R.id.btn_close).performClick();
		assertTrue(zooming.isFinishing());
	}

	@Test
	public void enquiryConversationSendsToTheAssociation() throws Exception {
		login(18);
		// The enquiry screen reads the same preferences as a conversation, pointed at user 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("Msgalumid", "1")
				.putString("profName", "Asha Rao").putString("url", Utils.profileUrl + "asha.png").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactEnquireInner.class)
				.putExtra("id", "1").putExtra("name", "Asha Rao").putExtra("checkProfile", "1");
		ContactEnquireInner enquiry = loaded(Robolectric.buildActivity(ContactEnquireInner.class, intent).setup().get());
		type(enquiry, "When is the next alumni meet?");
		// The list has no adapter until the first load completes, so the wait checks for one
		// before counting.
		waitFor(() -> messages(enquiry).getAdapter() != null && messages(enquiry).getAdapter().getCount() == 1);
		// The server files the message with kind enquiry, addressed to user 1.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM messages WHERE kind = 'enquiry' AND from_id = 18 AND to_id = 1"));
	}

	/** The pager's first page, laid out as the screen shows it. */
	static View page(ViewPager pager) {
		// Measuring and laying out at a fixed 480 by 800 is what makes the pager attach its first
		// page as child 0.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		return pager.getChildAt(0);
	}

	/** The intent of the screen from starts once its background work is done. */
	static Intent waitForNext(Activity from, Class<?> screen) {
		// The one-element array lets the lambda keep the last intent it polled; each poll takes
		// one started intent, and the wait stops at the first one aimed at the screen.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
				&& next[0].getComponent().getClassName().equals(screen.getName()));
		return next[0];
	}
}

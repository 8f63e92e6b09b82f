/*
 * Checks the news, newsletter and gallery screens against the shared test server. Before each
 * test, likes, comments and view counts are reset on the server, and the app's preferences are
 * replaced with a logged-in, approved user 1 and no chapter filter, so tests do not see each
 * other's likes or filters. Every list loads asynchronously, so each check waits on a row count
 * before it reads rows.
 */
package com.ixnerex.news;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.AppTest;
import com.ixnerex.adapter.RecyclerAdapter;
import com.ixnerex.alumbook.DownloadComple;
import com.ixnerex.alumbook.EventsFilterCategory;
import com.ixnerex.alumbook.GalleryActivity;
import com.ixnerex.alumbook.LatestNews;
import com.ixnerex.alumbook.NewsAlbum;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewHomeNewsPage;
import com.ixnerex.alumbook.ViewNewsPage;
import com.ixnerex.fragments.AlumniNews;
import com.ixnerex.fragments.CollegeNews;
import com.ixnerex.fragments.NewsLetter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, newsletters and the gallery, with Asha Rao (user 1) logged in as Login leaves her. */
public class NewsTest extends AppTest {

	@Before
	public void loggedIn() throws Exception {
		// Only likes and comments of the item types these tests touch are deleted.
		server.db.execute("DELETE FROM likes WHERE item_type IN ('news', 'cnews', 'comment')");
		server.db.execute("DELETE FROM comments WHERE item_type IN ('news', 'cnews')");
		server.db.execute("UPDATE news SET view_count = 0");
		// Clearing first drops anything an earlier test stored, such as a chosen chapter or the
		// set of downloaded letters.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().clear()
				.putString("userId", "1").putString("approval", "1")
				.putString("filterValNews", "Filter by chapter").putString("filterIdNews", "").commit();
	}

	/**
	 * Waits until the alumni news tab shows at least one card, since its first page arrives
	 * asynchronously.
	 */
	static RecyclerView alumniNews(LatestNews news) {
		RecyclerView list = fragment(news, AlumniNews.class).getView().findViewById(R.id.recyclerView);
		waitFor(() -> shown(list) > 0);
		return list;
	}

	@Test
	public void newsListsArePagedInTheirTabs() throws Exception {
		LatestNews news = Robolectric.buildActivity(LatestNews.class).setup().get();
		RecyclerView alumni = alumniNews(news);
		// The first page holds 10 cards, and the second page brings the list to 12.
		assertEquals(10, shown(alumni));
		assertEquals("Alumni Meet Highlights", text(row(alumni, 0), R.id.event_tit));
		assertEquals("Bengaluru Chapter", text(row(alumni, 0), R.id.alum_chap));
		row(alumni, 8);
		drag(alumni);
		waitFor(() -> shown(alumni) == 12);
		assertEquals("Volunteering Weekend", text(row(alumni, 11), R.id.event_tit));
		// A like reloads the first page; the next drag must bring the second page again.
		row(alumni, 11).findViewById(R.id.leftLayout1).performClick();
		waitFor(() -> shown(alumni) == 10);
		row(alumni, 8);
		drag(alumni);
		waitFor(() -> shown(alumni) == 12);
		assertEquals("Volunteering Weekend", text(row(alumni, 11), R.id.event_tit));
		// Removes the like this test left, so later tests start from zero likes.
		server.db.execute("DELETE FROM likes WHERE item_type = 'news' AND user_id = 1");
		// a row without a picture, bound again to a news item with one, shows the picture
		RecyclerView.ViewHolder plain = alumni.findViewHolderForAdapterPosition(11);
		((RecyclerAdapter) alumni.getAdapter()).onBindViewHolder(plain, 10);
		assertEquals(View.VISIBLE, plain.itemView.findViewById(R.id.event_image).getVisibility());

		RecyclerView college = fragment(news, CollegeNews.class).getView().findViewById(R.id.recyclerView);
		// The college news tab has 4 items in all.
		waitFor(() -> shown(college) == 4);
		assertEquals("Convocation 2024 Dates Announced", text(row(college, 0), R.id.event_tit));
	}

	@Test
	public void chapterFilterNarrowsAlumniNews() {
		LatestNews news = Robolectric.buildActivity(LatestNews.class).setup().get();
		// searchText on a card opens the chapter filter screen.
		row(alumniNews(news), 0).findViewById(R.id.searchText).performClick();
		EventsFilterCategory filter = next(news, EventsFilterCategory.class);
		android.widget.ListView chapters = filter.findViewById(R.id.listSearch);
		waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() >= 8);
		// Clicks the chapter whose map entry valueC matches; the wait above ensures the chapters
		// are loaded first.
		for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
			if ("Mumbai Chapter".equals(((Map<?, ?>) chapters.getAdapter().getItem(i)).get("valueC"))) {
				chapters.performItemClick(null, i, i);
			}
		}
		// Choosing a chapter starts the news screen again with only that chapter's news and keeps
		// the choice in filterValNews.
		LatestNews filtered = next(filter, LatestNews.class);
		RecyclerView list = alumniNews(filtered);
		assertEquals(3, shown(list));
		assertEquals("Mumbai Chapter", text(row(list, 0), R.id.alum_chap));
		assertEquals("Mumbai Chapter", pref("filterValNews"));
	}

	/** The article a tap on the first alumni news card opens. */
	static ViewNewsPage article(LatestNews news) {
		row(alumniNews(news), 0).findViewById(R.id.relativeLayout1).performClick();
		ViewNewsPage page = next(news, ViewNewsPage.class);
		// Waits for the title because the article fills itself in after its own request.
		waitFor(() -> ((TextView) page.findViewById(R.id.news_tit)).getText().toString().equals("Alumni Meet Highlights"));
		return page;
	}

	@Test
	public void readingAnArticleCountsAViewAndTakesComments() throws Exception {
		LatestNews news = Robolectric.buildActivity(LatestNews.class).setup().get();
		ViewNewsPage page = article(news);
		// Exactly one view is counted because setup reset every view count to 0.
		assertEquals(1, server.db.count("SELECT view_count FROM news WHERE title = 'Alumni Meet Highlights'"));

		// ver_mob sends the comment; an empty comment is refused with a toast before any request.
		page.findViewById(R.id.ver_mob).performClick();
		assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.input_comment)).setText("Great meet!");
		page.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> "Comment posted successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM comments WHERE item_type = 'news' AND user_id = 1"
				+ " AND comment = 'Great meet!'"));
		// Posting restarts the article screen, which then lists the one comment.
		ViewNewsPage again = next(page, ViewNewsPage.class);
		waitFor(() -> ((TextView) again.findViewById(R.id.news_tit)).getText().length() > 0
				&& ((android.widget.ListView) again.findViewById(R.id.crewList)).getAdapter().getCount() == 1);

		// rightLayout1 shares: the started chooser wraps a send intent whose text is the news kind
		// followed by the title.
		page.findViewById(R.id.rightLayout1).performClick();
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Alumni news: Alumni Meet Highlights", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void likingAnArticleTogglesItsLike() throws Exception {
		LatestNews news = Robolectric.buildActivity(LatestNews.class).setup().get();
		RecyclerView list = alumniNews(news);
		// A like from the list shows 1 Likes on the card once the server answers.
		row(list, 0).findViewById(R.id.leftLayout1).performClick();
		waitFor(() -> text(row(list, 0), R.id.upevnt_news_vw1).equals("1 Likes"));
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'news' AND user_id = 1"));

		ViewNewsPage page = article(news);
		// Liking the same article again from its page toggles the like off, so the server count
		// returns to 0.
		page.findViewById(R.id.leftLayout1).performClick();
		waitFor(() -> {
			try {
				return server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'news' AND user_id = 1") == 0;
			} catch (Exception e) {
				// count throws a checked exception that the wait lambda cannot declare, so it is
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	@Config(shadows = LegacyStorageRequest.class)
	public void newsletterDownloadIsRecordedAndItsNotificationOpensTheList() {
		// Write storage is granted, and the test runs with the LegacyStorageRequest shadow in
		// place, so the download proceeds without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// commentnavigation "2" opens the screen on the tab at index 2, the newsletters.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), LatestNews.class).putExtra("commentnavigation", "2");
		LatestNews news = Robolectric.buildActivity(LatestNews.class, tab).setup().get();
		assertEquals(2, ((ViewPager) news.findViewById(R.id.viewPager)).getCurrentItem());
		RecyclerView letters = fragment(news, NewsLetter.class).getView().findViewById(R.id.newsletter_list);
		waitFor(() -> shown(letters) == 3);
		View first = row(letters, 0);
		assertEquals("Alumni Newsletter March 2024", text(first, R.id.news_tit));
		// Downloading flips the button to Read, records row index 0 in the checkedArray set and
		// the file name in pdfURL.
		first.findViewById(R.id.down_pdf).performClick();
		assertEquals("Read", text(first, R.id.down_pdf));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app", 0)
				.getStringSet("checkedArray", null).contains("0"));
		assertEquals("newsletter_1.pdf", pref("pdfURL"));
		assertEquals("File Downloaded", ShadowToast.getTextOfLatestToast());

		// A download-complete broadcast posts a notification whose content intent reopens the news
		// screen on the newsletter tab.
		new DownloadComple().onReceive(news, new Intent("android.intent.action.DOWNLOAD_COMPLETE"));
		NotificationManager manager = (NotificationManager) news.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(LatestNews.class.getName(), opens.getComponent().getClassName());
		assertEquals("2", opens.getStringExtra("commentnavigation"));
	}

	@Test
	public void galleryAlbumsOpenTheirPhotos() {
		NewsAlbum albums = Robolectric.buildActivity(NewsAlbum.class).setup().get();
		RecyclerView list = albums.findViewById(R.id.alb_list);
		waitFor(() -> shown(list) == 10);
		// The count label shows the same 10 albums, with surrounding spaces trimmed off.
		assertEquals("10", text(albums.findViewById(android.R.id.content), R.id.album_count).trim());
		View first = row(list, 0);
		assertEquals("Convocation 2023", text(first, R.id.album_name));
		first.findViewById(R.id.relativeM).performClick();
		GalleryActivity gallery = next(albums, GalleryActivity.class);
		GridView photos = gallery.findViewById(R.id.photo_grid);
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 4);
		// The album screen titles itself with the album's name and its photo count in brackets.
		assertEquals("Convocation 2023 (4)", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void aHomeNewsItemShowsItsCounts() {
		// Every count comes in as a string extra, and the image extra is Empty instead of a
		// picture.
		Intent item = new Intent(RuntimeEnvironment.getApplication(), ViewHomeNewsPage.class).putExtra("id", "1")
				.putExtra("tit", "Reunion").putExtra("likes", "4").putExtra("vws", "12").putExtra("cmts", "3")
				.putExtra("det", "All batches meet").putExtra("showimg", "Empty").putExtra("type", "news");
		ViewHomeNewsPage page = Robolectric.buildActivity(ViewHomeNewsPage.class, item).setup().get();
		// Views, likes and comments are joined in that order so one assertion checks all three.
		assertEquals("12 4 3", text(page.getWindow().getDecorView(), R.id.evnt_news_vw) + " "
				+ text(page.getWindow().getDecorView(), R.id.upevnt_news_vw1) + " " + text(page.getWindow().getDecorView(), R.id.upevnt_cmts));
	}
}

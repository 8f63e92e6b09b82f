/*
 * Drives the bazaar and store screens against the test server's seeded bazaar rows, checking both
 * what the lists show and the rows the server stores. bazaar opens BazaarMainActivity from a fresh
 * Store toolbar, and details taps a listing row and waits for its page, so each test starts from
 * its own screen stack. Listings appear eight at a time and grow to ten once more are loaded, and
 * counts are read with the base class's shown and count helpers.
 */
package com.ixnerex.careers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.alumbook.BazaarMainActivity;
import com.ixnerex.alumbook.CurrencyList;
import com.ixnerex.alumbook.EditBazaar;
import com.ixnerex.alumbook.PostBazaarDetails;
import com.ixnerex.alumbook.PostBazzar;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ReportBazaar;
import com.ixnerex.alumbook.SearchBazaar;
import com.ixnerex.alumbook.SearchBazaarCategory;
import com.ixnerex.alumbook.SelectCountry;
import com.ixnerex.alumbook.Store;
import com.ixnerex.alumbook.ZoomBazaarImageOld;
import com.ixnerex.fragments.BazaarListFragment;
import com.ixnerex.fragments.MyBazaarList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bazaar and the store: from the drawer's Store to the bazaar's tabs and screens. */
public class BazaarTest extends CareersTestBase {

	/** The bazaar as the store's toolbar opens it. */
	static BazaarMainActivity bazaar() {
		Store store = Robolectric.buildActivity(Store.class).setup().get();
		// The bazaar button must start BazaarMainActivity, which next builds and returns.
		store.findViewById(R.id.bazaar).performClick();
		return next(store, BazaarMainActivity.class);
	}

	static RecyclerView items(View tab) {
		// Both listing tabs keep their rows in a RecyclerView with the same id, so one lookup
		// serves either tab.
		return tab.findViewById(R.id.recyclerView);
	}

	/** The details of an item of the listings, opened by tapping it. */
	static PostBazaarDetails details(String title) {
		BazaarMainActivity bazaar = bazaar();
		// The details page loads its item from the server, so the helper waits until the title
		// shown matches the tapped row.
		row(items(fragment(bazaar, BazaarListFragment.class).getView()), title).findViewById(R.id.relative).performClick();
		PostBazaarDetails details = next(bazaar, PostBazaarDetails.class);
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.titleNew).equals(title));
		return details;
	}

	@Test
	public void listingsArePagedSortedFilteredAndShortlisted() throws Exception {
		BazaarMainActivity bazaar = bazaar();
		BazaarListFragment listings = fragment(bazaar, BazaarListFragment.class);
		RecyclerView list = items(listings.getView());
		// The first page shows 8 listings. Scrolling the NestedScrollView to its bottom loads the
		// rest, 10 in all.
		waitFor(() -> shown(list) == 8);
		((NestedScrollView) listings.getView().findViewById(R.id.scroll)).scrollTo(0, 100000);
		waitFor(() -> shown(list) == 10);

		listings.getView().findViewById(R.id.sortBy).performClick();
		// Sorting by price highest first goes back to a first page of 8, led by the Laptop at INR
		// 25000.
		pick((ListView) dialog().findViewById(R.id.list), "Price Highest to Lowest");
		waitFor(() -> shown(list) == 8 && list.getChildCount() > 0 && text(list.getChildAt(0), R.id.title1).equals("Laptop"));
		assertEquals("INR 25000", text(list.getChildAt(0), R.id.price));
		// The shortlist is stored per user and item: here user 1 and item 3.
		list.getChildAt(0).findViewById(R.id.shortlist).performClick();
		waitForToast("Added to your shortlist");
		assertEquals(1, count("SELECT COUNT(*) FROM bazaar_shortlist WHERE user_id = 1 AND item_id = 3"));

		listings.getView().findViewById(R.id.filterText).performClick();
		// The filter opens a category picker. Choosing Books reopens BazaarMainActivity filtered
		// to its 3 items, where Physics Notes shows its price as Free.
		SearchBazaarCategory categories = next(bazaar, SearchBazaarCategory.class);
		pick((ListView) categories.findViewById(R.id.listSearch), "Books");
		BazaarListFragment books = fragment(next(categories, BazaarMainActivity.class), BazaarListFragment.class);
		RecyclerView bookList = items(books.getView());
		waitFor(() -> shown(bookList) == 3);
		assertEquals("Books", text(books.getView(), R.id.filterText));
		assertEquals("Free", text(row(bookList, "Physics Notes"), R.id.price));
	}

	@Test
	public void myItemsArePublishedDeletedEditedAndViewed() throws Exception {
		BazaarMainActivity bazaar = bazaar();
		RecyclerView list = items(fragment(bazaar, MyBazaarList.class).getView());
		// The My items tab shows the user's 3 items. Tapping one opens a dialog whose main action
		// depends on its state, such as Publish Now for an unpublished item.
		waitFor(() -> shown(list) == 3);
		assertEquals("Unpublished", text(row(list, "Old Phone"), R.id.activeText));
		row(list, "Old Phone").findViewById(R.id.relativeLayout1).performClick();
		assertEquals("Publish Now", text(dialog().getWindow().getDecorView(), R.id.invFriends));
		dialog().findViewById(R.id.invFriends).performClick();
		waitForToast("Your item is published");
		waitFor(() -> text(row(list, "Old Phone"), R.id.activeText).equals("Published"));

		row(list, "Bookshelf").findViewById(R.id.relativeLayout1).performClick();
		// Delete asks again in a second dialog, and only its ok removes item 10 from the list and
		// the server.
		dialog().findViewById(R.id.delete).performClick();
		dialog().findViewById(R.id.ok).performClick();
		waitForToast("Item deleted successfully");
		waitFor(() -> shown(list) == 2);
		assertEquals(0, count("SELECT COUNT(*) FROM bazaar_items WHERE id = 10"));

		row(list, "Physics Notes").findViewById(R.id.relativeLayout1).performClick();
		// After the viewProfile and viewDetails taps, both itemIdMy and itemId in prefs app hold
		// 9.
		dialog().findViewById(R.id.viewProfile).performClick();
		started(bazaar, EditBazaar.class);
		row(list, "Physics Notes").findViewById(R.id.relativeLayout1).performClick();
		dialog().findViewById(R.id.viewDetails).performClick();
		started(bazaar, PostBazaarDetails.class);
		assertEquals("9", RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getString("itemIdMy", ""));
		assertEquals("9", RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getString("itemId", ""));
	}

	@Test
	public void postedItemShowsInMyItemsAndTheListings() throws Exception {
		BazaarMainActivity bazaar = bazaar();
		fragment(bazaar, BazaarListFragment.class).getView().findViewById(R.id.floatting_btn).performClick();
		PostBazzar post = next(bazaar, PostBazzar.class);
		// Submitting an empty form is refused with a toast naming the category first.
		post.findViewById(R.id.ver_mob).performClick();
		waitForToast("Please select the category");

		post.findViewById(R.id.category).performClick();
		// The category is chosen from a dialog list, while currency and country code open picker
		// activities.
		pick((ListView) dialog().findViewById(R.id.list), "Electronics");
		type(post, R.id.titleNew, "Camera");
		type(post, R.id.description, "Mirrorless camera with two lenses.");
		type(post, R.id.price, "30000");
		type(post, R.id.phone, "9000000001");
		post.findViewById(R.id.currency).performClick();
		pick((ListView) next(post, CurrencyList.class).findViewById(R.id.listSearch), "INR");
		post.findViewById(R.id.countryCode).performClick();
		pick((ListView) next(post, SelectCountry.class).findViewById(R.id.listSearch), "India");
		// Picking India shows the code as + 91, and the server stores it as 91.
		assertEquals("+ 91", text(post.getWindow().getDecorView(), R.id.countryCode));
		post.findViewById(R.id.addImage).performClick();
		// A three-byte temp file is enough for the photo. The app asked with ACTION_GET_CONTENT,
		// and the returned URI adds one entry to the image list.
		File photo = File.createTempFile("camera", ".jpg");
		Files.write(photo.toPath(), new byte[]{1, 2, 3});
		Intent pickPhoto = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pickPhoto.getAction());
		shadowOf(post).receiveResult(pickPhoto, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(1, shown((RecyclerView) post.findViewById(R.id.recyclerView)));
		post.findViewById(R.id.ver_mob).performClick();
		waitForToast("Your item is posted");

		// After posting, the app reopens BazaarMainActivity. The new item shows with its price in
		// My items and its category in the listings, and the server holds one image row joined to
		// it.
		BazaarMainActivity after = next(post, BazaarMainActivity.class);
		assertEquals("INR 30000", text(row(items(fragment(after, MyBazaarList.class).getView()), "Camera"), R.id.alumni_pos));
		assertEquals("Electronics", text(row(items(fragment(after, BazaarListFragment.class).getView()), "Camera"), R.id.desc));
		assertEquals(1, count("SELECT COUNT(*) FROM bazaar_images m JOIN bazaar_items i ON i.id = m.item_id"
				+ " WHERE i.title = 'Camera' AND i.country_code = '91' AND i.user_id = 1"));
	}

	@Test
	public void editingMyItemUpdatesIt() throws Exception {
		// EditBazaar reads the item to edit from itemIdMy in prefs app, so the value is set before
		// the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("itemIdMy", "9").commit();
		EditBazaar edit = Robolectric.buildActivity(EditBazaar.class).setup().get();
		waitFor(() -> text(edit.getWindow().getDecorView(), R.id.titleNew).equals("Physics Notes"));
		assertEquals("Books", text(edit.getWindow().getDecorView(), R.id.category));
		assertEquals("+ 91", text(edit.getWindow().getDecorView(), R.id.countryCode));
		type(edit, R.id.price, "50");
		edit.findViewById(R.id.ver_mob).performClick();
		waitForToast("Your item is updated");
		// The update changes the price to 50 and keeps the title.
		assertEquals(1, count("SELECT COUNT(*) FROM bazaar_items WHERE id = 9 AND price = 50 AND title = 'Physics Notes'"));
	}

	@Test
	public void itemDetailsShowItsPhotosFullScreen() {
		PostBazaarDetails details = details("Picture");
		View page = details.getWindow().getDecorView();
		assertEquals("INR 150", text(page, R.id.price));
		assertEquals("Vikram Singh", text(page, R.id.userName));
		ViewPager photos = details.findViewById(R.id.pager);
		waitFor(() -> photos.getChildCount() > 0);
		// Tapping the first photo opens the zoom view, which pages over both of the item's photos
		// under its title.
		photos.getChildAt(0).findViewById(R.id.image).performClick();
		ZoomBazaarImageOld zoom = next(details, ZoomBazaarImageOld.class);
		assertEquals(2, ((ViewPager) zoom.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Picture", text(zoom.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void searchFindsItemsPageByPage() {
		BazaarMainActivity bazaar = bazaar();
		bazaar.findViewById(R.id.searchJob).performClick();
		SearchBazaar search = next(bazaar, SearchBazaar.class);
		// Searching for e matches more than one page: 8 results first, then the rest as the list
		// is dragged.
		type(search, R.id.bell, "e");
		search.findViewById(R.id.search).performClick();
		RecyclerView results = search.findViewById(R.id.recyclerViewItems);
		waitFor(() -> shown(results) == 8);
		View loading = search.findViewById(R.id.progress);
		// A drag is made only while the progress view is hidden, that is, when no page is loading.
		// The wait ends at 10 results.
		waitFor(() -> {
			if (shown(results) == 10) {
				return true;
			}
			if (loading.getVisibility() != View.VISIBLE) {
				CareersTest.drag(results);
			}
			return false;
		});
		// row serves as the check that Bookshelf is among the results.
		row(results, "Bookshelf");
	}

	@Test
	public void reportingAnItemNeedsAReasonAndIsStored() throws Exception {
		PostBazaarDetails details = details("Engineering Mathematics");
		details.findViewById(R.id.report).performClick();
		ReportBazaar report = next(details, ReportBazaar.class);
		report.findViewById(R.id.ver_mob).performClick();
		// Without a description the report is refused with a field error. Choosing cat3 stores
		// report_type spammed for item 2.
		assertEquals("This item should not be empty", ((TextView) report.findViewById(R.id.need_des)).getError().toString());
		((RadioButton) report.findViewById(R.id.cat3)).setChecked(true);
		type(report, R.id.need_des, "Posted five times");
		report.findViewById(R.id.ver_mob).performClick();
		waitForToast("Thank you, the item has been reported");
		assertEquals(1, count("SELECT COUNT(*) FROM bazaar_reports WHERE item_id = 2 AND report_type = 'spammed'"));
	}

	@Test
	public void storeItemOpensItsDetails() {
		Store store = Robolectric.buildActivity(Store.class).setup().get();
		RecyclerView list = store.findViewById(R.id.recyclerView);
		// The Store list is filled once the main looper has run its posted work, and only then is
		// the Picture row tapped.
		shadowOf(Looper.getMainLooper()).idle();
		row(list, "Picture").findViewById(R.id.relative).performClick();
		PostBazaarDetails details = next(store, PostBazaarDetails.class);
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.description).equals("Framed watercolour of the college campus."));
	}
}

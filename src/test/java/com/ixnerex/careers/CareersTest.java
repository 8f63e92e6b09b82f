/*
 * Drives the careers screens under Robolectric: each test builds JobsMainActivity, or a job screen
 * directly, and finds lists and views by resource id. It clicks through to the next screen and
 * checks texts, toasts and SQL row counts. careers, jobList and details are the shared entry
 * points, and details hands back a JobDetails page already showing the tapped job. Lists and
 * detail pages are checked through waitFor conditions, so assertions run on filled content rather
 * than on a freshly inflated layout. Tests that write data confirm it with count queries on the
 * job tables as well as on screen.
 */
package com.ixnerex.careers;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixnerex.alumbook.ApplicationsView;
import com.ixnerex.alumbook.CarrersSearchResult;
import com.ixnerex.alumbook.CurrencyList;
import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.JobFunctionalArea;
import com.ixnerex.alumbook.JobView;
import com.ixnerex.alumbook.JobsMainActivity;
import com.ixnerex.alumbook.PostNewJob;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ReportJobs;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.alumbook.SelectJobDomain;
import com.ixnerex.alumbook.UploadResume;
import com.ixnerex.fragments.ActiveJobs;
import com.ixnerex.fragments.AppliedJobs;
import com.ixnerex.fragments.ExpiredJobs;
import com.ixnerex.fragments.MyJobs;
import com.ixnerex.helpers.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Careers: the four tabs of JobsMainActivity and the screens they open. */
public class CareersTest extends CareersTestBase {

	static JobsMainActivity careers() {
		// setup() takes the activity through create, start, postCreate, resume and visible, so
		// each call yields a new, fully shown JobsMainActivity with its tabs built.
		return Robolectric.buildActivity(JobsMainActivity.class).setup().get();
	}

	static RecyclerView jobList(View tab) {
		// Every tab inflates its list under the same act_job_list id, so this one lookup serves
		// ActiveJobs, ExpiredJobs, MyJobs and AppliedJobs alike.
		return tab.findViewById(R.id.act_job_list);
	}

	/** A job of the active list, opened by tapping its row. */
	static JobDetails details(String title) {
		JobsMainActivity jobs = careers();
		RecyclerView list = jobList(fragment(jobs, ActiveJobs.class).getView());
		// The click goes to the row's relativeJob child rather than the row view itself, since
		// that child is what opens the details screen.
		row(list, title).findViewById(R.id.relativeJob).performClick();
		JobDetails details = next(jobs, JobDetails.class);
		// The wait ends only when job_tit shows the tapped title, so callers never receive a page
		// whose fields are still empty.
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.job_tit).equals(title));
		return details;
	}

	@Test
	public void activeJobsArePagedRefreshedAndFilteredByDomain() throws Exception {
		JobsMainActivity jobs = careers();
		ActiveJobs active = fragment(jobs, ActiveJobs.class);
		RecyclerView list = jobList(active.getView());
		waitFor(() -> shown(list) == 5);
		((NestedScrollView) active.getView().findViewById(R.id.scroll)).scrollTo(0, 100000);
		// Scrolling to y 100000, beyond any content height, pins the scroll view to its bottom.
		// The list then grows from the 5 rows of the first page to 8.
		waitFor(() -> shown(list) == 8);
		assertEquals("Ixnerex", text(row(list, "Backend Developer"), R.id.job_cmpany));
		// onRefresh is called straight on the listener, and the count falling back to 5 shows the
		// list restarting at the first page instead of appending.
		refresher(active.getView().findViewById(R.id.swipeToRefresh)).onRefresh();
		waitFor(() -> shown(list) == 5);

		active.getView().findViewById(R.id.searchText).performClick();
		SelectJobDomain domains = next(jobs, SelectJobDomain.class);
		pick((ListView) domains.findViewById(R.id.listSearch), "Information Technology");
		// Picking a domain opens a new JobsMainActivity, so the filtered tab is read from that
		// activity and not from jobs.
		ActiveJobs filtered = fragment(next(domains, JobsMainActivity.class), ActiveJobs.class);
		RecyclerView itJobs = jobList(filtered.getView());
		waitFor(() -> shown(itJobs) == 3);
		// The search field takes over the chosen domain's name, and the row's job_domain confirms
		// the filter reached the rows.
		assertEquals("Information Technology", text(filtered.getView(), R.id.searchText));
		assertEquals("Information Technology", text(row(itJobs, "QA Engineer"), R.id.job_domain));
	}

	@Test
	public void expiredJobsAreListedWithoutApply() {
		RecyclerView list = jobList(fragment(careers(), ExpiredJobs.class).getView());
		waitFor(() -> shown(list) == 1);
		View accountant = row(list, "Accountant");
		assertEquals("30 Jun 2020", text(accountant, R.id.job_expi));
		// Expired rows keep their apply view but set it to GONE.
		assertEquals(View.GONE, accountant.findViewById(R.id.apply).getVisibility());
	}

	@Test
	public void myJobsShowApprovalAndApplicants() {
		RecyclerView list = jobList(fragment(careers(), MyJobs.class).getView());
		waitFor(() -> shown(list) == 2);
		View backend = row(list, "Backend Developer");
		// On My Jobs rows, appcount1 holds the approval state and the apply view holds the
		// applicant count instead of an apply action.
		assertEquals("Approved", text(backend, R.id.appcount1));
		assertEquals("Applicants: 1", text(backend, R.id.apply));
		assertEquals("Pending Approval", text(row(list, "Summer Intern"), R.id.appcount1));
	}

	@Test
	public void appliedJobsListTheJobsIAppliedTo() {
		RecyclerView list = jobList(fragment(careers(), AppliedJobs.class).getView());
		waitFor(() -> shown(list) == 1);
		assertEquals("Applied", text(row(list, "Plant Engineer"), R.id.apply));
	}

	@Test
	public void jobDetailsShowThePosterToContact() {
		JobDetails details = details("Business Consultant");
		View page = details.getWindow().getDecorView();
		assertEquals("Meera Iyer", text(page, R.id.userName));
		assertEquals("Advise clients on finance transformation.", text(page, R.id.jobdesc));
		assertEquals("USD 90000 - 120000", text(page, R.id.job_sal));
		page.findViewById(R.id.message).performClick();
		// The message button passes the poster's id to the chat screen as the string extra "id".
		assertEquals("3", started(details, SampleMessageInnerList.class).getStringExtra("id"));
		// CALL_PHONE is granted before the click. The next started activity then carries a tel:
		// Uri built from the poster's number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		page.findViewById(R.id.call).performClick();
		assertEquals("tel:+19000000003", shadowOf(details).getNextStartedActivity().getData().toString());
	}

	@Test
	public void applyingIsStoredCountedAndRefusedTheSecondTime() throws Exception {
		JobDetails details = details("Software Engineer");
		details.findViewById(R.id.apply).performClick();
		// A successful apply ends by starting JobsMainActivity. The count then proves exactly one
		// application row for job 1 and user 1.
		waitForToast("Job applied successfully");
		started(details, JobsMainActivity.class);
		assertEquals(1, count("SELECT COUNT(*) FROM job_applications WHERE job_id = 1 AND user_id = 1"));

		JobDetails again = details("Software Engineer");
		// A reopened page reflects the stored application: the button reads Applied and the
		// counter shows one applicant.
		assertEquals("Applied", text(again.getWindow().getDecorView(), R.id.apply));
		assertEquals("1 Applicants for this job", text(again.getWindow().getDecorView(), R.id.applicationCount));
		again.findViewById(R.id.apply).performClick();
		waitForToast("Already you have applied to this job");
		// This count has no user filter, so it proves the refused second tap added no row for any
		// user.
		assertEquals(1, count("SELECT COUNT(*) FROM job_applications WHERE job_id = 1"));
	}

	@Test
	public void listApplyConfirmsAndOpensTheJobApplyScreen() {
		JobsMainActivity jobs = careers();
		RecyclerView list = jobList(fragment(jobs, ActiveJobs.class).getView());
		// This job is already in the Applied tab, so the row's apply refuses with a toast and
		// opens no dialog.
		row(list, "Plant Engineer").findViewById(R.id.apply).performClick();
		waitForToast("Already you have applied to this job");

		row(list, "Mathematics Teacher").findViewById(R.id.apply).performClick();
		// For a job not yet applied, the row's apply first asks for confirmation. Its ok button
		// leads to UploadResume, filled with that row's title and company.
		assertEquals("Are you sure to apply this job ?", text(dialog().getWindow().getDecorView(), R.id.cancelRequestText));
		dialog().findViewById(R.id.ok).performClick();
		UploadResume apply = next(jobs, UploadResume.class);
		assertEquals("Mathematics Teacher", text(apply.getWindow().getDecorView(), R.id.job_tit));
		assertEquals("DPS", text(apply.getWindow().getDecorView(), R.id.job_cmpany));
	}

	@Test
	public void searchFindsJobsPageByPageAndOpensTheirDetails() {
		JobsMainActivity jobs = careers();
		((TextView) jobs.findViewById(R.id.edSearch)).setText("india");
		jobs.findViewById(R.id.searchJob).performClick();
		CarrersSearchResult search = next(jobs, CarrersSearchResult.class);
		// The keyword typed on the main screen arrives on the search screen's bell view before any
		// search is run.
		assertEquals("india", text(search.getWindow().getDecorView(), R.id.bell));
		search.findViewById(R.id.search).performClick();
		RecyclerView results = search.findViewById(R.id.recyclerViewItems);
		waitFor(() -> shown(results) == 5);
		assertEquals("Showing result for keyword: india", text(search.getWindow().getDecorView(), R.id.searchKeyword));
		View loading = search.findViewById(R.id.progress);
		// The condition returns true at 7 rows, the first 5 plus one more page of 2. Until then it
		// drags the list only while the progress view is hidden, so it never scrolls again during
		// a page load.
		waitFor(() -> {
			if (shown(results) == 7) {
				return true;
			}
			if (loading.getVisibility() != View.VISIBLE) {
				drag(results);
			}
			return false;
		});

		row(results, "Staff Nurse").findViewById(R.id.relativeJob).performClick();
		JobDetails details = next(search, JobDetails.class);
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.job_cmpany).equals("Apollo Hospitals"));
		// A job opened from search results still offers apply.
		assertEquals(View.VISIBLE, details.findViewById(R.id.apply).getVisibility());
	}

	@Test
	public void postedJobShowsInActiveJobsAndMyJobs() throws Exception {
		JobsMainActivity jobs = careers();
		// Posting spans two pages behind the ver_mob button. The first click moves from the fields
		// page to the description page, and the second submits.
		jobs.findViewById(R.id.postJob).performClick();
		PostNewJob post = next(jobs, PostNewJob.class);
		type(post, R.id.edCompname, "Zoho");
		type(post, R.id.edPosDesignnation, "Android Developer");
		type(post, R.id.fromExp, "1");
		type(post, R.id.toExp, "3");
		type(post, R.id.expSalFrom, "40000");
		type(post, R.id.expSalTo, "60000");
		post.findViewById(R.id.edjobDomain).performClick();
		JobFunctionalArea domains = next(post, JobFunctionalArea.class);
		pick((ListView) domains.findViewById(R.id.listSearch), "Information Technology");
		post.findViewById(R.id.currency).performClick();
		CurrencyList currencies = next(post, CurrencyList.class);
		pick((ListView) currencies.findViewById(R.id.listSearch), "USD");
		post.findViewById(R.id.edLocation).performClick();
		// the place the user picks on the Places screen (the stand-in's answer, as its Geocoder gives no place here)
		shadowOf(post).receiveResult(started(post, AutocompleteActivity.class), Activity.RESULT_OK, new Intent()
				.putExtra(AutocompleteActivity.EXTRA_ID, "chennai").putExtra(AutocompleteActivity.EXTRA_NAME, "Chennai")
				.putExtra(AutocompleteActivity.EXTRA_ADDRESS, "Chennai, Tamil Nadu, India"));
		// The deadline opens a DatePickerDialog. Its month argument is zero-based, so 0 is
		// January, which the My Jobs row later shows by month name.
		post.findViewById(R.id.edApplicationDeadline).performClick();
		DatePickerDialog deadline = (DatePickerDialog) dialog();
		deadline.updateDate(2031, 0, 15);
		deadline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date-set callback before the form moves on.
		shadowOf(Looper.getMainLooper()).idle();
		post.findViewById(R.id.ver_mob).performClick();
		type(post, R.id.edJobsDesc, "Build our Android apps.");
		// A second ver_mob click on the description page submits the job.
		post.findViewById(R.id.ver_mob).performClick();
		waitForToast("Job posted successfully");

		JobsMainActivity after = next(post, JobsMainActivity.class);
		// The salary reads the currency code followed by the from-to range.
		assertEquals("USD 40000 - 60000", text(row(jobList(fragment(after, ActiveJobs.class).getView()), "Android Developer"), R.id.job_sal));
		View mine = row(jobList(fragment(after, MyJobs.class).getView()), "Android Developer");
		assertEquals("Chennai, Tamil Nadu, India", text(mine, R.id.job_loc));
		assertEquals("Information Technology", text(mine, R.id.job_domain));
		assertEquals("15 Jan 2031", text(mine, R.id.job_expi));
	}

	@Test
	public void postingRefusesAMissingField() throws Exception {
		// Built directly with "jobs" set to "0". The empty form must stop on the first page.
		PostNewJob post = Robolectric.buildActivity(PostNewJob.class, new Intent().putExtra("jobs", "0")).setup().get();
		post.findViewById(R.id.ver_mob).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The company-name error is found as text anywhere in the window. Next still showing means
		// the form did not advance.
		assertNotNull(find(post.getWindow().getDecorView(), "Please enter the company name"));
		assertEquals("Next", text(post.getWindow().getDecorView(), R.id.ver_mob));

		type(post, R.id.edCompname, "Zoho");
		// The static domain fields are set directly, skipping JobFunctionalArea. Both the shown
		// name and the stored slug are needed, as the slug is what lands in the domain column.
		PostNewJob.edjobDomain.setText("Information Technology");
		PostNewJob.strJobDomainS = "information-technology";
		type(post, R.id.edPosDesignnation, "Android Developer");
		type(post, R.id.fromExp, "1");
		type(post, R.id.toExp, "3");
		post.findViewById(R.id.ver_mob).performClick();
		type(post, R.id.edJobsDesc, "Build our Android apps.");
		post.findViewById(R.id.ver_mob).performClick();
		// Location is left unset, so the second page refuses to post. The jobs table keeps its 10
		// seeded rows.
		waitForToast("Please choose the job location");
		assertEquals(10, count("SELECT COUNT(*) FROM jobs"));
	}

	@Test
	public void editingMyJobUpdatesIt() throws Exception {
		// The total is read before editing so a wrongly inserted job would change it.
		int before = count("SELECT COUNT(*) FROM jobs");
		JobsMainActivity jobs = careers();
		// The row's more button opens PostNewJob in edit mode, prefilled from job 8.
		row(jobList(fragment(jobs, MyJobs.class).getView()), "Backend Developer").findViewById(R.id.more).performClick();
		PostNewJob edit = next(jobs, PostNewJob.class);
		waitFor(() -> text(edit.getWindow().getDecorView(), R.id.edCompname).equals("Ixnerex"));
		assertEquals("Information Technology", text(edit.getWindow().getDecorView(), R.id.edjobDomain));
		type(edit, R.id.edPosDesignnation, "Lead Backend Developer");
		edit.findViewById(R.id.ver_mob).performClick();
		// Once past the first page, an edit shows Update where a new post shows Next.
		assertEquals("Update", text(edit.getWindow().getDecorView(), R.id.ver_mob));
		// Back to the first page and Next again: still editing the same job
		edit.onBackPressed();
		// Going back restores Next, and the next two clicks advance and then submit. The count
		// check proves the job is still updated rather than posted anew.
		assertEquals("Next", text(edit.getWindow().getDecorView(), R.id.ver_mob));
		edit.findViewById(R.id.ver_mob).performClick();
		edit.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> toast() != null);
		assertEquals("a new job was posted instead of updating", before, count("SELECT COUNT(*) FROM jobs"));
		assertEquals("Job updated successfully", toast());
		// After an update, tabValidation "2" is passed back to JobsMainActivity.
		assertEquals("2", started(edit, JobsMainActivity.class).getStringExtra("tabValidation"));
		// Only the title changed. Domain and location keep the values loaded into the form.
		assertEquals(1, count("SELECT COUNT(*) FROM jobs WHERE job_id = 8 AND title = 'Lead Backend Developer'"
				+ " AND domain = 'information-technology' AND location = 'Bengaluru, Karnataka, India'"));
	}

	@Test
	public void applicantsOfMyJobOpenTheirProfile() {
		JobsMainActivity jobs = careers();
		// On My Jobs rows the apply view opens the applicant list for that job.
		row(jobList(fragment(jobs, MyJobs.class).getView()), "Backend Developer").findViewById(R.id.apply).performClick();
		ApplicationsView applicants = next(jobs, ApplicationsView.class);
		RecyclerView list = applicants.findViewById(R.id.alumCat);
		waitFor(() -> shown(list) == 1);
		assertEquals("Job Applications - Backend Developer", text(applicants.getWindow().getDecorView(), R.id.title));
		View vikram = row(list, "Vikram Singh");
		assertEquals("Applied On: 04 Jan 2026", text(vikram, R.id.appliedon));
		vikram.findViewById(R.id.more).performClick();
		// The applicant's more button opens a dialog whose viewProfile starts ProfilePage with the
		// applicant's id.
		dialog().findViewById(R.id.viewProfile).performClick();
		assertEquals("2", started(applicants, ProfilePage.class).getStringExtra("id"));
	}

	@Test
	public void reportingAJobNeedsAReasonAndIsStored() throws Exception {
		JobDetails details = details("Data Analyst");
		details.findViewById(R.id.report).performClick();
		ReportJobs report = next(details, ReportJobs.class);
		report.findViewById(R.id.ver_mob).performClick();
		// An empty description sets an error on need_des instead of submitting.
		assertEquals("This item should not be empty", ((TextView) report.findViewById(R.id.need_des)).getError().toString());
		((RadioButton) report.findViewById(R.id.cat2)).setChecked(true);
		type(report, R.id.need_des, "The company does not exist");
		report.findViewById(R.id.ver_mob).performClick();
		waitForToast("Thank you, the job has been reported");
		started(report, JobsMainActivity.class);
		// The second radio option is stored as report_type 'fake', next to the typed reason.
		assertEquals(1, count("SELECT COUNT(*) FROM job_reports WHERE job_id = 2 AND user_id = 1 AND report_type = 'fake'"
				+ " AND reasons = 'The company does not exist'"));
	}

	@Test
	public void jobWebPageLetsMeApplyOnce() throws Exception {
		// Utils.UserId is static and becomes the last segment of the page URL.
		Utils.UserId = "1";
		// The "app" preferences get the same jobID that the intent carries.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("jobID", "3").commit();
		Intent intent = new Intent().putExtra("tit", "teacher-dps-3").putExtra("jobID", "3");
		JobView page = Robolectric.buildActivity(JobView.class, intent).setup().get();
		WebView web = page.findViewById(R.id.job_web);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The loaded URL is Utils.jobUrl, then the tit extra, then "/" and the user id.
		assertEquals(Utils.jobUrl + "teacher-dps-3/1", shadowOf(web).getLastLoadedUrl());
		// On this screen the bell view acts as the apply button, confirmed through the same ok
		// dialog.
		page.findViewById(R.id.bell).performClick();
		dialog().findViewById(R.id.ok).performClick();
		waitForToast("Job applied successfully");

		// a check that reaches no server leaves the job open to apply
		withoutServer(() -> {
			JobView offline = Robolectric.buildActivity(JobView.class, intent).setup().get();
			waitFor(() -> shadowOf((WebView) offline.findViewById(R.id.job_web)).getLastLoadedUrl() != null);
			offline.findViewById(R.id.bell).performClick();
			assertEquals("Are you sure to apply this job ?", text(dialog().getWindow().getDecorView(), R.id.cancelRequestText));
		});

		// A fresh page for the job applied above turns its bell text to APPLIED.
		JobView again = Robolectric.buildActivity(JobView.class, intent).setup().get();
		waitFor(() -> text(again.getWindow().getDecorView(), R.id.bell).equals("APPLIED"));
	}
}

/*
 * Walks the course screens under Robolectric from the signed-in home: enrolled courses, a course's
 * content rows, its chapter list with locked chapters, and a chapter's materials. Progress is
 * posted with study, then percentages are checked on each level; going back is simulated by
 * handing the child's result to the parent with callOnActivityResult and idling the main looper.
 * drain empties the queue of started activities before any tap that must start nothing, so a later
 * peek sees only what that tap did. Day counts are computed from today to the seeded end dates, so
 * the expected text does not depend on the day the test runs.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Enrolled courses, a course's content, its chapters and a chapter's materials. */
public class CourseTest extends AppTest {
	/**
	 * Matched against the dialog message after dialogMessage turns each run of whitespace into a
	 * single space.
	 */
	static final String UPGRADE = "To access this chapter, please upgrade to Acme Learning paid subscription. Click here to subscribe.";

	/**
	 * Of the two enrolled courses only the first is active, so the header counts 1; the expired
	 * one is drawn in #bbbbbb with its image at alpha 0.3.
	 */
	@Test
	public void homeListsActiveCourseFirstAndExpiredOneGreyedAndClosed() {
		HomePage home = home("anna@example.com", "secret1");
		ListView list = (ListView) home.findViewById(R.id.list_enrolledcourses);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1 Active Course", text(home, R.id.text_numchapters));

		View active = row(list, 0);
		assertEquals("Project Basics", text(active, R.id.text_certification));
		assertEquals("Example Brand | " + daysLeft("2099-12-31") + " days left", text(active, R.id.text_certificationprovider));
		assertEquals("35% Complete ", text(active, R.id.text_percentagecomplete));
		assertEquals(View.GONE, active.findViewById(R.id.text_expiredcourses).getVisibility());

		View expired = row(list, 1);
		assertEquals("Agile Basics", text(expired, R.id.text_certification));
		assertEquals("Example Brand | Expired", text(expired, R.id.text_certificationprovider));
		assertEquals(View.VISIBLE, expired.findViewById(R.id.text_expiredcourses).getVisibility());
		assertEquals(Color.parseColor("#bbbbbb"), ((TextView) expired.findViewById(R.id.text_certification)).getCurrentTextColor());
		assertEquals(0.3f, expired.findViewById(R.id.img_course).getAlpha(), 0.001);

		// Emptied first so the peek below sees only what tapping the expired course started.
		drain(home);
		tapRow(list, 1);
		assertNull("an expired course does not open", shadowOf(home).peekNextStartedActivity());
		// Tapping the expired course saves no CourseId, so the preference still reads its default
		// of 0.
		assertEquals(0, prefs(home).getInt("CourseId", 0));

		// provider 10 (id not 0): its logo is fetched for the first course and scaled to 512 wide
		ImageView logo = (ImageView) home.findViewById(R.id.logo_secondary);
		// Polls until the drawable is a bitmap 512 pixels wide, which holds only once the fetched
		// logo is scaled and set.
		waitFor("the provider logo", () -> {
			Drawable d = logo.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 512;
		});

		// Tapping the active course stores its course id, customer course id and level in
		// preferences before the content screen reads them.
		tapRow(list, 0);
		Activity_CourseContent cc = next(home, Activity_CourseContent.class);
		assertEquals(1, prefs(cc).getInt("CourseId", 0));
		assertEquals(1001, prefs(cc).getInt("customerCourseId", 0));
		assertEquals(1, prefs(cc).getInt("CourseLevel", 0));
	}

	@Test
	public void courseContentShowsItsRowsAndBackCarriesProgressToTheHomeRow() {
		HomePage home = home("anna@example.com", "secret1");
		ListView homeList = (ListView) home.findViewById(R.id.list_enrolledcourses);
		tapRow(homeList, 0);
		Activity_CourseContent cc = next(home, Activity_CourseContent.class);
		ListView list = loaded(cc, R.id.list_contentundercourse);
		assertEquals("Project Basics", text(cc, R.id.text_certification));
		ImageView courseLogo = (ImageView) cc.findViewById(R.id.img_course);
		// The course logo begins as the placeholder drawable and is replaced once it has loaded.
		waitFor("the course logo", () -> shadowOf(courseLogo.getDrawable()).getCreatedFromResId() != R.drawable.place_holder);
		assertEquals("Example Brand | " + daysLeft("2099-12-31") + " days left", text(cc, R.id.text_certificationprovider));
		// On this screen the percentage has no trailing space, unlike the home row.
		assertEquals("35% Complete", text(cc, R.id.text_percentagecomplete));
		assertEquals(3, rows(list));
		assertRow(row(list, 0), "Study Material", "3 Chapters", "35%");
		Drawable icon = row(list, 0).findViewById(R.id.text_contentlogo).getBackground();
		assertNotNull("the study-materials icon", icon);
		assertEquals(R.drawable.resources_study_materials_icon, shadowOf(icon).getCreatedFromResId());
		// The practice-test row shows Coming Soon and no percentage.
		assertRow(row(list, 1), "Simulated Practice Test", "Coming Soon", "");
		assertEquals("2 Case Studies", text(row(list, 2), R.id.text_numbercontent));
		assertEquals("Interactive Case Studies", text(row(list, 2), R.id.text_contentName));

		// studied elsewhere: guide 801 complete -> Scope 23%, course (23+100+0)/3 = 41
		study(cc, 3, 801, 100);
		tapRow(list, 0);
		Activity_ChapterUnderCourse ch = next(cc, Activity_ChapterUnderCourse.class);
		loaded(ch, R.id.list_chapterundercourses);
		assertEquals("41% Complete", text(ch, R.id.text_percentagecomplete));
		// Request code 1 is the one these screens use for their child; after going back, the
		// content header, its study-material row and the home row all show 41.
		back(ch, cc, 1);
		assertEquals("41% Complete", text(cc, R.id.text_percentagecomplete));
		assertEquals("41%", text(row(list, 0), R.id.text_percentagecomplete));
		back(cc, home, 1);
		assertEquals("41% Complete ", text(row(homeList, 0), R.id.text_percentagecomplete));
	}

	@Test
	public void courseNinetyThreeShowsTheWebsiteMessageAndLoadsNothing() {
		HomePage home = home("anna@example.com", "secret1");
		tapRow((ListView) home.findViewById(R.id.list_enrolledcourses), 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// none is seeded: the tapped course as if its id were 93
		prefs(home).edit().putInt("CourseId", 93).commit();
		Activity_CourseContent cc = Robolectric.buildActivity(Activity_CourseContent.class, intent).setup().get();
		// About a second of wall time with the looper idled after each wait; there is no result to
		// wait for here, since the check is that nothing loads.
		for (int i = 0; i < 50; i++) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Please access this course through our website.", text(cc, R.id.text_retry));
		assertEquals(View.GONE, cc.findViewById(R.id.btn_retry).getVisibility());
		assertNull(((ListView) cc.findViewById(R.id.list_contentundercourse)).getAdapter());
	}

	@Test
	public void chapterListShowsPercentagesAverageAndLocksChaptersAboveTheCourseLevel() {
		Activity_ChapterUnderCourse ch = chapters(home("anna@example.com", "secret1"));
		ListView list = loaded(ch, R.id.list_chapterundercourses);
		assertEquals("3 Chapters", text(ch, R.id.text_numchapters));
		assertEquals("35% Complete", text(ch, R.id.text_percentagecomplete));
		assertEquals(3, rows(list));
		assertChapter(row(list, 0), "01", "Scope", "6% ", false);
		assertChapter(row(list, 1), "02", "Schedule", "100% ", false);
		assertEquals(ch.getColor(R.color.color_xsmall_green), ((TextView) row(list, 1).findViewById(R.id.text_percentagecomplete)).getCurrentTextColor());
		assertChapter(row(list, 2), "03", "Risk", "0% ", true);

		drain(ch);
		tapRow(list, 2);
		assertNull(shadowOf(ch).peekNextStartedActivity());
		// A locked chapter opens nothing and shows the upgrade dialog instead.
		assertEquals(UPGRADE, dialogMessage());

		tapRow(list, 1);
		Activity_ContentUnderChapter cu = next(ch, Activity_ContentUnderChapter.class);
		// The chapter's list position goes to the materials screen as List_Index, together with
		// the footer text.
		assertEquals(1, cu.getIntent().getIntExtra("List_Index", -1));
		assertEquals("For enrolled learners only.", cu.getIntent().getStringExtra("Footer"));
		loaded(cu, R.id.list_contentunderchapter);
		assertEquals("2. Schedule", text(cu, R.id.text_courseName));
	}

	@Test
	public void chapterMaterialsOpenTheirScreensSwitchChapterAndGoBack() {
		Activity_ChapterUnderCourse ch = chapters(home("anna@example.com", "secret1"));
		ListView chList = loaded(ch, R.id.list_chapterundercourses);
		tapRow(chList, 0);
		Activity_ContentUnderChapter cu = next(ch, Activity_ContentUnderChapter.class);
		ListView list = loaded(cu, R.id.list_contentunderchapter);
		assertEquals("1. Scope", text(cu, R.id.text_courseName));
		assertEquals("5 Materials", text(cu, R.id.text_numchapters));
		assertEquals("6% Complete", text(cu, R.id.text_percentagecomplete));
		assertEquals(5, rows(list));
		assertRow(row(list, 0), "Videos", "2 Videos", "20% ");
		assertRow(row(list, 1), "Study Guides", "2 Study Guides", "0% ");
		assertRow(row(list, 2), "Chapter Test", "12 Questions", "0% ");
		assertRow(row(list, 3), "Terms and Concepts", "3 Terms", "");
		assertRow(row(list, 4), "Flashcards", "3 Cards", "");
		// Each material row opens its own screen and passes the chapter's index 0.
		Class<?>[] screens = { Activity_VideosList.class, Activity_AvailableStudyGuides.class, Activity_ChapterTestHome.class,
				Activity_Terms.class, Activity_FlashCard.class };
		for (int i = 0; i < screens.length; i++) {
			tapRow(list, i);
			Intent started = shadowOf(cu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(0, started.getIntExtra("List_Index", -1));
		}

		cu.findViewById(R.id.icon_chapters).performClick();
		// The chapter icon starts the chapter picker for a result with request code 2.
		assertEquals(2, shadowOf(cu).peekNextStartedActivityForResult().requestCode);
		Activity_ListOfChapters pick = next(cu, Activity_ListOfChapters.class);
		ListView picks = (ListView) pick.findViewById(R.id.list_items);
		assertEquals(3, rows(picks));
		assertChapter(row(picks, 2), "03", "Risk", "0% ", true);
		tapRow(picks, 2);
		// Tapping a locked chapter keeps the picker open and shows the upgrade dialog; a free
		// chapter closes it.
		assertFalse("a locked chapter is not chosen", pick.isFinishing());
		assertEquals(UPGRADE, dialogMessage());
		tapRow(picks, 1);
		assertTrue(pick.isFinishing());
		// Delivering the picker's result under request code 2 reloads this same screen with the
		// second chapter.
		deliver(pick, cu, 2);
		waitFor("the second chapter's materials", () -> list.getAdapter() != null && rows(list) == 3);
		assertEquals("2. Schedule", text(cu, R.id.text_courseName));
		assertEquals("100% Complete", text(cu, R.id.text_percentagecomplete));
		assertRow(row(list, 0), "Study Guides", "1 Study Guide", "100% ");
		assertRow(row(list, 1), "Terms and Concepts", "1 Term", "");
		assertRow(row(list, 2), "Flashcards", "1 Card", "");
		tapRow(list, 0);
		Intent guide = shadowOf(cu).getNextStartedActivity();
		// With a single guide the row opens the guide screen directly rather than the guide list,
		// passing the chapter index 1.
		assertEquals(Activity_StudyGuides.class.getName(), guide.getComponent().getClassName());
		assertEquals(1, guide.getIntExtra("List_Index", -1));
		tapRow(list, 1);
		assertEquals(Activity_terms1.class.getName(), shadowOf(cu).getNextStartedActivity().getComponent().getClassName());

		study(cu, 3, 801, 100);
		// The old adapter is kept so the wait below can tell the reloaded list from the one
		// already shown.
		ListAdapter before = chList.getAdapter();
		back(cu, ch, 1);
		waitFor("the chapter list to reload", () -> chList.getAdapter() != before && chList.getAdapter() != null);
		// With guide 801 complete the chapter's materials read videos 20, guides (100+0)/2 = 50,
		// test 0, so (20+50+0)/3 = 23.33, shown as 23.
		assertEquals("23% ", text(row(chList, 0), R.id.text_percentagecomplete));
		assertEquals("41% Complete", text(ch, R.id.text_percentagecomplete));
	}

	@Test
	public void tapsOnFooterRowsDoNothing() {
		HomePage home = home("anna@example.com", "secret1");
		tapRow((ListView) home.findViewById(R.id.list_enrolledcourses), 0);
		Activity_CourseContent cc = next(home, Activity_CourseContent.class);
		ListView ccList = loaded(cc, R.id.list_contentundercourse);
		tapFooter(cc, ccList);
		tapRow(ccList, 0);
		Activity_ChapterUnderCourse ch = next(cc, Activity_ChapterUnderCourse.class);
		ListView chList = loaded(ch, R.id.list_chapterundercourses);
		tapFooter(ch, chList);
		tapRow(chList, 0);
		Activity_ContentUnderChapter cu = next(ch, Activity_ContentUnderChapter.class);
		tapFooter(cu, loaded(cu, R.id.list_contentunderchapter));
	}

	@Test
	public void chosenProviderLocksChaptersWithItsMessageAndBrandingTwoRowShowsDaysOnly() {
		// This user has a provider list instead of the home; choosing the first provider opens the
		// home with two courses.
		Activity list = signIn("ben@example.com", "secret2");
		assertEquals(Activity_ProviderList.class, list.getClass());
		tapRow((ListView) list.findViewById(R.id.list_freecourses), 0);
		HomePage home = next(list, HomePage.class);
		ListView courses = (ListView) home.findViewById(R.id.list_enrolledcourses);
		waitFor("the course list", () -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2);
		assertEquals("Project Basics", text(row(courses, 0), R.id.text_certification));
		assertEquals("Gestion de projet", text(row(courses, 1), R.id.text_certification));
		// The second course shows only its days left, with no provider name before them.
		assertEquals(daysLeft("2099-06-30") + " days left", text(row(courses, 1), R.id.text_certificationprovider));
		Activity_ChapterUnderCourse ch = chapters(home);
		ListView chList = loaded(ch, R.id.list_chapterundercourses);
		drain(ch);
		tapRow(chList, 2);
		assertNull(shadowOf(ch).peekNextStartedActivity());
		// The locked chapter shows the chosen provider's own message instead of the upgrade text.
		assertEquals("Ask North Academy for the full course.", dialogMessage());
	}

	@Test
	public void averagesTruncateCountOnlyScoredMaterialsAndShowNinetyEightAsFull() {
		HomePage home = home("anna@example.com", "secret1");
		// Scope: videos 20, guides 50, test 65 -> 45; Schedule: guide 98
		study(home, 3, 801, 100);
		study(home, 4, 901, 65);
		// Guide 803 belongs to Schedule; 98 shows as 98% in the chapter list but as 100% Complete
		// on its materials screen.
		study(home, 3, 803, 98);
		Activity_ChapterUnderCourse ch = chapters(home);
		ListView chList = loaded(ch, R.id.list_chapterundercourses);
		assertEquals("45% ", text(row(chList, 0), R.id.text_percentagecomplete));
		assertEquals("98% ", text(row(chList, 1), R.id.text_percentagecomplete));
		// (45 + 98 + 0) / 3 = 47.67, truncated
		assertEquals("47% Complete", text(ch, R.id.text_percentagecomplete));

		tapRow(chList, 0);
		Activity_ContentUnderChapter cu = next(ch, Activity_ContentUnderChapter.class);
		loaded(cu, R.id.list_contentunderchapter);
		assertEquals("terms and flash cards stay out of the mean", "45% Complete", text(cu, R.id.text_percentagecomplete));
		ListAdapter before = chList.getAdapter();
		back(cu, ch, 1);
		waitFor("the chapter list to reload", () -> chList.getAdapter() != before && chList.getAdapter() != null);
		tapRow(chList, 1);
		Activity_ContentUnderChapter cu2 = next(ch, Activity_ContentUnderChapter.class);
		loaded(cu2, R.id.list_contentunderchapter);
		assertEquals("100% Complete", text(cu2, R.id.text_percentagecomplete));
	}

	private static Activity_ChapterUnderCourse chapters(HomePage home) {
		tapRow((ListView) home.findViewById(R.id.list_enrolledcourses), 0);
		Activity_CourseContent cc = next(home, Activity_CourseContent.class);
		tapRow(loaded(cc, R.id.list_contentundercourse), 0);
		return next(cc, Activity_ChapterUnderCourse.class);
	}

	/** Rows without the footer. */
	private static int rows(ListView list) {
		// Assumes the footer views come last in the adapter's count.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Builds the row afresh with no view to reuse, so it reflects the adapter's current data
		// rather than what is on screen.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void assertRow(View row, String name, String count, String percent) {
		assertEquals(name, text(row, R.id.text_contentName));
		assertEquals(count, text(row, R.id.text_numbercontent));
		assertEquals(percent, text(row, R.id.text_percentagecomplete));
	}

	private static void assertChapter(View row, String index, String name, String percent, boolean locked) {
		assertEquals(index, text(row, R.id.text_chapterindex));
		assertEquals(name, text(row, R.id.text_chapterName));
		assertEquals(percent, text(row, R.id.text_percentagecomplete));
		// Locked is judged only by the chapter name being drawn in light grey.
		assertEquals(locked, ((TextView) row.findViewById(R.id.text_chapterName)).getCurrentTextColor() == Color.LTGRAY);
	}

	private static long daysLeft(String validTill) {
		// Negative when the date is past; the seeded end dates here are in the future.
		return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(validTill));
	}

	private static String dialogMessage() {
		// Takes the most recent dialog, which must exist and be showing, and collapses its
		// whitespace so line breaks do not affect the comparison.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("a dialog", d);
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString().replaceAll("\\s+", " ");
	}

	private static void drain(Activity a) {
		// Removes each started-activity record until the queue is empty.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
	}

	private static void tapFooter(Activity a, ListView list) {
		assertEquals(1, list.getFooterViewsCount());
		drain(a);
		// The footer is the adapter's last position, after every real row.
		tapRow(list, list.getAdapter().getCount() - 1);
		assertNull(shadowOf(a).peekNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	/** Back on the child, its result handed to the parent as the system would. */
	private static void back(Activity child, Activity parent, int requestCode) {
		child.onBackPressed();
		assertTrue(child.isFinishing());
		deliver(child, parent, requestCode);
	}

	private static void deliver(Activity child, Activity parent, int requestCode) {
		// The child's own result code and intent go to the parent under the given request code,
		// then the looper runs the reload the parent posts.
		shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Progress the signed-in user made elsewhere, posted to the stand-in as the app posts it. */
	private static void study(Context c, int type, int objectId, int completed) {
		// The one completed value is sent as both Progressed and Completed, for the seeded course
		// 1001 of customer 101, and ChapterId is 0.
		call("POST", "api/Progress", "CustomerCourseId=1001&CustId=101&CourseId=1&LanguageId=1&ChapterId=0&ObjectTypeId=" + type
				+ "&ObjectId=" + objectId + "&Progressed=" + completed + "&Completed=" + completed);
	}

	private static void sleep(long ms) {
		// The interruption is rethrown unchecked, so callers need no throws clause.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}

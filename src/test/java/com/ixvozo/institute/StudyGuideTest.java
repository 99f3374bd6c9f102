/*
 * Walks from home through a course and its chapters to a chapter's materials, then opens its study
 * guides and checks slides, moves and progress posts against the server's record. Each move starts
 * longtask_postscorm on Activity_StudyGuides, and the tests wait for it to finish before reading
 * the record, so the screen and the server agree. Results between screens are delivered by hand:
 * back and returnTo pass the finishing activity's result to the one that started it and idle the
 * main looper. Chapter row 1 holds a single two-slide guide; chapter row 0 holds two guides.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


/** Study guides: one guide, several guides, progress posts and their offline resend. */
public class StudyGuideTest extends AppTest {
	/**
	 * Footer text with which each rendered slide page ends.
	 */
	static final String FOOTER = "For enrolled learners only.";

	@Test
	public void oneGuideShowsItsSlidesAndMovesBetweenThem() {
		Activity_StudyGuides sg = openGuide(chapter(1).get());
		// The title joins the chapter's number and name.
		assertEquals("2. Schedule", text(sg, R.id.text_courseName));
		assertSlide(sg, "1 of 2", "<h1>Tasks</h1>");
		// Previous is disabled on the first slide and Next on the last.
		assertFalse(sg.findViewById(R.id.slide_prev).isEnabled());

		move(sg, R.id.slide_next);
		assertSlide(sg, "2 of 2", "<h1>Dates</h1>");
		assertFalse(sg.findViewById(R.id.slide_next).isEnabled());
		move(sg, R.id.slide_prev);
		assertSlide(sg, "1 of 2", "<h1>Tasks</h1>");

		// The slides button lists the slide titles; tapping a row comes back as a result that
		// moves the guide to that slide and posts progress.
		sg.findViewById(R.id.slides).performClick();
		Activity_ListOfStudyGuides slides = next(sg, Activity_ListOfStudyGuides.class);
		assertEquals("1 of 2", text(slides, R.id.text_courseName));
		ListView list = (ListView) slides.findViewById(R.id.list_items);
		assertEquals(Arrays.asList("Tasks", "Dates"), rowTexts(list, R.id.text_chapterName));
		tapRow(list, 1);
		returnTo(sg, slides);
		waitForPost(sg);
		assertSlide(sg, "2 of 2", "<h1>Dates</h1>");
	}

	@Test
	public void severalGuidesAreListedAndEachOpensAtItsOwnProgress() {
		Activity_ContentUnderChapter cu = chapter(0).get();
		Activity_AvailableStudyGuides guides = openGuides(cu);
		assertEquals("1. Scope", text(guides, R.id.text_courseName));
		ListView list = (ListView) guides.findViewById(R.id.list_items);
		assertEquals(Arrays.asList("Project charter", "Scope statement"), rowTexts(list, R.id.text_chapterName));

		// Offline, the guide's load fails and the retry button shows in place of the slides.
		online(false);
		tapRow(list, 0);
		Activity_StudyGuides charter = next(guides, Activity_StudyGuides.class);
		View retry = charter.findViewById(R.id.btn_retry);
		waitFor("the failed load", () -> retry.getVisibility() == View.VISIBLE);
		online(true);
		// State is saved after the failed load; restoring from it must still end with the slides
		// loaded.
		Bundle saved = new Bundle();
		charter.onSaveInstanceState(saved);
		retry.performClick();
		assertSlide(loaded(charter), "1 of 3", "<h1>Why a charter</h1>");
		Activity_StudyGuides restored = Robolectric.buildActivity(Activity_StudyGuides.class, charter.getIntent()).setup(saved).get();
		assertSlide(loaded(restored), "1 of 3", "<h1>Why a charter</h1>");
		// Two moves reach the last of three slides of the charter guide; after leaving, the
		// chapter's guides row reads 50%.
		move(restored, R.id.slide_next);
		move(restored, R.id.slide_next);
		assertSlide(restored, "3 of 3", "<h1>Sign-off</h1>");
		back(restored, guides);
		back(guides, cu);
		// The chapter row shows the percentage with a trailing space, which the comparison keeps.
		waitFor("the chapter reloaded", () -> "50% ".equals(guidesRow(cu, R.id.text_percentagecomplete)));

		guides = openGuides(cu);
		tapRow((ListView) guides.findViewById(R.id.list_items), 1);
		// The second guide still opens on its first slide, so reading one guide does not move
		// another.
		assertSlide(loaded(next(guides, Activity_StudyGuides.class)), "1 of 2", "<h1>What is in</h1>");
	}

	@Test
	public void movingPostsTheProgressAndTheChapterShowsIt() throws Exception {
		Activity_ContentUnderChapter cu = chapter(1).get();
		// This guide's record starts complete, and a guide at 100% opens on its first slide.
		assertEquals("100% ", guidesRow(cu, R.id.text_percentagecomplete));
		Activity_StudyGuides sg = openGuide(cu);
		move(sg, R.id.slide_next);
		assertRecord(50, 50, record(sg, 502));
		move(sg, R.id.slide_prev);
		assertRecord(100, 100, record(sg, 502));
		back(sg, cu);
		assertRecord(50, 50, record(sg, 502));

		waitFor("the chapter reloaded", () -> "50% ".equals(guidesRow(cu, R.id.text_percentagecomplete)));
		assertEquals("50% Complete", text(cu, R.id.text_percentagecomplete));
		assertSlide(openGuide(cu), "2 of 2", "<h1>Dates</h1>");
	}

	@Test
	public void aFailedPostIsSentAgainFromTheChapterWhenTheNetworkIsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<Activity_ContentUnderChapter> chapter = chapter(1);
		Activity_StudyGuides sg = openGuide(chapter.get());
		// The guide is closed offline, so its post fails. The service run and the chapter's resume
		// with the network back then send it again, as the wait on the chapter's own
		// longtask_postscorm shows.
		chapter.pause();
		try {
			online(false);
			back(sg, chapter.get());

			runStartedService(MySerive_StudyGuides.class);
			chapter.resume();
		} finally {
			online(true);
		}
		// Advances the main looper's clock five seconds so that delayed work queued on resume gets
		// to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor("the resent progress", () -> "50% Complete".equals(text(chapter.get(), R.id.text_percentagecomplete)));
		waitFor("the post", () -> chapter.get().longtask_postscorm.getStatus() == AsyncTask.Status.FINISHED);
		assertRecord(50, 50, record(chapter.get(), 502));
	}

	@Test
	public void slidesAreTheSlideBlocksAndOpenAtTheSavedProgress() {
		Activity_StudyGuides sg = openGuide(chapter(1).get());
		String three = "<style>p{}</style><div class=\"slide\"><h1>One</h1><p>a</p></div><p>between</p>"
				+ "<div class=\"slide\"><h1>Two</h1></div><div class=\"slide\"><h1>Three</h1></div>";
		// progresscompleted is set before each split because the split opens the slide derived
		// from it.
		sg.progresscompleted = 0;
		// Only div blocks of class slide become slides; the style block and the paragraph between
		// them do not.
		sg.splitintoslidesByDiv(three);
		assertEquals(Arrays.asList("One", "Two", "Three"), sg.list_studyguides);
		String page = shadowOf((WebView) sg.findViewById(R.id.text_studyguide)).getLastLoadDataWithBaseURL().data;
		// The page holds the stylesheet link, then only the first slide's div with its class
		// unquoted and a newline between its children, then the footer.
		assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /><div class=slide><h1>One</h1>\n<p>a</p></div> "
				+ "<div align=\"center\">" + FOOTER + "</div>", page);

		// The pairs fit slide = p*3/100 + 1 in integer arithmetic: 34 gives 102/100 + 1 = 2, and
		// 67 gives 201/100 + 1 = 3. 100 would give 4, past the end, and opens slide 1 instead.
		int[][] progressToSlide = { { 0, 1 }, { 34, 2 }, { 66, 2 }, { 67, 3 }, { 99, 3 }, { 100, 1 } };
		for (int[] c : progressToSlide) {
			sg.progresscompleted = c[0];
			sg.splitintoslidesByDiv(three);
			assertEquals(c[0] + "%", c[1] + " of 3", text(sg, R.id.text_slidecount));
			assertEquals(c[1] > 1, sg.findViewById(R.id.slide_prev).isEnabled());
			assertEquals(c[1] < 3, sg.findViewById(R.id.slide_next).isEnabled());
		}
		sg.progresscompleted = 0;
		// The middle block has no h1 and is not counted, which leaves two slides.
		sg.splitintoslidesByDiv("<div class=\"slide\"><h1>One</h1></div><div class=\"slide\"><p>untitled</p></div><div class=\"slide\"><h1>Two</h1></div>");
		assertEquals("1 of 2", text(sg, R.id.text_slidecount));
	}

	@Test
	public void progressIsTheShareOfSlidesReadAndCompletesFrom98() throws Exception {
		Activity_StudyGuides sg = openGuide(chapter(1).get());
		StringBuilder fifty = new StringBuilder();
		for (int i = 1; i <= 50; i++)
			fifty.append("<div class=\"slide\"><h1>S").append(i).append("</h1></div>");
		sg.progresscompleted = 0;
		sg.splitintoslidesByDiv("<div class=\"slide\"><h1>A</h1></div><div class=\"slide\"><h1>B</h1></div><div class=\"slide\"><h1>C</h1></div>");
		move(sg, R.id.slide_next);
		// Progressed is the share of slides before the current one: on slide 2 of 3, 1*100/3 = 33.
		assertRecord(33, 33, record(sg, 502));

		sg.progresscompleted = 94;
		// 94% of 50 slides opens slide 94*50/100 + 1 = 48.
		sg.splitintoslidesByDiv(fifty.toString());
		assertEquals("48 of 50", text(sg, R.id.text_slidecount));
		move(sg, R.id.slide_next);
		assertRecord(96, 96, record(sg, 502));
		move(sg, R.id.slide_next);
		// On slide 50 of 50, Progressed is 49*100/50 = 98, and from 98 Completed becomes 100.
		assertRecord(98, 100, record(sg, 502));
	}

	/** Home -> course 1 -> its chapters -> the chapter at that row, its materials loaded. */
	private static ActivityController<Activity_ContentUnderChapter> chapter(int row) {
		HomePage home = home("anna@example.com", "secret1");
		tapRow((ListView) home.findViewById(R.id.list_enrolledcourses), 0);
		Activity_CourseContent course = next(home, Activity_CourseContent.class);
		tapRow(loadedList(course, R.id.list_contentundercourse), 0);
		Activity_ChapterUnderCourse chapters = next(course, Activity_ChapterUnderCourse.class);
		tapRow(loadedList(chapters, R.id.list_chapterundercourses), row);
		// The chapter's intent is taken from the chapter list's queue and started by hand, and the
		// controller is returned so a test can pause and resume the chapter.
		Intent intent = shadowOf(chapters).getNextStartedActivity();
		assertEquals(Activity_ContentUnderChapter.class.getName(), intent.getComponent().getClassName());
		ActivityController<Activity_ContentUnderChapter> c = Robolectric.buildActivity(Activity_ContentUnderChapter.class, intent).setup();
		loadedList(c.get(), R.id.list_contentunderchapter);
		return c;
	}

	private static ListView loadedList(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		waitFor("the list of " + a.getClass().getSimpleName(),
				() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getVisibility() == View.VISIBLE);
		return list;
	}

	private static int guidesRowIndex(Activity_ContentUnderChapter cu) {
		ListView list = (ListView) cu.findViewById(R.id.list_contentunderchapter);
		// indexOf gives -1 when no row has that label, which the assertion reports.
		int row = rowTexts(list, R.id.text_contentName).indexOf("Study Guides");
		assertTrue("no study-guides row", row >= 0);
		return row;
	}

	private static String guidesRow(Activity_ContentUnderChapter cu, int id) {
		ListView list = (ListView) cu.findViewById(R.id.list_contentunderchapter);
		// Returns null while the list is unloaded or hidden, so waitFor conditions keep waiting
		// instead of throwing.
		if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE)
			return null;
		return rowTexts(list, id).get(guidesRowIndex(cu));
	}

	private static Activity_StudyGuides openGuide(Activity_ContentUnderChapter cu) {
		tapRow(loadedList(cu, R.id.list_contentunderchapter), guidesRowIndex(cu));
		return loaded(next(cu, Activity_StudyGuides.class));
	}

	private static Activity_AvailableStudyGuides openGuides(Activity_ContentUnderChapter cu) {
		tapRow(loadedList(cu, R.id.list_contentunderchapter), guidesRowIndex(cu));
		Activity_AvailableStudyGuides guides = next(cu, Activity_AvailableStudyGuides.class);
		loadedList(guides, R.id.list_items);
		return guides;
	}

	private static Activity_StudyGuides loaded(Activity_StudyGuides sg) {
		waitFor("the slides", () -> sg.findViewById(R.id.text_studyguide).getVisibility() == View.VISIBLE);
		return sg;
	}

	private static List<String> rowTexts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to reuse, so rows off screen are read too.
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			if (t != null) // not the footer row
				texts.add(t.getText().toString());
		}
		return texts;
	}

	private static void assertSlide(Activity_StudyGuides sg, String count, String content) {
		assertEquals(count, text(sg, R.id.text_slidecount));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) sg.findViewById(R.id.text_studyguide)).getLastLoadDataWithBaseURL();
		// Slides load with the asset folder as base, so the relative style.css link resolves
		// there.
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data, page.data.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"));
		assertTrue(page.data, page.data.contains(content) && page.data.contains(FOOTER));
	}

	/** Taps Next or Previous and waits for the progress post it sends. */
	private static void move(Activity_StudyGuides sg, int button) {
		assertTrue(sg.findViewById(button).isEnabled());
		sg.findViewById(button).performClick();
		waitForPost(sg);
	}

	private static void waitForPost(Activity_StudyGuides sg) {
		waitFor("the progress post", () -> sg.longtask_postscorm.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Back on `from`, its result delivered to `to`, which started it. */
	private static void back(Activity from, Activity to) {
		from.onBackPressed();
		// Backing out of a guide also sends a progress post, which must finish before the result
		// is delivered.
		if (from instanceof Activity_StudyGuides)
			waitForPost((Activity_StudyGuides) from);
		returnTo(to, from);
	}

	private static void returnTo(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		// Hands from's result code and data to the activity that started it, as the framework does
		// on finish; idling then runs the result handling.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** {Progressed, Completed} the stand-in holds for the chapter's first guide. */
	private static int[] record(Context c, int chapterId) throws Exception {
		// Queries the server directly, so the values reflect what the posts stored, not what the
		// screen shows.
		JSONObject guide = new JSONArray(call("GET", "api/StudyGuides?chapterId=" + chapterId, null)).getJSONObject(0);
		return new int[] { guide.getInt("Progressed"), guide.getInt("Completed") };
	}

	private static void assertRecord(int progressed, int completed, int[] record) {
		assertEquals("Progressed", progressed, record[0]);
		assertEquals("Completed", completed, record[1]);
	}
}

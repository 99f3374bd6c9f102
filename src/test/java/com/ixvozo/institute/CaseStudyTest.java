/*
 * Drives the case-study screens end to end under Robolectric: it signs in through AppTest, walks
 * from the home screen's first course to its case-study row, and checks the texts the app renders
 * from the stub server's seed data. The private helpers keep one order of navigation: caseStudies
 * signs in and opens the loaded list, contextMenu and edit work the long-press menu, and confirm
 * taps the app's dialog. The helper own reads the server's copy back over HTTP, which shows
 * whether a change reached it. Expected row strings list a row's non-empty visible texts in layout
 * order. The last test sorts model objects alone, with no screen.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.util.CustomComparator;
import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_CasestudyCategories;

/** Case studies from the course's case-study row: browsing down to a question, and editing or deleting the user's own. */
public class CaseStudyTest extends AppTest {

	@Test
	public void browseBuiltInCaseStudyDownToAQuestion() {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_start);
		ListView rows = (ListView) list.findViewById(R.id.list_casestudies);
		// The count label is plural for two, while the delete tests expect the singular "1 Case
		// Study" once one is left.
		assertEquals("2 Case Studies", text(list, R.id.text_numchapters));
		assertEquals("Case Studies|01|New school wing|5 Questions", row(rows, 0));
		assertEquals("My Case Studies|02|My rollout|1 Questions", row(rows, 1));

		tapRow(rows, 0);
		Activity_Casestudy_chapters chapters = next(list, Activity_Casestudy_chapters.class);
		ListView chapterRows = (ListView) chapters.findViewById(R.id.list_items);
		assertEquals("New school wing", text(chapters, R.id.text_courseName));
		assertEquals(3, chapterRows.getAdapter().getCount());
		// The first and third chapter rows carry heading text but the second does not, so its
		// expected string starts at the number.
		assertEquals("Start|01|Team|2 Questions", row(chapterRows, 0));
		assertEquals("02|Plan|1 Questions", row(chapterRows, 1));
		assertEquals("Build|03|Delays|2 Questions", row(chapterRows, 2));

		tapRow(chapterRows, 0);
		Activity_BubbleMan_Scenario scenario = next(chapters, Activity_BubbleMan_Scenario.class);
		assertEquals("Team", text(scenario, R.id.text_courseName));
		// The scenario screen shows the heading, that section's text, a blank line, then the
		// chapter's own text.
		assertEquals("Start\nThe board approves the wing.\n\nA manager is named.", text(scenario, R.id.text_scenario));

		Activity_BubbleMan_QuestionSelector circles = questions(scenario);
		assertEquals("2 Questions", text(circles, R.id.text_numchapters));
		assertEquals(2, circleCount(circles));
		// answered compares the circle's number colour with the app's white colour resource; the
		// seed gives question 1 an answer and question 2 none, so the second shows an empty answer
		// below.
		assertTrue("answered question marked", answered(circles, 0));
		assertFalse(answered(circles, 1));

		circle(circles, 0).performClick();
		Activity_BubbleMan_QuestionAttempt question = next(circles, Activity_BubbleMan_QuestionAttempt.class);
		assertEquals("1 of 2", text(question, R.id.text_questionnumber));
		assertEquals("Who should lead the project?", text(question, R.id.text_question));
		assertEquals("1. Think about roles.\n2. Who answers to the board?", text(question, R.id.text_hints));
		assertEquals("A project manager named by the board.", text(question, R.id.text_recommendedanswer));
		assertEquals("The head of facilities.", text(question, R.id.text_youranswer));
		// Prev is disabled on the first question and Next on the last, so the walk below can only
		// move within 1 to 2.
		assertFalse(question.findViewById(R.id.btn_prev).isEnabled());

		question.findViewById(R.id.btn_next).performClick();
		assertEquals("2 of 2", text(question, R.id.text_questionnumber));
		assertEquals("Who pays for the work?", text(question, R.id.text_question));
		assertEquals("1. Follow the money.", text(question, R.id.text_hints));
		assertEquals("The school board, as sponsor.", text(question, R.id.text_recommendedanswer));
		assertEquals("", text(question, R.id.text_youranswer));
		assertFalse(question.findViewById(R.id.btn_next).isEnabled());

		question.findViewById(R.id.btn_prev).performClick();
		assertEquals("Who should lead the project?", text(question, R.id.text_question));
	}

	@Test
	public void backFromCirclesReturnsToScenarioAndChaptersIconSwitchesChapter() {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_resume);
		tapRow((ListView) list.findViewById(R.id.list_casestudies), 0);
		Activity_Casestudy_chapters chapters = next(list, Activity_Casestudy_chapters.class);
		tapRow((ListView) chapters.findViewById(R.id.list_items), 1);
		Activity_BubbleMan_QuestionSelector circles = questions(next(chapters, Activity_BubbleMan_Scenario.class));
		assertEquals(1, circleCount(circles));

		// The back arrow finishes the circles screen and reopens the scenario with
		// FLAG_ACTIVITY_CLEAR_TOP; the rebuilt scenario still shows chapter Plan, chosen at row 1.
		circles.findViewById(R.id.title_previousPage).performClick();
		Intent back = shadowOf(circles).peekNextStartedActivity();
		assertTrue(circles.isFinishing());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Activity_BubbleMan_Scenario scenario = next(circles, Activity_BubbleMan_Scenario.class);
		assertEquals("Plan", text(scenario, R.id.text_courseName));
		// Plan, whose row had no heading, still gets the Start heading and text above its own
		// line.
		assertEquals("Start\nThe board approves the wing.\n\nThe summer is short.", text(scenario, R.id.text_scenario));

		circles = questions(scenario);
		circles.findViewById(R.id.icon_home).performClick();
		// The home icon opens a chapter switcher whose rows show number, name and bare question
		// count, without the word Questions.
		Activity_ListOfCasestudyChapters switcher = next(circles, Activity_ListOfCasestudyChapters.class);
		ListView switcherRows = (ListView) switcher.findViewById(R.id.list_items);
		assertEquals("Plan", text(switcher, R.id.text_courseName));
		assertEquals(3, switcherRows.getAdapter().getCount());
		assertEquals("03|Delays|2", row(switcherRows, 2));

		tapRow(switcherRows, 2);
		// Choosing a chapter finishes the switcher, so the scenario it starts replaces it rather
		// than stacking on it.
		assertTrue(switcher.isFinishing());
		scenario = next(switcher, Activity_BubbleMan_Scenario.class);
		assertEquals("Delays", text(scenario, R.id.text_courseName));
		assertEquals("Build\nThe builders arrive.\n\nRain stops work for a week.", text(scenario, R.id.text_scenario));
		circles = questions(scenario);
		assertEquals(2, circleCount(circles));
		circle(circles, 1).performClick();
		Activity_BubbleMan_QuestionAttempt question = next(circles, Activity_BubbleMan_QuestionAttempt.class);
		assertEquals("2 of 2", text(question, R.id.text_questionnumber));
		assertEquals("Who must hear about the delay?", text(question, R.id.text_question));
	}

	@Test
	public void editOwnCaseStudyUpdatesItOnTheStandIn() throws IOException {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_start);
		Activity_CaseStudy_AddNew edit = edit(list);
		assertEquals("Edit Casestudy", text(edit, R.id.title_previousPage));
		assertEquals("Update", text(edit, R.id.btn_submit));
		Spinner category = (Spinner) edit.findViewById(R.id.spinner_category);
		assertEquals("Technology", ((Pojo_CasestudyCategories) category.getSelectedItem()).CSCategoryName);
		// The list is cleared and a second categories reply is fed straight to the callback,
		// status 200; the expected selection is id 3, spelled technology in lower case, not the
		// first entry Transport.
		edit.list_categories.clear();
		edit.callback.getResult_Callback("[{\"CSCategoryId\":5,\"CSCategoryName\":\"Transport\"},{\"CSCategoryId\":3,\"CSCategoryName\":\"technology\"}]", 200);
		assertEquals(3, ((Pojo_CasestudyCategories) category.getSelectedItem()).CSCategoryId);
		EditText name = (EditText) edit.findViewById(R.id.edit_casestudyname);
		EditText scenario = (EditText) edit.findViewById(R.id.edit_scenario);
		assertEquals("My rollout", name.getText().toString());
		assertEquals("Rolling out new laptops to staff.", scenario.getText().toString());

		// The dialog shown before submitting is kept so the check below can prove that invalid
		// input opens no confirmation.
		Dialog menu = ShadowDialog.getLatestDialog();
		// A single space counts as empty, so the name field gets an error instead of a request.
		name.setText(" ");
		edit.findViewById(R.id.btn_submit).performClick();
		assertNotNull(name.getError());
		name.setText("Laptop rollout");
		scenario.setText("");
		edit.findViewById(R.id.btn_submit).performClick();
		assertNotNull(scenario.getError());
		assertSame("nothing to confirm", menu, ShadowDialog.getLatestDialog());

		scenario.setText("New laptops for all staff.");
		edit.findViewById(R.id.btn_submit).performClick();
		// Only after Okay does the update go out; its reply gives the toast, finishes the editor
		// and starts a fresh list.
		confirm();
		waitFor("the list reopened", () -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals("Case Study Updated", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		JsonObject stored = own(edit);
		assertEquals("Laptop rollout", stored.get("CaseStudyName").getAsString());
		assertEquals("New laptops for all staff.", stored.get("CaseStudyScenario").getAsString());
		// The category was left alone, so the server keeps Technology, not the lower-case name fed
		// in above.
		assertEquals("Technology", stored.get("CaseStudyCategoryName").getAsString());

		Activity_CaseStudiesList again = next(edit, Activity_CaseStudiesList.class);
		ListView rows = loaded(again);
		assertEquals("My Case Studies|02|Laptop rollout|1 Questions", row(rows, 1));
	}

	@Test
	public void deleteOwnCaseStudyFromTheList() throws IOException {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_start);
		ListView rows = (ListView) list.findViewById(R.id.list_casestudies);
		contextMenu(rows, 1, "Delete");
		confirm();
		// The row count and label change right after Okay, before the server answers; the toast
		// waits for the reply.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("1 Case Study", text(list, R.id.text_numchapters));
		waitFor("the delete reply", () -> "Case Study Deleted".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(own(list));
	}

	@Test
	public void deleteOwnCaseStudyFromTheEditScreen() throws IOException {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_start);
		// Going offline makes the editor's category request fail, so the test waits for that task
		// to finish.
		online(false);
		contextMenu((ListView) list.findViewById(R.id.list_casestudies), 1, "Edit");
		Activity_CaseStudy_AddNew edit = next(list, Activity_CaseStudy_AddNew.class);
		waitFor("the failed category request", () -> edit.longtask.getStatus() == AsyncTask.Status.FINISHED);
		// An empty reply with status 200 is then fed to the callback before coming back online, so
		// the delete below is sent with the network up.
		edit.callback.getResult_Callback("", 200);
		online(true);
		// On the edit screen the add icon is visible and acts as Delete, asking for confirmation
		// first.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.icon_add).getVisibility());
		edit.findViewById(R.id.icon_add).performClick();
		confirm();
		waitFor("the list reopened", () -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals("Case Study Deleted", ShadowToast.getTextOfLatestToast());
		assertNull(own(edit));
		Activity_CaseStudiesList again = next(edit, Activity_CaseStudiesList.class);
		assertEquals(1, loaded(again).getAdapter().getCount());
		assertEquals("1 Case Study", text(again, R.id.text_numchapters));
	}

	@Test
	public void onlyOwnCaseStudiesOfferEditAndDelete() {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_start);
		ListView rows = (ListView) list.findViewById(R.id.list_casestudies);
		longPress(rows, 1);
		AlertDialog own = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("menu for an own case study", own);
		own.dismiss();
		longPress(rows, 0);
		// A long press on the built-in row opens no dialog, so the latest dialog is still the one
		// dismissed.
		assertSame("no menu for a built-in case study", own, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void changesActOnlyWhenTheStandInAccepts() throws IOException {
		Activity_CaseStudiesList list = caseStudies(R.id.btn_start);
		ListView rows = (ListView) list.findViewById(R.id.list_casestudies);
		Activity_CaseStudy_AddNew edit = edit(list);
		// The test deletes case study 2 on the server first, so the app's later update and delete
		// concern a case study the server no longer has.
		assertEquals(200, post(edit, "api/DeleteMyCaseStudy", "{\"CaseStudyId\":2}"));

		edit.findViewById(R.id.btn_submit).performClick();
		confirm();
		// The editor's task sits in a static field, while the list's task below is an instance
		// field; both are polled until FINISHED.
		waitFor("the update reply", () -> Activity_CaseStudy_AddNew.longtak_addcasestudy.getStatus() == AsyncTask.Status.FINISHED);
		edit.findViewById(R.id.icon_add).performClick();
		confirm();
		waitFor("the delete reply", () -> Activity_CaseStudy_AddNew.longtak_addcasestudy.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(edit.isFinishing());
		// With those replies the editor neither finishes nor opens another screen, and the list
		// shows no toast at all.
		assertNull(shadowOf(edit).peekNextStartedActivity());

		contextMenu(rows, 1, "Delete");
		confirm();
		waitFor("the list's delete reply", () -> list.longtak_addcasestudy.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void caseStudiesOrderByTypeId() {
		List<Pojo_CaseStudyModel> models = new ArrayList<>();
		// Worked trace: types 2,1,2,1 sort by the model's own ordering to 1,1,2,2; reversed they
		// become 2,2,1,1, and CustomComparator brings them back to 1,1,2,2.
		for (int type : new int[] { 2, 1, 2, 1 }) {
			Pojo_CaseStudyModel m = new Pojo_CaseStudyModel();
			m.setCaseStudyTypeId(type);
			models.add(m);
		}
		Collections.sort(models);
		assertEquals(List.of(1, 1, 2, 2), typeIds(models));
		Collections.reverse(models);
		Collections.sort(models, new CustomComparator());
		assertEquals(List.of(1, 1, 2, 2), typeIds(models));
	}

	private static List<Integer> typeIds(List<Pojo_CaseStudyModel> models) {
		List<Integer> ids = new ArrayList<>();
		for (Pojo_CaseStudyModel m : models)
			ids.add(m.getCaseStudyTypeId());
		return ids;
	}

	/** Home -> the course's case-study row -> the case-study home -> Start or Resume -> the loaded list. */
	private static Activity_CaseStudiesList caseStudies(int button) {
		// The seed user enrolled in one course; row 0 is that course.
		HomePage home = home("anna@example.com", "secret1");
		tapRow((ListView) home.findViewById(R.id.list_enrolledcourses), 0);
		Activity_CourseContent course = next(home, Activity_CourseContent.class);
		ListView rows = (ListView) course.findViewById(R.id.list_contentundercourse);
		// The wait is for more than two rows because row index 2 is the one that opens case
		// studies.
		waitFor("the course rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		tapRow(rows, 2);
		Activity_BubbleManHome start = next(course, Activity_BubbleManHome.class);
		// Start and Resume both lead to the same list screen; the tests use one each.
		start.findViewById(button).performClick();
		Activity_CaseStudiesList list = next(start, Activity_CaseStudiesList.class);
		loaded(list);
		return list;
	}

	private static ListView loaded(Activity_CaseStudiesList list) {
		ListView rows = (ListView) list.findViewById(R.id.list_casestudies);
		// This waits for laid-out children, not just an adapter count, because longPress takes the
		// row view with getChildAt.
		waitFor("the case studies", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
		return rows;
	}

	/** Long press on the user's own case study -> Edit, with the categories loaded. */
	private static Activity_CaseStudy_AddNew edit(Activity_CaseStudiesList list) {
		contextMenu((ListView) list.findViewById(R.id.list_casestudies), 1, "Edit");
		Activity_CaseStudy_AddNew edit = next(list, Activity_CaseStudy_AddNew.class);
		Spinner category = (Spinner) edit.findViewById(R.id.spinner_category);
		// Five is the number of categories the seed serves; the spinner is filled only after that
		// request returns.
		waitFor("the categories", () -> category.getCount() == 5);
		return edit;
	}

	private static Activity_BubbleMan_QuestionSelector questions(Activity_BubbleMan_Scenario scenario) {
		scenario.findViewById(R.id.btn_questions).performClick();
		return next(scenario, Activity_BubbleMan_QuestionSelector.class);
	}

	/** The list's own long press: its item listener, then the context menu the activity registered, if any. */
	private static void longPress(ListView list, int position) {
		try {
			// performLongPress is not public on AbsListView, so it is reached by reflection; the
			// row must be on screen, since its view is found relative to the first visible
			// position.
			java.lang.reflect.Method press = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
			press.setAccessible(true);
			press.invoke(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void contextMenu(ListView list, int position, String choice) {
		longPress(list, position);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a context menu", menu);
		// Menu items are matched by their toString text; a missing choice fails the test rather
		// than doing nothing.
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			if (menu.getListView().getAdapter().getItem(i).toString().equals(choice)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no " + choice + " in the menu");
	}

	/** Taps Okay in the app's confirmation dialog. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("a confirmation", dialog);
		dialog.findViewById(R.id.btn_terminate).performClick();
		// Idling runs work posted to the main thread; requests run on their own threads, so
		// callers still wait for replies.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible texts of a list row, joined with "|". */
	private static String row(ListView list, int position) {
		StringBuilder out = new StringBuilder();
		texts(list.getAdapter().getView(position, null, list), out);
		return out.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty TextViews add nothing and a bar goes only between texts, so a row renders as
		// "02|Plan|1 Questions" with no leading or trailing bar.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(out.length() > 0 ? "|" : "").append(((TextView) v).getText());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	private static int circleCount(Activity_BubbleMan_QuestionSelector circles) {
		TableLayout table = (TableLayout) circles.findViewById(R.id.tablelayout);
		int n = 0;
		// Circles sit in table rows, so the count sums each row's cells.
		for (int r = 0; r < table.getChildCount(); r++)
			n += ((ViewGroup) table.getChildAt(r)).getChildCount();
		return n;
	}

	private static View circle(Activity_BubbleMan_QuestionSelector circles, int index) {
		// Circles are laid four to a row: index 5 is row 1, cell 1.
		ViewGroup row = (ViewGroup) ((TableLayout) circles.findViewById(R.id.tablelayout)).getChildAt(index / 4);
		return row.getChildAt(index % 4);
	}

	private static boolean answered(Activity_BubbleMan_QuestionSelector circles, int index) {
		TextView number = (TextView) circle(circles, index).findViewById(R.id.text_questioncircle);
		return number.getCurrentTextColor() == circles.getResources().getColor(R.color.color_colorwhite, null);
	}

	/** The user's own case study of enrollment 1001 as the stand-in stores it, or null. */
	private static JsonObject own(Activity a) {
		// Type id 2 marks the user's own case study, unlike the built-in type 1, and the request
		// carries the app's stored session.
		for (JsonElement e : JsonParser.parseString(call("GET", "api/CaseStudies?customerCourseId=1001", null)).getAsJsonArray())
			if (e.getAsJsonObject().get("CaseStudyTypeId").getAsInt() == 2)
				return e.getAsJsonObject();
		return null;
	}

	private static int post(Activity a, String path, String json) throws IOException {
		// Unlike call, this returns the status without asserting it, so the caller checks the code
		// itself.
		return send("POST", path, session(), json).getResponseCode();
	}
}

/*
 * Drives the chapter-test flow end to end under Robolectric: the test home, the exam, the result
 * screen and the progress record the server keeps. Most tests reach the test home by tapping
 * through the signed-in home, the course, the study material and the chapter, then start an exam
 * from the start field and count spinner, answer by choice tag and follow each started intent into
 * the next activity. Progress is checked on screen and also by reading the chapter's content
 * summary back over HTTP. Tests that switch the network off switch it back on in a finally block,
 * so later steps and tests run online.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.util.Pojo_ChaptersList;


/** The chapter test of anna's chapter 501 (12 questions, test ObjectId 901): test home, exam, result, saved progress. */
public class ChapterTestTest extends AppTest {
	/** The right choice of questions 1..12 in the seed. */
	private static final int[] RIGHT = { 2, 3, 1, 4, 2, 1, 3, 4, 1, 2, 3, 4 };

	/**
	 * The seeded test has 12 questions, so the count spinner offers 5 and then the total. An empty
	 * start and a zero start are each rejected with an error and no exam is started; the error is
	 * cleared before each click so the asserted error comes from that click alone.
	 */
	@Test
	public void testHomeShowsTheTestAndRefusesABadStart() {
		Activity_ChapterTestHome home = testHome().get();
		assertEquals("12 Questions", text(home, R.id.text_numchapters));
		assertEquals("0% Complete", text(home, R.id.text_percentagecomplete));
		EditText start = home.findViewById(R.id.edit_startwith);
		assertEquals("1", start.getText().toString());
		Spinner count = home.findViewById(R.id.text_questioncount);
		assertEquals(List.of(5, 12), choices(count));

		// Each bad value is checked on its own pass, and the queue of started activities must stay
		// empty both times.
		for (String bad : new String[] { "", "0" }) {
			start.setText(bad);
			start.setError(null);
			home.findViewById(R.id.btn_start).performClick();
			assertEquals("Invalid", String.valueOf(start.getError()));
			assertNull(shadowOf(home).getNextStartedActivity());
		}
		// Setting 13 after 7 leaves 7 in the field, so a start beyond the last question is refused
		// as it is typed rather than when Start is pressed.
		start.setText("7");
		start.setText("13");
		assertEquals("7", start.getText().toString());

		// Position 1 is 12 questions, so the intent carries start 7 and count 12 even though only
		// 6 questions remain from question 7; the exam itself limits the count to what exists.
		count.setSelection(1);
		home.findViewById(R.id.btn_start).performClick();
		Intent exam = shadowOf(home).getNextStartedActivity();
		assertEquals(Activity_ChapterTestExam.class.getName(), exam.getComponent().getClassName());
		assertEquals(7, exam.getIntExtra("start_From", 0));
		assertEquals(12, exam.getIntExtra("question_Count", 0));
		assertEquals(12, exam.getIntExtra("Total_Questions", 0));
		assertEquals(501, exam.getIntExtra("ChapterId", 0));
	}

	@Test
	public void examShowsTheChosenQuestionsJudgesEachAnswerAndEndsOnTheResult() throws IOException {
		Activity_ChapterTestHome home = testHome().get();
		Activity_ChapterTestExam exam = startExam(home, "10", 0); // 5 from question 10: only 10..12 exist
		assertEquals("1 of 3", text(exam, R.id.text_questionnumber));
		// ObjectOutputStream throws NotSerializableException if any object reachable from the list
		// cannot be serialized, so this line passes only when the whole loaded list, image
		// included, can be serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(exam.list_questions); // question 3 holds its image
		assertTrue(text(exam, R.id.text_question).contains("What is a work breakdown structure?"));
		assertEquals(4, ((RadioGroup) exam.findViewById(R.id.group_choices)).getChildCount());
		// Submitting with no choice picked leaves the justification panel hidden, so nothing is
		// judged yet.
		exam.findViewById(R.id.btn_submit).performClick();
		assertEquals(View.GONE, exam.findViewById(R.id.layout_justification).getVisibility());

		// Choice 2 is the right answer to question 10, so the justification starts with Correct
		// and shows the explanation text.
		answer(exam, 2);
		assertTrue(text(exam, R.id.text_justification).startsWith("Correct"));
		assertTrue(text(exam, R.id.text_justification).contains("The WBS breaks the work into manageable pieces."));
		assertEquals("Next", text(exam, R.id.btn_next));
		exam.findViewById(R.id.btn_next).performClick();

		assertEquals("2 of 3", text(exam, R.id.text_questionnumber));
		// Question 11 expects choice 3, so choice 1 is judged Incorrect and the explanation is
		// still shown.
		answer(exam, 1);
		assertTrue(text(exam, R.id.text_justification).startsWith("Incorrect"));
		assertTrue(text(exam, R.id.text_justification).contains("A change to an agreed baseline"));
		exam.findViewById(R.id.btn_next).performClick();

		assertEquals("3 of 3", text(exam, R.id.text_questionnumber));
		assertTrue(text(exam, R.id.text_question).contains("What is a deliverable?"));
		// Choice 4 is right for question 12; being the last of the three, the button now reads
		// Finish instead of Next.
		answer(exam, 4);
		assertEquals("Finish", text(exam, R.id.btn_next));
		exam.findViewById(R.id.btn_next).performClick();

		// Two right out of three gives 2*100/3 = 66.67, shown truncated as 66%; the exam finishes
		// itself once the result screen starts.
		Activity_ChapterTestResult result = next(exam, Activity_ChapterTestResult.class);
		assertEquals("3", text(result, R.id.text_totalquestion));
		assertEquals("3", text(result, R.id.text_attemptquestion));
		assertEquals("2", text(result, R.id.text_answeredcorrectly));
		assertEquals("66%", text(result, R.id.text_percentage));
		assertTrue(exam.isFinishing());
	}

	/**
	 * Questions 1 to 5 expect 2, 3, 1, 4, 2, so answering 1 last gives 4 of 5 = 80%, above 75: the
	 * higher message shows and the prompt to score more stays hidden.
	 */
	@Test
	public void resultShowsTheScoreAndWorkOnQuestionsGoesBackToTheUpdatedTestHome() {
		Activity_ChapterTestHome home = testHome().get();
		Activity_ChapterTestExam exam = startExam(home, "1", 0);
		answerAll(exam, 2, 3, 1, 4, 1); // the last one wrong
		Activity_ChapterTestResult result = next(exam, Activity_ChapterTestResult.class);
		assertEquals("5", text(result, R.id.text_totalquestion));
		assertEquals("5", text(result, R.id.text_attemptquestion));
		assertEquals("4", text(result, R.id.text_answeredcorrectly));
		assertEquals("80%", text(result, R.id.text_percentage));
		assertEquals(result.getString(R.string.text_morethan75percentage), text(result, R.id.hownamypercentage));
		assertEquals(View.GONE, result.findViewById(R.id.scoremore).getVisibility());

		// Robolectric does not pass an activity result back on its own, so the exam's result code
		// and intent are handed to the test home by hand.
		shadowOf(home).receiveResult(exam.getIntent(), shadowOf(exam).getResultCode(), shadowOf(exam).getResultIntent());
		// The reload runs asynchronously, so the test polls; 42*12/100 is 5 in integer arithmetic,
		// and adding 1 gives the start of 6 checked next.
		waitFor("the reloaded test home", () -> text(home, R.id.text_percentagecomplete).equals("42% Complete"));
		assertEquals("6", text(home, R.id.edit_startwith)); // 5*100/12 rounded up, then 42*12/100+1: the question after the last answered
		// Both Progressed and Completed are stored as the same 42.
		assertArrayEquals(new int[] { 42, 42 }, testRecord(home));

		result.findViewById(R.id.btn_workonquestions).performClick();
		Intent back = shadowOf(result).getNextStartedActivity();
		assertEquals(Activity_ChapterTestHome.class.getName(), back.getComponent().getClassName());
		// Only these two flags are compared, so any other flag on the intent does not matter;
		// together they bring back the existing test home instead of stacking a new one.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(flags, back.getFlags() & flags);
		assertTrue(result.isFinishing());
	}

	/**
	 * Questions 6 to 9 are answered right while online; question 10 is answered offline, so the
	 * furthest answered question is 10 of 12.
	 */
	@Test
	public void progressOfAnOfflineExamIsPostedByTheTestHomeWhenTheNetworkIsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<Activity_ChapterTestHome> homeScreen = testHome();
		Activity_ChapterTestHome home = homeScreen.get();
		Activity_ChapterTestExam exam = startExam(home, "6", 0);
		answerAll(exam, 1, 3, 4, 1);
		online(false);
		try {
			answerAll(exam, 2);
			Activity_ChapterTestResult result = next(exam, Activity_ChapterTestResult.class);
			// Finishing while offline starts a service; the test waits until it is queued and then
			// runs it.
			waitFor("the offline service", () -> shadowOf(app).peekNextStartedService() != null);
			runStartedService(MyService.class);

			// Reloaded without network, the test home shows the no-network text in its retry
			// panel.
			shadowOf(home).receiveResult(exam.getIntent(), shadowOf(exam).getResultCode(), shadowOf(exam).getResultIntent());
			waitFor("the offline reload", () -> text(home, R.id.text_retry).equals(home.getString(R.string.alert_nonetwork)));
			result.findViewById(R.id.btn_workonquestions).performClick();
			// The Clear Top intent from the result goes to the existing test home through pause,
			// new intent and resume, as the system does for a single-top activity.
			homeScreen.pause().newIntent(shadowOf(result).getNextStartedActivity()).resume();
		} finally {
			// The network comes back before the looper is advanced, so the delayed work that
			// follows can post the saved progress.
			online(true);
		}
		// Five seconds of main-looper time let delayed work posted by the home or the service run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor("the progress re-posted", () -> Arrays.equals(new int[] { 84, 84 }, testRecord(home))); // 10*100/12 rounded up
		assertEquals("84% Complete", text(home, R.id.text_percentagecomplete));
		// Once the progress is posted, the offline service has been stopped.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void offlineServicesBroadcastUntilStopped() {
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Service> type : List.of(MyService.class, MySerive_StudyGuides.class, MyService_Video.class)) {
			online(false);
			ServiceController<? extends Service> offline = Robolectric.buildService(type).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			int sent = shadowOf(app).getBroadcastIntents().size();
			offline.destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
			online(true);
		}
	}

	/**
	 * In these cases the choices are the multiples of 5 below the total followed by the total
	 * itself: 23 gives 5, 10, 15, 20, 23 and 13 gives 5, 10, 13; below 5 only the total, 9, is
	 * offered.
	 */
	@Test
	public void countChoicesFollowTheNumberOfQuestions() {
		assertEquals(List.of(5, 10, 15, 20, 23), choices(openTestHome(23, 0).findViewById(R.id.text_questioncount)));
		assertEquals(List.of(5, 10, 13), choices(openTestHome(13, 0).findViewById(R.id.text_questioncount)));
		assertEquals(List.of(9), choices(openTestHome(9, 0).findViewById(R.id.text_questioncount)));
	}

	@Test
	public void savedProgressGivesTheStartAndTheBar() {
		Activity_ChapterTestHome home = openTestHome(23, 40);
		assertEquals("10", text(home, R.id.edit_startwith));
		assertEquals("40% Complete", text(home, R.id.text_percentagecomplete));
		home = openTestHome(23, 98);
		assertEquals("23", text(home, R.id.edit_startwith));
		assertEquals("100% Complete", text(home, R.id.text_percentagecomplete));
		assertEquals(100, ((ProgressBar) home.findViewById(R.id.progressbar)).getProgress());
		assertEquals("1", text(openTestHome(23, 100), R.id.edit_startwith));
	}

	@Test
	public void backFromTheExamPostsTheFurthestAnsweredQuestionOnlyOnceOneIsAnswered() {
		Activity_ChapterTestHome home = testHome().get();
		Activity_ChapterTestExam exam = startExam(home, "1", 0);
		exam.findViewById(R.id.title_previousPage).performClick();
		assertTrue(exam.isFinishing());
		assertNull(exam.longtask_postscorm);

		exam = startExam(home, "3", 0);
		// Starting at 3, both answers are right (questions 3 and 4), so 4*100/12 = 33.33 is
		// rounded up to 34; the result carries List_Index 0 and no screen is started.
		answerAll(exam, 1, 4);
		exam.findViewById(R.id.title_previousPage).performClick();
		waitFor("the progress post", () -> Arrays.equals(new int[] { 34, 34 }, testRecord(home))); // question 4 of 12, rounded up
		assertEquals(0, shadowOf(exam).getResultIntent().getIntExtra("List_Index", -1));
		assertNull(shadowOf(exam).getNextStartedActivity());
	}

	@Test
	public void resultMessageAtThe75Mark() {
		Activity_ChapterTestResult result = openResult(75);
		assertEquals(result.getString(R.string.text_75percentage), text(result, R.id.hownamypercentage));
		assertEquals(View.GONE, result.findViewById(R.id.scoremore).getVisibility());
		result = openResult(74);
		assertEquals("Keep practising to score 75 or more", text(result, R.id.hownamypercentage));
		assertEquals(View.VISIBLE, result.findViewById(R.id.scoremore).getVisibility());
	}

	@Test
	public void examLoadedOfflineOffersRetry() throws Exception {
		Activity_ChapterTestHome home = testHome().get();
		online(false);
		Activity_ChapterTestExam exam;
		try {
			home.findViewById(R.id.btn_start).performClick();
			exam = next(home, Activity_ChapterTestExam.class);
			waitFor("the retry panel", () -> text(exam, R.id.text_retry).equals(exam.getString(R.string.alert_nonetwork)));
		} finally {
			online(true);
		}
		exam.findViewById(R.id.btn_retry).performClick();
		waitFor("the questions", () -> exam.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		assertEquals("1 of 5", text(exam, R.id.text_questionnumber));
	}

	/** Home -> course 1 -> study material -> chapter 501 -> its chapter-test row. */
	private static ActivityController<Activity_ChapterTestHome> testHome() {
		HomePage home = home("anna@example.com", "secret1");
		tapRow((ListView) home.findViewById(R.id.list_enrolledcourses), 0);
		Activity_CourseContent course = next(home, Activity_CourseContent.class);
		tapRow(rows(course, R.id.list_contentundercourse), 0);
		Activity_ChapterUnderCourse chapters = next(course, Activity_ChapterUnderCourse.class);
		tapRow(rows(chapters, R.id.list_chapterundercourses), 0);
		Activity_ContentUnderChapter content = next(chapters, Activity_ContentUnderChapter.class);
		ListView list = rows(content, R.id.list_contentunderchapter);
		// Scans for the row whose object id is 4 instead of relying on its position; if no row
		// matches, get throws IndexOutOfBoundsException.
		int row = 0;
		while (content.list_contentUnderChapter.get(row).getObjectId() != 4)
			row++;
		tapRow(list, row);
		Intent intent = shadowOf(content).getNextStartedActivity();
		assertEquals(Activity_ChapterTestHome.class.getName(), intent.getComponent().getClassName());
		// setup takes the new activity through create, start and resume, so its views are ready
		// when it is returned.
		return Robolectric.buildActivity(Activity_ChapterTestHome.class, intent).setup();
	}

	private static ListView rows(Activity a, int id) {
		ListView list = a.findViewById(id);
		// Waits until at least one real row is loaded, since a footer alone already makes the
		// adapter count 1.
		waitFor("the rows of " + a.getClass().getSimpleName(),
				() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
		return list;
	}

	/** The test home as the chapter-test row starts it, for a chapter with this many questions and this saved progress. */
	private static Activity_ChapterTestHome openTestHome(int questions, int progressed) {
		// The chapter list holds one chapter, 501, at index 0, and the footer text is the string
		// null.
		Pojo_ChaptersList chapter = new Pojo_ChaptersList();
		chapter.setChapterId(501);
		chapter.setAreaTitle("Scope");
		ArrayList<Pojo_ChaptersList> chapters = new ArrayList<>(List.of(chapter));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ChapterTestHome.class)
				.putExtra("List_Index", 0).putExtra("QuestionCount", questions).putExtra("list_chapterlist", chapters)
				.putExtra("Progressed", progressed).putExtra("chapterId", 501).putExtra("Footer", "null");
		return Robolectric.buildActivity(Activity_ChapterTestHome.class, intent).setup().get();
	}

	/** The result screen as the exam starts it, for 4 questions all answered at this percentage. */
	private static Activity_ChapterTestResult openResult(int percentage) {
		// The counts are fixed at 3 right of 4, so any change in the message can come only from
		// the Percentage extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ChapterTestResult.class)
				.putExtra("Total Questions", 4).putExtra("Questions_Attempted", 4).putExtra("Answered_Correctly", 3)
				.putExtra("Percentage", percentage).putExtra("ChapterName", "Scope").putExtra("Footer", "null");
		return Robolectric.buildActivity(Activity_ChapterTestResult.class, intent).setup().get();
	}

	/**
	 * countChoice is a spinner position, not a count: 0 is the first choice, 5 questions for the
	 * seeded test.
	 */
	private static Activity_ChapterTestExam startExam(Activity_ChapterTestHome home, String start, int countChoice) {
		((EditText) home.findViewById(R.id.edit_startwith)).setText(start);
		((Spinner) home.findViewById(R.id.text_questioncount)).setSelection(countChoice);
		home.findViewById(R.id.btn_start).performClick();
		Activity_ChapterTestExam exam = next(home, Activity_ChapterTestExam.class);
		// The scroll view becomes visible once the questions are loaded, which is when the exam
		// can be answered.
		waitFor("the questions", () -> exam.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		return exam;
	}

	/** Picks the radio button of this choice number and submits. */
	private static void answer(Activity_ChapterTestExam exam, int choice) {
		RadioGroup group = exam.findViewById(R.id.group_choices);
		// findViewWithTag compares with equals, so the choice must match an Integer tag with the
		// same number.
		group.findViewWithTag(choice).performClick();
		exam.findViewById(R.id.btn_submit).performClick();
	}

	/**
	 * Presses Next after each answer, so the final call presses Finish when it reaches the last
	 * question and the result screen starts.
	 */
	private static void answerAll(Activity_ChapterTestExam exam, int... choices) {
		for (int c : choices) {
			answer(exam, c);
			exam.findViewById(R.id.btn_next).performClick();
		}
	}

	/**
	 * Reads the spinner items as objects, so they equal a List.of Integers only when the adapter
	 * holds Integers.
	 */
	private static List<Object> choices(Spinner spinner) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			l.add(spinner.getItemAtPosition(i));
		return l;
	}

	/** {Progressed, Completed} of the chapter test as the stand-in stores it for the signed-in user. */
	private static int[] testRecord(Context c) {
		// Returns Progressed and Completed from the first summary row whose ObjectTypeId is 4, or
		// null when no such row exists.
		for (JsonElement e : JsonParser.parseString(call("GET", "api/ChapterContentSummary?ChapterId=501", null)).getAsJsonArray()) {
			JsonObject row = e.getAsJsonObject();
			if (row.get("ObjectTypeId").getAsInt() == 4)
				return new int[] { row.get("Progressed").getAsInt(), row.get("Completed").getAsInt() };
		}
		return null;
	}
}

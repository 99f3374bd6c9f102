/*
 * Drives the video screens through Robolectric against the backend the app calls over HTTP. Each
 * test walks from the home page to a chapter's video list, opens the player, and checks both what
 * is shown and the progress record the server then returns. Helpers chain screens by taking each
 * started intent and building the next activity from it, and they hand results back explicitly.
 * The VideoView gets an injected MediaPlayer subclass so its subtitle sources can be inspected,
 * and prepared() acts as the loaded media.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


/** Videos of a chapter: list, player, progress and its offline re-post. */
public class VideoTest extends AppTest {

	/**
	 * The two videos show 40% and 0%, so the header average is (40 + 0) / 2 = 20, both as text and
	 * as the bar value. Picking the second chapter reloads the screen with an empty result, which
	 * shows the retry text and hides the list.
	 */
	@Test
	public void videoListShowsEachVideoTheAverageAndSwitchesChapter() {
		Activity_VideosList vl = videoList(home("anna@example.com", "secret1")).get();
		ListView list = (ListView) vl.findViewById(R.id.list_videos);
		assertEquals("|What a project is||02:10||40%|", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("|Setting the scope||01:45||0%|", texts(list.getAdapter().getView(1, null, list)));
		assertEquals("2 Videos", text(vl, R.id.text_numchapters));
		assertEquals("20% Complete", text(vl, R.id.text_percentagecomplete));
		assertEquals(20, ((ProgressBar) vl.findViewById(R.id.progressbar)).getProgress());

		vl.findViewById(R.id.icon_chapters).performClick();
		Activity_ListOfChapters chapters = next(vl, Activity_ListOfChapters.class);
		tapRow((ListView) chapters.findViewById(R.id.list_items), 1);
		// Only this delivers the picker's choice, so without it the chapter never switches.
		returnResult(vl, chapters);
		waitFor("the second chapter", () -> text(vl, R.id.text_retry).equals("No data found"));
		assertEquals("2. Schedule", text(vl, R.id.text_courseName));
		assertEquals(View.GONE, list.getVisibility());
	}

	/**
	 * With 40% saved and a 200000 ms duration, playback resumes at 80000. Seeking to 160000 before
	 * Next saves 80%, and Prev then resumes the first video there. Only the first video adds a
	 * subtitle source, so the count stays 1. Next is disabled on the last video and Prev on the
	 * first.
	 */
	@Test
	public void playerPlaysTheStandInsUrlResumesAndMovesThroughTheChapter() throws Exception {
		ActivityController<Activity_VideosList> vlc = videoList(home("anna@example.com", "secret1"));
		Activity_VideoPlayer_Subtitles vp = play(vlc.get(), 0).get();
		VideoView v = (VideoView) vp.findViewById(R.id.videoview);
		assertEquals("http://localhost:8089/files/video.mp4", shadowOf(v).getVideoURIString());
		prepared(v, 200000);
		assertEquals(80000, v.getCurrentPosition());
		assertTrue(v.isPlaying());
		// The field holds the Player that play() injected, so every subtitle source the app adds
		// is visible here.
		List<Pair<InputStream, MediaFormat>> subtitles = ((Player) ReflectionHelpers.getField(v, "mMediaPlayer")).subtitles;
		waitFor("the subtitle file", () -> subtitles.size() == 1);
		assertEquals(MediaFormat.MIMETYPE_TEXT_VTT, subtitles.get(0).second.getString(MediaFormat.KEY_MIME));
		assertEquals("en", subtitles.get(0).second.getString(MediaFormat.KEY_LANGUAGE));
		assertTrue(new String(subtitles.get(0).first.readAllBytes(), StandardCharsets.UTF_8).startsWith("WEBVTT\n\n00:00:01.000 --> "));

		v.seekTo(160000);
		vp.findViewById(R.id.slide_next).performClick();
		waitFor("the second video", () -> text(vp, R.id.text_numvideo).equals("2 of 2"));
		assertEquals("Setting the scope", text(vp, R.id.text_videostitle));
		prepared(v, 100000);
		assertEquals(0, v.getCurrentPosition());
		assertEquals(1, subtitles.size());
		assertFalse(vp.findViewById(R.id.slide_next).isEnabled());
		assertTrue(vp.findViewById(R.id.slide_prev).isEnabled());
		vp.findViewById(R.id.slide_prev).performClick();
		waitFor("the first video again", () -> text(vp, R.id.text_numvideo).equals("1 of 2"));
		assertEquals("What a project is", text(vp, R.id.text_videostitle));
		assertFalse(vp.findViewById(R.id.slide_prev).isEnabled());
		prepared(v, 200000);
		assertEquals("resumes where Next left it (80 %)", 160000, v.getCurrentPosition());

		vp.findViewById(R.id.slides).performClick();
		Activity_AvailableVideos playlist = next(vp, Activity_AvailableVideos.class);
		ListView rows = (ListView) playlist.findViewById(R.id.list_videos);
		assertEquals("|01||What a project is||Now Playing|", texts(rows.getAdapter().getView(0, null, rows)));
		assertEquals("|02||Setting the scope|", texts(rows.getAdapter().getView(1, null, rows)));
		tapRow(rows, 1);
		returnResult(vp, playlist);
		waitFor("the picked video", () -> text(vp, R.id.text_numvideo).equals("2 of 2"));
		assertEquals("Setting the scope", text(vp, R.id.text_videostitle));

		// A player rebuilt from its intent plus the saved bundle must restore chapter 501 after a
		// video was picked from the playlist.
		Bundle saved = new Bundle();
		vp.onSaveInstanceState(saved);
		assertEquals(501, Robolectric.buildActivity(Activity_VideoPlayer_Subtitles.class, vp.getIntent()).setup(saved).get().ChapterId);
	}

	/**
	 * Seeking to 150000 of 200000 stores {75, 75}. The header then shows (75 + 0) / 2 = 37.5 as
	 * 38%, so the figure is rounded. The 100000 ms second video played to its end stores
	 * Progressed 0 and Completed 100, so it counts as done but starts again from zero. The header
	 * becomes (75 + 100) / 2 = 87.5, shown as 88%.
	 */
	@Test
	public void leavingAVideoSavesItsProgressAndAVideoWatchedToItsEndCountsAsCompleted() {
		HomePage home = home("anna@example.com", "secret1");
		Activity_VideosList vl = videoList(home).get();
		ActivityController<Activity_VideoPlayer_Subtitles> vpc = play(vl, 0);
		VideoView v = (VideoView) vpc.get().findViewById(R.id.videoview);
		prepared(v, 200000);
		v.seekTo(150000);
		leave(vl, vpc);
		waitFor("the saved progress", () -> Arrays.equals(new int[] { 75, 75 }, record(home, 701)));
		ListView list = (ListView) vl.findViewById(R.id.list_videos);
		waitFor("the list with the new %", () -> text(vl, R.id.text_percentagecomplete).equals("38% Complete"));
		assertEquals("|What a project is||02:10||75%|", texts(list.getAdapter().getView(0, null, list)));

		vpc = play(vl, 1);
		v = (VideoView) vpc.get().findViewById(R.id.videoview);
		prepared(v, 100000);
		v.seekTo(100000);
		leave(vl, vpc);
		waitFor("the completed video", () -> Arrays.equals(new int[] { 0, 100 }, record(home, 702)));
		waitFor("the list with the new %", () -> text(vl, R.id.text_percentagecomplete).equals("88% Complete"));
		assertEquals("|Setting the scope||01:45||100%|", texts(list.getAdapter().getView(1, null, list)));
	}

	/**
	 * The list is stopped first so it is in the background when the player leaves offline at
	 * 120000 / 200000 = 60%. The failed post goes to the video service, and the list still shows
	 * 0% on resume. Once online again, the record becomes {60, 60} and the service is stopped.
	 */
	@Test
	public void aProgressPostThatFailsIsPostedAgainFromTheListWhenTheNetworkIsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomePage home = home("anna@example.com", "secret1");
		ActivityController<Activity_VideosList> vlc = videoList(home);
		ActivityController<Activity_VideoPlayer_Subtitles> vpc = play(vlc.get(), 0);
		vlc.pause().stop();
		VideoView v = (VideoView) vpc.get().findViewById(R.id.videoview);
		prepared(v, 200000);
		v.seekTo(120000);
		try {
			online(false);
			leave(vlc.get(), vpc);
			waitFor("the offline service", () -> shadowOf(app).peekNextStartedService() != null);
			runStartedService(MyService_Video.class);
			vlc.restart().resume();
			assertEquals("0% Complete", text(vlc.get(), R.id.text_percentagecomplete));
		} finally {
			// Runs even when an assertion fails, so the offline state does not outlast this block.
			online(true);
		}
		// Runs main-looper tasks scheduled up to five seconds ahead before waiting for the
		// re-post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor("the re-posted progress", () -> Arrays.equals(new int[] { 60, 60 }, record(home, 701)));
		assertEquals("60% Complete", text(vlc.get(), R.id.text_percentagecomplete));
		assertEquals(MyService_Video.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * After {100, 100} is posted, the finished first video starts at 0. 197000 / 200000 = 98.5% is
	 * stored as {98, 100}, so 98 already counts as completed. 195999 / 200000 = 97.9995% is stored
	 * truncated as {97, 97}. Offline, Next leaves 701 for 702, and the kept object ID is 701, the
	 * one left.
	 */
	@Test
	public void progressIsPositionOverDurationCompletedFrom98AndAFinishedVideoRestarts() {
		HomePage home = home("anna@example.com", "secret1");
		post(home, 701, 100, 100);
		Activity_VideosList vl = videoList(home).get();
		Activity_VideoPlayer_Subtitles vp = play(vl, 0).get();
		VideoView v = (VideoView) vp.findViewById(R.id.videoview);
		prepared(v, 200000);
		assertEquals(0, v.getCurrentPosition());
		v.seekTo(197000);
		vp.findViewById(R.id.slide_next).performClick();
		waitFor("98% saved as completed", () -> Arrays.equals(new int[] { 98, 100 }, record(home, 701)));
		waitFor("the second video", () -> text(vp, R.id.text_numvideo).equals("2 of 2"));
		prepared(v, 200000);
		v.seekTo(195999);
		vp.findViewById(R.id.slide_prev).performClick();
		waitFor("97% saved as it is", () -> Arrays.equals(new int[] { 97, 97 }, record(home, 702)));

		online(false);
		try {
			vp.findViewById(R.id.slide_next).performClick();
			// Waits on the activity's post task, because offline no server record changes.
			waitFor("the failed post", () -> vp.longtask_postscorm.getStatus() == AsyncTask.Status.FINISHED);
			assertEquals("the video left, not the one shown", 701, UILApplication.getInstance().getObjectId());
		} finally {
			online(true);
		}
	}

	/**
	 * Goes from home to the course named Project Basics, then to the first content row, the first
	 * chapter and the Videos row. It waits for each list to load before tapping it, and returns
	 * once the video rows are there.
	 */
	private static ActivityController<Activity_VideosList> videoList(HomePage home) {
		ListView courses = (ListView) home.findViewById(R.id.list_enrolledcourses);
		tapRow(courses, rowWith(courses, "Project Basics"));
		Activity_CourseContent content = next(home, Activity_CourseContent.class);
		tapRow(loaded(content, R.id.list_contentundercourse), 0);
		Activity_ChapterUnderCourse chapters = next(content, Activity_ChapterUnderCourse.class);
		tapRow(loaded(chapters, R.id.list_chapterundercourses), 0);
		Activity_ContentUnderChapter cu = next(chapters, Activity_ContentUnderChapter.class);
		ListView rows = loaded(cu, R.id.list_contentunderchapter);
		tapRow(rows, rowWith(rows, "Videos"));
		ActivityController<Activity_VideosList> vl = started(cu, Activity_VideosList.class);
		loaded(vl.get(), R.id.list_videos);
		return vl;
	}

	/** Taps a video row and, as a user without captions turned on, dismisses the caption prompt; waits for the video's URL. */
	private static ActivityController<Activity_VideoPlayer_Subtitles> play(Activity_VideosList vl, int row) {
		tapRow((ListView) vl.findViewById(R.id.list_videos), row);
		ActivityController<Activity_VideoPlayer_Subtitles> vp = started(vl, Activity_VideoPlayer_Subtitles.class);
		VideoView v = (VideoView) vp.get().findViewById(R.id.videoview);
		// Set before the caption prompt is answered, so calls made afterwards through the view's
		// media player reach this Player.
		ReflectionHelpers.setField(v, "mMediaPlayer", new Player());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// prepared() calls this listener, so it must exist before a caller uses prepared().
		waitFor("the video URL", () -> shadowOf(v).getOnPreparedListener() != null);
		return vp;
	}

	/** The media player a VideoView opens on a device (Robolectric's opens none, and MediaController.show() needs one); keeps the subtitle sources it is given. */
	private static class Player extends MediaPlayer {
		/**
		 * A Vector, so adds from any thread and the tests' size() polls are synchronized.
		 */
		final List<Pair<InputStream, MediaFormat>> subtitles = new Vector<>();

		@Override
		public void addSubtitleSource(InputStream is, MediaFormat format) {
			subtitles.add(Pair.create(is, format));
		}
	}

	/** What the media player reports once the video is loaded. */
	private static void prepared(VideoView v, int duration) {
		// Set before the listener runs, as the resume positions depend on it: 40% of 200000 gives
		// 80000. The listener receives null as its MediaPlayer.
		shadowOf(v).setDuration(duration);
		shadowOf(v).getOnPreparedListener().onPrepared(null);
	}

	/** Back from the player: the system then destroys it and hands its result to the list. */
	private static void leave(Activity_VideosList vl, ActivityController<Activity_VideoPlayer_Subtitles> vp) {
		// Back sets the result, and the full teardown runs before the list receives it, in the
		// order a device uses.
		vp.get().onBackPressed();
		vp.pause().stop().destroy();
		returnResult(vl, vp.get());
	}

	private static void returnResult(Activity to, Activity from) {
		// Hands the request intent, result code and result data to the waiting activity, then
		// idles the main looper so the work it posts runs at once.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> expected) {
		// Takes and removes the next intent started from the source activity, fails if it names
		// another class, and then creates, starts and resumes that activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** {Progressed, Completed} the stand-in holds for one of chapter 501's videos. */
	private static int[] record(Context c, int objectId) {
		// Lists chapter 501's videos as the server reports them and picks the one with this object
		// ID.
		for (JsonElement e : JsonParser.parseString(call("GET", "api/Videos?chapterId=501", null)).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("ObjectID").getAsInt() == objectId)
				return new int[] { o.get("Progressed").getAsInt(), o.get("Completed").getAsInt() };
		}
		throw new AssertionError("no video " + objectId);
	}

	/** A progress record sent to the stand-in as another device would. */
	private static void post(Context c, int objectId, int progressed, int completed) {
		// The customer, course, language and chapter IDs are fixed and the object type is 1, so
		// only the object ID and the two percentages vary.
		call("POST", "api/Progress", "CustomerCourseId=1001&CustId=101&CourseId=1&LanguageId=1&ChapterId=501&ObjectTypeId=1&ObjectId=" + objectId
				+ "&Progressed=" + progressed + "&Completed=" + completed);
	}

}

/*
 * Signs in and taps through the course and chapter lists to reach a chapter's materials, then
 * opens its terms list, its term pager or its flash cards by row label. Every tap goes through
 * tap, which refuses a disabled control and then idles the main looper for two seconds, so paging
 * animations end before positions are read. shown finds the pager's current page by its left edge,
 * and card reads the gallery's selected view, so both rely on layout having run. A chapter with a
 * single term skips the list and opens the pager directly.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.util.CustomGallery;

/** Terms and flash cards of a chapter, opened from the chapter's rows (anna's course 1: chapter 501 has 3 terms, 502 one). */
public class TermsTest extends AppTest {
	/**
	 * Footer appended to every term definition after two line breaks.
	 */
	static final String FOOTER = "\n\nFor enrolled learners only.";

	@Test
	public void aChapterWithOneTermOpensThePagerAtIt() {
		// With a single term, the chapter row opens Activity_terms1 directly instead of the list.
		Activity_terms1 terms = open(chapter(1), "Terms and Concepts", Activity_terms1.class);
		ViewPager pager = (ViewPager) terms.findViewById(R.id.pager);
		waitFor("the term", () -> pager.getAdapter() != null);
		assertEquals("2. Schedule", text(terms, R.id.text_chaptertitle));
		assertEquals("1 of 1", text(terms, R.id.text_numterms));
		assertEquals("Milestone|A point that marks a key event." + FOOTER, shown(pager));
		assertFalse(terms.findViewById(R.id.slide_next).isEnabled());
		assertFalse(terms.findViewById(R.id.slide_prev).isEnabled());
	}

	@Test
	public void aChapterWithSeveralTermsListsThemAndThePagerMoves() {
		Activity_Terms list = open(chapter(0), "Terms and Concepts", Activity_Terms.class);
		assertEquals("1. Scope", text(list, R.id.text_courseName));
		ListView rows = loaded(list, R.id.list_items);
		assertEquals(3, rows.getAdapter().getCount());
		// The bars on both sides require Charter as a whole text of the third row, not as part of
		// a longer one.
		assertTrue(texts(rows.getAdapter().getView(2, null, rows)).contains("|Charter|"));
		tapRow(rows, 1);
		Activity_terms1 terms = next(list, Activity_terms1.class);
		ViewPager pager = (ViewPager) terms.findViewById(R.id.pager);
		// Tapping row 1 opens the pager at the second of three terms.
		assertEquals("2 of 3", text(terms, R.id.text_numterms));
		assertEquals("Sponsor|The person who funds and backs the project." + FOOTER, shown(pager));

		tap(terms.findViewById(R.id.slide_next));
		assertEquals("3 of 3", text(terms, R.id.text_numterms));
		assertEquals("Charter|The document that starts the project." + FOOTER, shown(pager));
		assertFalse(terms.findViewById(R.id.slide_next).isEnabled());
		tap(terms.findViewById(R.id.slide_prev));
		tap(terms.findViewById(R.id.slide_prev));
		assertEquals("1 of 3", text(terms, R.id.text_numterms));
		assertTrue(shown(pager).startsWith("Scope|"));
		assertFalse(terms.findViewById(R.id.slide_prev).isEnabled());

		// A swipe moves the pager like the Next button does, and it updates the counter and the
		// button states too.
		swipe(pager, true);
		assertEquals("2 of 3", text(terms, R.id.text_numterms));
		assertTrue(shown(pager).startsWith("Sponsor|"));
		assertTrue(terms.findViewById(R.id.slide_prev).isEnabled());
		swipe(pager, false);
		assertEquals("1 of 3", text(terms, R.id.text_numterms));

		// Dropping List_Terms makes the pager fetch the terms itself, and that fetch fails while
		// offline.
		Intent fetch = new Intent(terms.getIntent());
		fetch.removeExtra("List_Terms");
		online(false);
		Activity_terms1 failed = Robolectric.buildActivity(Activity_terms1.class, fetch).setup().get();
		waitFor("the failed load", () -> failed.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
		online(true);
		Bundle saved = new Bundle();
		// State is saved after the failed fetch; the restored activity fetches again and gets all
		// three terms.
		failed.onSaveInstanceState(saved);
		ViewPager restored = (ViewPager) Robolectric.buildActivity(Activity_terms1.class, fetch).setup(saved).get().findViewById(R.id.pager);
		waitFor("the terms fetched again", () -> restored.getAdapter() != null && restored.getAdapter().getCount() == 3);
	}

	@Test
	public void flashCardsShowTheGlossaryCardsAndEachCardsConcept() {
		Activity_FlashCard cards = open(chapter(0), "Flashcards", Activity_FlashCard.class);
		CustomGallery gallery = (CustomGallery) cards.findViewById(R.id.gallery);
		waitFor("the cards", () -> gallery.getAdapter() != null);
		assertEquals("Scope", text(cards, R.id.text_courseName));
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("Scope", card(gallery, R.id.textView_term));

		tap(cards.findViewById(R.id.slide_next));
		assertEquals("Sponsor", card(gallery, R.id.textView_term));
		// A card shows only its term until its see-concept button is tapped.
		assertEquals(View.GONE, gallery.getSelectedView().findViewById(R.id.textView_def).getVisibility());
		tap(gallery.getSelectedView().findViewById(R.id.btn_seeconcept));
		assertEquals(View.VISIBLE, gallery.getSelectedView().findViewById(R.id.textView_def).getVisibility());
		assertEquals("The person who funds and backs the project.", card(gallery, R.id.textView_def));

		Bundle saved = new Bundle();
		cards.onSaveInstanceState(saved);
		// The restored copy rebuilds the same three cards from the saved state, and its back
		// control finishes it.
		Activity_FlashCard restored = Robolectric.buildActivity(Activity_FlashCard.class, cards.getIntent()).setup(saved).get();
		assertEquals(3, ((CustomGallery) restored.findViewById(R.id.gallery)).getAdapter().getCount());
		restored.findViewById(R.id.title_previousPage).performClick();
		assertTrue(restored.isFinishing());

		// The original activity keeps working after the restored copy has finished.
		tap(cards.findViewById(R.id.slide_next));
		assertEquals("Charter", card(gallery, R.id.textView_term));
		assertFalse(cards.findViewById(R.id.slide_next).isEnabled());
		tap(cards.findViewById(R.id.slide_prev));
		assertEquals("Sponsor", card(gallery, R.id.textView_term));
		tap(cards.findViewById(R.id.slide_prev));
		assertEquals("Scope", card(gallery, R.id.textView_term));
		assertFalse(cards.findViewById(R.id.slide_prev).isEnabled());
	}

	@Test
	public void nextOnTheOnlyCardStaysOnIt() {
		Activity_FlashCard cards = open(chapter(1), "Flashcards", Activity_FlashCard.class);
		CustomGallery gallery = (CustomGallery) cards.findViewById(R.id.gallery);
		waitFor("the card", () -> gallery.getAdapter() != null);
		// Next stays enabled on the only card, or tap would fail, yet the selection stays at
		// position 0.
		tap(cards.findViewById(R.id.slide_next));
		assertEquals(0, gallery.getSelectedItemPosition());
		assertEquals("Milestone", card(gallery, R.id.textView_term));
	}

	@Test
	public void aChapterWithoutTermsSaysSo() {
		Activity_ChapterUnderCourse chapters = chapters();
		// List_Index 2 picks a chapter without terms. The chapter list comes from
		// Activity_ChapterUnderCourse's static field, so chapters() must run first to fill it.
		Intent in = new Intent().putExtra("List_Index", 2).putExtra("CallFrom", 2)
				.putExtra("list_chapterlist", Activity_ChapterUnderCourse.list_chapterlist).putExtra("Footer", "For enrolled learners only.");
		Activity_Terms list = Robolectric.buildActivity(Activity_Terms.class, new Intent(in).setClass(chapters, Activity_Terms.class)).setup().get();
		waitFor("the answer", () -> list.findViewById(R.id.layout_retry).getVisibility() == View.VISIBLE);
		assertEquals(list.getString(R.string.alert_nodatafound), text(list, R.id.text_retry));
		// Retry stays hidden because an empty answer is not a failed load.
		assertEquals(View.GONE, list.findViewById(R.id.btn_retry).getVisibility());

		// The earlier dialog is kept so that the wait below detects a new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Activity_FlashCard cards = Robolectric.buildActivity(Activity_FlashCard.class, in.setClass(chapters, Activity_FlashCard.class)).setup().get();
		waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Flash cards report the empty chapter with a Network Error dialog, and its OK button
		// finishes the activity.
		assertEquals("Network Error", shadowOf(d).getMessage().toString());
		tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(cards.isFinishing());
	}

	private static Activity_ChapterUnderCourse chapters() {
		HomePage home = home("anna@example.com", "secret1");
		ListView courses = (ListView) home.findViewById(R.id.list_enrolledcourses);
		tapRow(courses, rowWith(courses, "Project Basics"));
		Activity_CourseContent content = next(home, Activity_CourseContent.class);
		tapRow(loaded(content, R.id.list_contentundercourse), 0);
		Activity_ChapterUnderCourse chapters = next(content, Activity_ChapterUnderCourse.class);
		loaded(chapters, R.id.list_chapterundercourses);
		return chapters;
	}

	private static Activity_ContentUnderChapter chapter(int index) {
		Activity_ChapterUnderCourse chapters = chapters();
		tapRow((ListView) chapters.findViewById(R.id.list_chapterundercourses), index);
		Activity_ContentUnderChapter cu = next(chapters, Activity_ContentUnderChapter.class);
		loaded(cu, R.id.list_contentunderchapter);
		return cu;
	}

	private static <T extends Activity> T open(Activity_ContentUnderChapter cu, String row, Class<T> expected) {
		ListView list = (ListView) cu.findViewById(R.id.list_contentunderchapter);
		tapRow(list, rowWith(list, row));
		return next(cu, expected);
	}

	/** Term and definition of the page the pager is on. */
	private static String shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A page is current when its left edge equals the current index times the pager width;
			// page 2 sits at 2*width.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth())
				return ((TextView) page.findViewById(R.id.text_termtitle)).getText() + "|" + ((TextView) page.findViewById(R.id.text_decription)).getText();
		}
		throw new AssertionError("no page in view");
	}

	private static String card(CustomGallery gallery, int id) {
		return ((TextView) gallery.getSelectedView().findViewById(id)).getText().toString();
	}

	/** A tap as a user makes it: only on an enabled control. */
	private static void tap(View v) {
		assertTrue("enabled", v.isEnabled());
		v.performClick();
		settle();
	}

	/** Drags a finger across half the view, right to left for the next page. */
	private static void swipe(View v, boolean toNext) {
		// On a view 1000 wide, a drag toward the next page runs from 800 to 200 at half the
		// height.
		float y = v.getHeight() / 2f, from = v.getWidth() * (toNext ? 0.8f : 0.2f), to = v.getWidth() * (toNext ? 0.2f : 0.8f);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Ten moves 10 ms apart and a lift at 110 ms give the drag a speed, so the pager settles
		// on a page.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
		settle();
	}

	private static void settle() {
		// idleFor advances the looper's clock two seconds, enough for scroll animations to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

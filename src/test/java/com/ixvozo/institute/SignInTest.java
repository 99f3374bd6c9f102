/*
 * Drives the sign-in activity end to end against the shared server field: submit fills and sends
 * the form, and awaitIntent, awaitNext and next follow each started screen. Dialogs are found
 * through Robolectric's record of the latest shown dialog, so awaitMessage and awaitPrompt read
 * whatever appeared last. Server-side effects are checked with raw HTTP calls whose credential is
 * the email and the session id joined by a colon, as status and signInElsewhere build it. The
 * server's app version decides whether an update prompt interrupts sign-in.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.util.Pojo_ATPsList;
import com.util.Version;

/** Sign-in: the form, the duplicate-session dialog, the update prompt, the language, and the rules under them. */
public class SignInTest extends AppTest {

	@Test
	public void signInOpensHomeWithTheUsersCourses() throws Exception {
		// home signs in and returns the opened HomePage; the names come in the order the course
		// list shows them.
		HomePage home = home("anna@example.com", "secret1");
		assertEquals(List.of("Project Basics", "Agile Basics"), courseNames(home));
		SharedPreferences p = prefs(home);
		assertEquals(10, p.getInt("ProviderId", 0));
		assertFalse("no stored password", p.contains("Password"));
		// The stored SessionId, not a password, is what authenticates this request for the user's
		// enrolled courses.
		assertEquals(200, status("api/EnrolledCourses?custId=101", "anna@example.com", p.getString("SessionId", "")));
	}

	@Test
	public void formMarksFieldsRefusesWrongPasswordAndListsSeveralProviders() {
		Activity_Login login = submit("", "secret1");
		assertEquals(login.getString(R.string.alert_required), error(login, R.id.edit_username));
		// Samples the username field's shake interpolator at 0.3148 of its run and expects full
		// value, 1.0 within 0.01, at that point.
		assertEquals("the bounce meets its next piece", 1.0f, login.findViewById(R.id.edit_username).getAnimation().getInterpolator().getInterpolation(0.3148f), 0.01f);
		// A password of a single space counts as missing, so whitespace alone does not satisfy the
		// required rule.
		login = submit("anna@example.com", " ");
		assertEquals(login.getString(R.string.alert_required), error(login, R.id.edit_password));
		login = submit("anna@example", "secret1");
		assertEquals(login.getString(R.string.alert_validemailfield), error(login, R.id.edit_username));
		// Field errors stay inline; none of the three invalid forms has shown a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		submit("anna@example.com", "wrong");
		assertEquals("Invalid username/password", awaitMessage().getText().toString());

		// The second user has several providers, so sign-in goes to the provider list instead of
		// home and carries them in the list_ATP extra.
		Activity next = signIn("ben@example.com", "secret2");
		assertTrue(next instanceof Activity_ProviderList);
		assertEquals(List.of(11, 12), providerIds(next.getIntent()));
	}

	@Test
	public void signInWhileSignedInElsewhereTerminatesTheOtherSession() throws Exception {
		// Opens a session outside the app without forcing, so the app's own sign-in then finds the
		// account already signed in.
		String elsewhere = signInElsewhere("anna@example.com", "secret1", false);
		Activity_Login login = submit("anna@example.com", "secret1");
		TextView message = awaitMessage();
		assertEquals(login.getString(R.string.alert_dupsession), message.getText().toString());

		// The terminate button sits in the message dialog's view tree, so it is reached through
		// the message's root view.
		message.getRootView().findViewById(R.id.btn_terminate).performClick();
		awaitIntent(login);
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse("progress dialog left open", d instanceof ProgressDialog && d.isShowing());
		assertTrue(awaitNext(login) instanceof HomePage);
		// 409 shows that terminating ended the outside session, while the app's new session
		// answers 200.
		assertEquals(409, status("api/Providers?custId=101", "anna@example.com", elsewhere));
		assertEquals(200, status("api/Providers?custId=101", "anna@example.com", prefs(login).getString("SessionId", "")));
	}

	@Test
	public void screenWithReplacedSessionReturnsToSignInWithTheDialog() throws Exception {
		Activity_Login login = submit("anna@example.com", "secret1");
		// Peeking leaves the intent queued; the next line consumes it so HomePage can be started
		// by hand after the session is replaced.
		waitFor("the home intent", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent toHome = shadowOf(login).getNextStartedActivity();
		String replaced = prefs(login).getString("SessionId", "");
		// Forcing replaces the app's session before HomePage starts, so the screen's first request
		// runs on a session that no longer holds.
		signInElsewhere("anna@example.com", "secret1", true);

		HomePage home = Robolectric.buildActivity(HomePage.class, toHome).setup().get();
		Intent back = awaitIntent(home);
		assertTrue(back.getBooleanExtra("ShowDialog_inbegining", false));
		// Compares the whole flag set, so any extra flag on the return intent also fails.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
		assertTrue(home.isFinishing());

		Activity_Login again = next(home, Activity_Login.class);
		// The reopened sign-in screen comes with the username already filled in.
		assertEquals("anna@example.com", ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
		TextView message = awaitMessage();
		assertEquals(again.getString(R.string.alert_dupsession), message.getText().toString());
		message.getRootView().findViewById(R.id.btn_terminate).performClick();
		assertTrue(awaitNext(again) instanceof HomePage);
		String session = prefs(again).getString("SessionId", "");
		// Terminating gives the app a fresh session id, not the one replaced from outside.
		assertNotEquals(replaced, session);
		assertEquals(200, status("api/Providers?custId=101", "anna@example.com", session));
	}

	@Test
	public void newerServerVersionPromptsAndCancelGoesOnSigningIn() {
		// A server version above the app's own makes sign-in stop at the update prompt.
		server.setAndroidAppVersion("1.2");
		Activity_Login login = submit("anna@example.com", "secret1");
		AlertDialog prompt = awaitPrompt();
		// Cancel dismisses the prompt, and sign-in continues as if no update existed.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(awaitNext(login) instanceof HomePage);
	}

	@Test
	public void languageSpinnerStoresTheLanguageAndReopensSignIn() {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		Spinner spinner = (Spinner) login.findViewById(R.id.spinner_preferredlanguage);
		// Focus is cleared and the spinner touched before selecting, so the selection follows the
		// same touch path a user's pick takes.
		login.getWindow().getDecorView().findFocus().clearFocus();
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		spinner.setSelection(1);
		waitFor("sign-in reopened", () -> shadowOf(login).peekNextStartedActivity() != null);
		// Spinner row 1 stores es, and the reopened screen both selects row 1 and runs with a
		// Spanish locale.
		assertEquals("es", prefs(login).getString("PreferredLanguage", ""));
		Activity_Login again = next(login, Activity_Login.class);
		assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_preferredlanguage)).getSelectedItemPosition());
		assertEquals("es", again.getResources().getConfiguration().locale.getLanguage());

		HomePage home = home("anna@example.com", "secret1");
		// Home's settings offer the same choice: row 0 of its language list stores en, and the
		// label reads English.
		home.findViewById(R.id.icon_settings).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.layout_languagesettings).performClick();
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_language), 0);
		assertEquals("en", prefs(home).getString("PreferredLanguage", ""));
		assertEquals("English", ((TextView) settings.findViewById(R.id.label_selectedlanguage)).getText().toString());
	}

	@Test
	public void versionComparesNumericPartsAndOkLeavesForTheStore() {
		// Parts compare as numbers, not as text: 10 beats 9, although the string 10 sorts before
		// 9.
		assertTrue(new Version("1.10").compareTo(new Version("1.9")) > 0);
		assertTrue(new Version("1.0.1").compareTo(new Version("1.0")) > 0);
		assertTrue(new Version("0.9.9").compareTo(new Version("1.0")) < 0);
		// Missing trailing parts count as zero, so 1 and 1.0.0 compare equal and their hash codes
		// agree.
		assertEquals(0, new Version("1").compareTo(new Version("1.0.0")));
		assertEquals(new Version("1").hashCode(), new Version("1.0.0").hashCode());

		server.setAndroidAppVersion("1.0.1");
		Activity_Login login = submit("anna@example.com", "secret1");
		awaitPrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's work so that the store intent gets queued.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		// Only one intent is started: OK opens the store and does not also go on to home.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void providerFilterJudgesEachProviderOnItsOwnDateAndDropsChildren() {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		// getResult_Callback is called directly with status 200, so the fields it uses are set up
		// by hand first.
		login.list_ATP = new ArrayList<Pojo_ATPsList>();
		login.pdialog = new ProgressDialog(login);
		// Provider 21 has no end date, 22's end date is past, and 23's is far ahead and lists 24
		// as its child, while 24 also appears on its own. The result 21 and 23 shows that a
		// missing end date passes, a past one drops the provider, and a listed child is removed.
		login.callback.getResult_Callback("[" + provider(21, null, "") + "," + provider(22, "\"2020-06-30T00:00:00\"", "")
				+ "," + provider(23, "\"2099-12-31T00:00:00\"", ",\"ProviderChildren\":[{\"ProviderChildId\":24}]")
				+ "," + provider(24, "\"2099-12-31T00:00:00\"", "") + "]", 200);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Activity_ProviderList.class.getName(), next.getComponent().getClassName());
		assertEquals(List.of(21, 23), providerIds(next));
	}

	@Test
	public void loggedOutSessionSendsTheScreenBackToSignIn() throws Exception {
		Activity_Login login = submit("anna@example.com", "secret1");
		waitFor("the home intent", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent toHome = shadowOf(login).getNextStartedActivity();
		// Logging out through the API ends the stored session before HomePage is created from the
		// saved intent.
		assertEquals(200, send("POST", "api/Logout", "anna@example.com:" + prefs(login).getString("SessionId", ""), "").getResponseCode());

		HomePage home = Robolectric.buildActivity(HomePage.class, toHome).setup().get();
		Intent back = awaitIntent(home);
		assertEquals(Activity_Login.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("ShowDialog_inbegining", false));
		// Unlike the replaced-session case, this return carries neither CLEAR_TOP nor NEW_TASK.
		assertEquals(0, back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(home.isFinishing());
		// The course list never gets an adapter, so nothing is shown for the ended session.
		assertNull(((ListView) home.findViewById(R.id.list_enrolledcourses)).getAdapter());
	}

	/**
	 * Builds a fresh sign-in activity on each call; anything that follows the click asynchronously
	 * must be awaited by the caller.
	 */
	private static Activity_Login submit(String email, String password) {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(email);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		return login;
	}

	private static String error(Activity a, int field) {
		CharSequence e = ((EditText) a.findViewById(field)).getError();
		// Null when the field carries no error.
		return e == null ? null : e.toString();
	}

	/** The text of the app's own message dialog (layout alert_dialog) once it shows. */
	private static TextView awaitMessage() {
		// Requiring text_message tells the app's own dialog apart from a progress or alert dialog
		// that may be the latest one.
		waitFor("the message dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null);
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message);
	}

	private static AlertDialog awaitPrompt() {
		// Matches the prompt by its message prefix, so an unrelated alert dialog does not count.
		waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("A newer version is available"));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent awaitIntent(Activity from) {
		waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		// Peeks, so the intent stays queued for next or awaitNext to consume.
		return shadowOf(from).peekNextStartedActivity();
	}

	private static Activity awaitNext(Activity from) {
		try {
			// Resolves the started class from its name, so callers can check the screen's type
			// without knowing it in advance.
			return next(from, Class.forName(awaitIntent(from).getComponent().getClassName()).asSubclass(Activity.class));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> providerIds(Intent intent) {
		List<Integer> ids = new ArrayList<>();
		// The extra is read back as the ArrayList of Pojo_ATPsList that the activity put there.
		for (Pojo_ATPsList p : (ArrayList<Pojo_ATPsList>) intent.getSerializableExtra("list_ATP"))
			ids.add(p.getProviderId());
		return ids;
	}

	/**
	 * validTill is spliced in raw, so callers pass a quoted date or the bare word null; more is
	 * appended verbatim as extra JSON members and must begin with a comma.
	 */
	private static String provider(int id, String validTill, String more) {
		return "{\"ProviderId\":" + id + ",\"ProviderType\":1,\"ProviderName\":\"P" + id + "\",\"ProviderLogoUrl\":\"\",\"ProviderInfo\":\"\","
				+ "\"CourseCount\":1,\"ValidFrom\":\"2019-01-01T00:00:00\",\"ValidTill\":" + validTill + more + "}";
	}

	private static int status(String path, String email, String session) throws IOException {
		return send("GET", path, email + ":" + session, null).getResponseCode();
	}

	private static String signInElsewhere(String email, String password, boolean force) throws IOException {
		// The force field decides whether an existing session of the account is replaced or the
		// login is refused as a duplicate.
		HttpURLConnection c = send("POST", "api/Login", null, "Username=" + email + "&Password=" + password + "&ForceLogin=" + force + "&DeviceTypeID=2");
		assertEquals(200, c.getResponseCode());
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The session id is read from the SessionId member of the JSON body.
		return JsonParser.parseString(body).getAsJsonObject().get("SessionId").getAsString();
	}
}

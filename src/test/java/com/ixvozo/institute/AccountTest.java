/*
 * Exercises the account flows by driving real screens under Robolectric, then checking the
 * server's view of the session directly. Tests sign in with helpers inherited from AppTest, fetch
 * the activity a screen started with next, and poll with waitFor because every request finishes
 * asynchronously. The private call helper sends a raw request with an email:session credential and
 * returns only its status. A 200 before and a 401 after therefore show that a session really
 * ended.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.util.Pojo_ATPsList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** Account jobs: forgot password, forced password change, the provider list, sign out. */
public class AccountTest extends AppTest {

	@Test
	public void forgotPasswordSendsForAKnownEmailAndRefusesAnUnknownOne() {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		login.findViewById(R.id.forgot_clickhere).performClick();
		Activity_ForgotPassword forgot = next(login, Activity_ForgotPassword.class);
		View sent = forgot.findViewById(R.id.title_passwordsent);

		// An unknown address must produce the validation alert and leave the sent panel hidden.
		assertEquals(forgot.getString(R.string.alert_validemailfield), alertAfter(() -> submitForgot(forgot, "nobody@example.com")));
		assertEquals(View.GONE, sent.getVisibility());

		// The trailing space must not stop a known address from succeeding.
		submitForgot(forgot, "ben@example.com ");
		waitFor("the sent panel", () -> sent.getVisibility() == View.VISIBLE);
		// A successful send also clears the field.
		assertEquals("", ((EditText) forgot.findViewById(R.id.edit_username)).getText().toString());
	}

	@Test
	public void forgotPasswordChecksTheFieldBeforeAsking() {
		Activity_ForgotPassword forgot = Robolectric.buildActivity(Activity_ForgotPassword.class).setup().get();
		EditText email = (EditText) forgot.findViewById(R.id.edit_username);
		// Whitespace alone counts as empty; "anna@example" then fails the format check.
		submitForgot(forgot, "   ");
		assertEquals(forgot.getString(R.string.alert_required), email.getError().toString());
		submitForgot(forgot, "anna@example");
		assertEquals(forgot.getString(R.string.alert_validemailfield), email.getError().toString());
		// download stays null because neither input gets past local validation.
		assertNull("no request sent", forgot.download);
	}

	@Test
	public void flaggedSignInMustChangePasswordAndOnlyTheNewOneSignsInAfterwards() throws IOException {
		// This account signs in flagged, so home goes straight to the change-password screen.
		HomePage home = home("cara@example.com", "secret3");
		String session = prefs(home).getString("SessionId", "");
		Activity_ChangePassword change = next(home, Activity_ChangePassword.class);

		// Mismatched new and confirm fields are refused before any request is sent.
		assertEquals(change.getString(R.string.alert_passwordunmatch), alertAfter(() -> submitChange(change, "secret3", "fresh4", "fresh5")));
		assertNull("no request sent", change.download);

		assertEquals(change.getString(R.string.alert_passwordupdated), alertAfter(() -> submitChange(change, "secret3", "fresh4", "fresh4")));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the success alert closes the screen.
		waitFor("the screen to close", change::isFinishing);

		// The old session is ended directly so that fresh sign-ins can be tried.
		assertEquals(200, call("POST", "api/Logout", "cara@example.com", session));
		assertEquals("Invalid username/password", refusedSignIn("cara@example.com", "secret3"));
		HomePage again = home("cara@example.com", "fresh4");
		// After signing in with the new password, the flag reads false and no change screen is
		// started.
		assertFalse(prefs(again).getBoolean("ChangePassword", true));
		assertNull("no second password prompt", shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void passwordChangeNeedsAllFieldsAndTheRightOldPassword() {
		HomePage home = home("cara@example.com", "secret3");
		Activity_ChangePassword change = next(home, Activity_ChangePassword.class);

		// Blank new and confirm fields give the details alert without a request.
		assertEquals(change.getString(R.string.alert_enterdetails), alertAfter(() -> submitChange(change, "secret3", " ", " ")));
		assertNull("no request sent", change.download);

		// A wrong old password reaches the server and leaves the screen open with a generic error.
		assertEquals(change.getString(R.string.alert_error), alertAfter(() -> submitChange(change, "wrong", "fresh4", "fresh4")));
		assertFalse(change.isFinishing());

		// A second screen is destroyed while its request is in flight, and the test then waits for
		// that request to finish.
		ActivityController<Activity_ChangePassword> closing = Robolectric.buildActivity(Activity_ChangePassword.class).setup();
		submitChange(closing.get(), "wrong", "fresh4", "fresh4");
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		closing.pause().stop().destroy();
		waitFor("the request", () -> closing.get().download.getStatus() == AsyncTask.Status.FINISHED);
		// The latest alert is still the one from the submit, so the late reply showed nothing.
		assertSame("no result on the closed screen", shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void providerListShowsTheCurrentProvidersUnderTheirHeadersAndOpensHomeForTheOneChosen() {
		// This account has providers, so sign-in lands on the provider list.
		Activity_ProviderList providers = (Activity_ProviderList) signIn("ben@example.com", "secret2");
		ListView list = (ListView) providers.findViewById(R.id.list_freecourses);
		assertEquals(2, list.getAdapter().getCount());
		assertRow(list, 0, "North Academy", "Content Providers");
		assertRow(list, 1, "South College", "Training Providers");

		// The language is switched before the tap so the home screen's course request uses it.
		UILApplication.updatePreferredLanguage("es");
		tapRow(list, 1);
		HomePage home = next(providers, HomePage.class);
		// The tapped provider's id and name are stored before home opens.
		assertEquals(12, prefs(home).getInt("ProviderId", 0));
		assertEquals("South College", prefs(home).getString("ProviderName", ""));
		ListView courses = (ListView) home.findViewById(R.id.list_enrolledcourses);
		waitFor("the course list", () -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
		assertEquals(List.of("Gestion de projet", "Project Basics"), courseNames(home));

		TextView title = (TextView) home.findViewById(R.id.text_title);
		assertTrue(title.isEnabled());
		title.performClick();
		// The title returns to the provider list by finishing home with result code 1.
		assertTrue(home.isFinishing());
		assertEquals(1, shadowOf(home).getResultCode());
		// Delivering that result back must leave the provider list at its two rows.
		shadowOf(providers).receiveResult(new Intent(providers, HomePage.class), 1, shadowOf(home).getResultIntent());
		assertEquals(2, ((ListView) providers.findViewById(R.id.list_freecourses)).getAdapter().getCount());
	}

	@Test
	public void providerHeaderShowsOnlyWhereTheTypeChanges() {
		ArrayList<Pojo_ATPsList> atps = new ArrayList<>();
		// Types 1, 1, 3 give headers at rows 0 and 2 only, since row 1 repeats the type before it.
		for (int type : new int[] { 1, 1, 3 }) {
			Pojo_ATPsList p = new Pojo_ATPsList();
			p.setProviderId(20 + atps.size());
			p.setProviderType(type);
			p.setProviderName("P" + atps.size());
			p.setProviderLogoUrl("http://localhost:8089/files/logo.png");
			p.setProviderInfo("");
			p.setValidTill("null");
			atps.add(p);
		}
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Activity_ProviderList.class).putExtra("list_ATP", atps);
		ListView list = (ListView) Robolectric.buildActivity(Activity_ProviderList.class, in).setup().get().findViewById(R.id.list_freecourses);
		assertRow(list, 0, "P0", "Content Providers");
		assertRow(list, 1, "P1", null);
		assertRow(list, 2, "P2", "Subscription Packages");
	}

	@Test
	public void signOutFromHomeAndFromTheProviderListEndsTheSession() throws IOException {
		// Covers the settings menu on both screens a sign-in can land on.
		signOut(home("anna@example.com", "secret1"), "anna@example.com");
		signOut(signIn("ben@example.com", "secret2"), "ben@example.com");
	}

	@Test
	public void signOutThatTheServerRefusesKeepsTheScreen() throws IOException {
		HomePage home = home("anna@example.com", "secret1");
		// The session is ended server-side first, so the app's own logout request is refused.
		assertEquals(200, call("POST", "api/Logout", "anna@example.com", prefs(home).getString("SessionId", "")));
		home.findViewById(R.id.icon_settings).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.label_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the sign-out reply", () -> home.longpost.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
		// A refused logout leaves both the stored user name and the screen in place.
		assertEquals("anna@example.com", prefs(home).getString("UserName", ""));
	}

	private static void signOut(Activity screen, String email) throws IOException {
		String session = prefs(screen).getString("SessionId", "");
		// Proves the session is live before signing out.
		assertEquals(200, call("GET", "api/Providers?custId=0", email, session));
		screen.findViewById(R.id.icon_settings).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.label_logout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.alert_logout), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the sign-in screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
		// The sign-in screen must start a new task and clear the old one.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(screen).peekNextStartedActivity().getFlags());
		next(screen, Activity_Login.class);
		assertTrue(screen.isFinishing());
		// The default "x" tells a stored empty value apart from a removed key: the user name is
		// overwritten with "", not deleted.
		assertEquals("", prefs(screen).getString("UserName", "x"));
		// The same credential now gets 401, so the logout reached the server.
		assertEquals(401, call("GET", "api/Providers?custId=0", email, session));
	}

	private static void submitForgot(Activity_ForgotPassword forgot, String email) {
		((EditText) forgot.findViewById(R.id.edit_username)).setText(email);
		forgot.findViewById(R.id.btnforgotpassword).performClick();
	}

	private static void submitChange(Activity_ChangePassword change, String old, String fresh, String confirm) {
		((EditText) change.findViewById(R.id.edit_oldpassword)).setText(old);
		((EditText) change.findViewById(R.id.edit_newpassword)).setText(fresh);
		((EditText) change.findViewById(R.id.edit_confirmpassword)).setText(confirm);
		change.findViewById(R.id.btnforgotpassword).performClick();
	}

	/** Runs the action and returns the message of the next alert it shows (progress dialogs skipped). */
	private static String alertAfter(Runnable action) {
		// The alert already showing is remembered so it is not mistaken for the new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor("an alert", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is an AlertDialog subclass, so it has to be excluded explicitly.
			return d != null && d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Signs in through the form and returns the message of the refusal dialog. */
	private static String refusedSignIn(String email, String password) {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(email);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		waitFor("the refusal", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The refusal is recognised by its text_message view.
			return d != null && d.isShowing() && d.findViewById(R.id.text_message) != null;
		});
		// A refused sign-in must not start any screen.
		assertNull(shadowOf(login).peekNextStartedActivity());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString();
	}

	private static void assertRow(ListView list, int position, String name, String header) {
		// A null convertView forces a freshly bound row for each check.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.text_certification)).getText().toString());
		TextView section = (TextView) row.findViewById(R.id.header_section);
		// A null header means the section view must be hidden.
		assertEquals(header == null ? View.GONE : View.VISIBLE, section.getVisibility());
		if (header != null)
			assertEquals(header, section.getText().toString());
	}

	private static int call(String method, String path, String email, String session) throws IOException {
		// POST sends an empty body and GET sends none; the credential is email:session.
		return send(method, path, email + ":" + session, method.equals("POST") ? "" : null).getResponseCode();
	}
}

package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import stubserver.StubServer;

/** Shared ground of the tests: the stand-in server on this machine, reset to its seed before each test. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	/** Robolectric with the stand-in loaded once for the whole run, outside the sandboxes: each sandbox (as the launcher test's graphics mode makes) would otherwise start its own on the one port. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Classes in the "stubserver" package come from the parent class loader, so
			// StubServer.shared() returns one instance for the whole run. If StubServer moves to
			// another package, each sandbox loads its own copy and tries to bind the same port.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubserver").build();
		}
	}

	/**
	 * One server for every test class, so its data carries over from test to test unless reset.
	 */
	static final StubServer server = StubServer.shared();

	@Before
	public void resetServer() {
		// Resume comes first because a test that ended with online(false) left the server stopped;
		// reset then restores the seed data.
		server.resume();
		server.reset();
		// This flag is static, so it is cleared to make every test's sign-in start with it off.
		LongRunningTask_Login.forceloginflag = false;
	}

	/** Runs the main looper until the condition holds; the app's tasks work on real threads. */
	static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 20 s of wall time. The condition is checked before the deadline, so a
		// condition that holds on the first pass returns without sleeping.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Work the app's threads post back to the main thread runs only when the main looper
			// is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Takes the stand-in off the port and the device off the network, or both back: the app's requests then fail as offline. */
	static void online(boolean on) {
		if (on)
			server.resume();
		else
			server.stop();
		// Clearing the active network and stopping the server together keep the app's connectivity
		// check and its actual requests in agreement.
		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(network).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the service the app started last and lists it as running, as the system would. */
	static <T extends Service> void runStartedService(Class<T> expected) {
		Application app = RuntimeEnvironment.getApplication();
		// This removes the intent from the queue, so the next call sees the service started after
		// it.
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", service);
		assertEquals(expected.getName(), service.getComponent().getClassName());
		Robolectric.buildService(expected, service).create().startCommand(0, 1);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = service.getComponent();
		// setServices replaces the whole list, so only this service reports as running.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
	}

	static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("Login", 0);
	}

	/** The session the app stored at sign-in, as its header carries it: "email:session id". */
	static String session() {
		SharedPreferences p = prefs(RuntimeEnvironment.getApplication());
		// Missing keys read as "", so before any sign-in this returns ":".
		return p.getString("UserName", "") + ":" + p.getString("SessionId", "");
	}

	/** A request to the stand-in for a session ("email:session id"; null for none), with the body when there is one. */
	static HttpURLConnection send(String method, String path, String session, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT + "/" + path).openConnection();
		c.setRequestMethod(method);
		// The header value is "Test " followed by "email:session id"; with null, no header is
		// sent.
		if (session != null)
			c.setRequestProperty("Authorization", "Test " + session);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return c;
	}

	/** A call with the app's stored session that must answer 200; returns the body. */
	static String call(String method, String path, String body) {
		try {
			HttpURLConnection c = send(method, path, session(), body);
			// The request goes out here. A status other than 200 fails before any attempt to read
			// the body.
			assertEquals(200, c.getResponseCode());
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView loaded(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// This waits for at least one row, so a list that stays empty times out rather than
		// passing.
		waitFor("the list of " + a.getClass().getSimpleName(), () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The position of the first row that shows the text. */
	static int rowWith(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains("|" + text + "|"))
				return i;
		throw new AssertionError("no row " + text);
	}

	/** The visible texts of a view, each between bars. */
	static String texts(View v) {
		// A view that is invisible or gone contributes nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return "|" + ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Fills in the sign-in form and taps Login; returns the screen it opens, started from the intent the app sent. */
	static Activity signIn(String email, String password) {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(email);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		// Peek leaves the intent queued; the get on the next line removes it, so a later
		// next(login, ...) would see only a further start.
		waitFor("the screen after sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	/** Signs in a user with one provider and waits for the home screen to list the courses. */
	static HomePage home(String email, String password) {
		HomePage home = (HomePage) signIn(email, password);
		ListView list = (ListView) home.findViewById(R.id.list_enrolledcourses);
		waitFor("the course list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return home;
	}

	/** The screen `from` started last, built from the app's own intent; fails if it is not of the expected class. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// This consumes the intent, so a second call from the same screen needs another start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static List<String> courseNames(HomePage home) {
		ListView list = (ListView) home.findViewById(R.id.list_enrolledcourses);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_certification)).getText().toString());
		return names;
	}

	static void tapRow(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The cast is unchecked; a component that is not an Activity fails only when it is
			// built.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}

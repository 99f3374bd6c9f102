package com.ixvozo.institute;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import stubserver.StubServer;

/** Shared ground of the tests: the stand-in server on this machine, reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final StubServer server = StubServer.shared();

	@Before
	public void resetServer() {
		server.reset();
		LongRunningTask_Login.forceloginflag = false;
	}

	/** Runs the main looper until the condition holds; the app's tasks work on real threads. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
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

	static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("Login", 0);
	}
}

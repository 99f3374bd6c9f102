/*
 * Resolves the launch intent that the package manager builds from the manifest and checks that it
 * targets Activity_Login. It then starts that activity through Robolectric's full setup sequence
 * and checks the sign-in form's views. It prints every visible text of the window to standard
 * output through the recursive printTexts walk. Last, it renders the decor view into a PNG under
 * target. Native graphics mode is set so that drawing the view produces real pixels.
 */
package com.ixvozo.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/** The app's start: the launcher screen as the manifest names it. Also the README's start command, which prints its texts and saves its picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

	@Test
	public void launcherShowsTheSignInForm() throws Exception {
		// getLaunchIntentForPackage returns null when no activity of the package is declared as
		// launcher, and the next assertion turns that into a readable failure.
		Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixvozo.institute");
		assertNotNull("the manifest declares a launcher", launch);
		assertEquals(Activity_Login.class.getName(), launch.getComponent().getClassName());
		Activity_Login a = Robolectric.buildActivity(Activity_Login.class, launch).setup().get();

		assertTrue(a.findViewById(R.id.edit_username) instanceof EditText);
		assertTrue(a.findViewById(R.id.edit_password) instanceof EditText);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnlogin).getVisibility());
		Spinner language = (Spinner) a.findViewById(R.id.spinner_preferredlanguage);
		// More than one entry means the language spinner offers a real choice, not one fixed
		// language.
		assertTrue(language.getCount() > 1);

		View root = a.getWindow().getDecorView();
		System.out.println("Screen texts of " + a.getClass().getSimpleName() + ":");
		printTexts(root);
		// Math.max keeps a zero-sized decor view from reaching createBitmap, which refuses a zero
		// width or height; a 0x0 layout yields a 1x1 picture.
		Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: " + file.getAbsolutePath());
	}

	/**
	 * Depth-first walk that prints one line per visible text, field or choice; a hidden view is
	 * skipped together with its whole subtree.
	 */
	static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// EditText and Button both extend TextView, so they are tested before falling back to
			// plain text.
			String kind = v instanceof EditText ? "field" : v instanceof Button ? "button" : "text";
			// Uses the typed text, else the hint in parentheses, else nothing; an empty field is
			// still printed so every input appears.
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (text.length() > 0 || v instanceof EditText)
				System.out.println("  " + kind + ": " + text);
		} else if (v instanceof Spinner) {
			System.out.println("  choice: " + ((Spinner) v).getSelectedItem());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}

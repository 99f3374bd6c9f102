/*
 * Lets a user ask the server to send a forgotten password to an email address. The button handler
 * checks the typed address, then Downloaddata shows a progress dialog and calls executeHttpPost in
 * the background. executeHttpPost sends a GET to the reset URL with the address appended and
 * returns only the HTTP status code. onPostExecute turns that code into either the confirmation
 * banner or an alert.
 */
package com.ixvozo.institute;

import java.net.URLEncoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Activity_ForgotPassword extends Activity {

	EditText edit_useremail;
	Button btn_forgotpassword;
	TextView title_previousPage;
	Downloaddata download;
	ProgressDialog pdialog;
	LinearLayout title_passwordsent;
	SharedPreferences pref;
	String UserName;
	UILApplication application;
	AlertDialog.Builder ab;
	Dialog d;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		UILApplication.applyPreferredLanguage();
		setContentView(R.layout.activity_forgotpassword);

		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);

		title_passwordsent = (LinearLayout) findViewById(R.id.title_passwordsent);

		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(R.string.title_forgotpasswordpage));
		edit_useremail = (EditText) findViewById(R.id.edit_username);
		btn_forgotpassword = (Button) findViewById(R.id.btnforgotpassword);

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		btn_forgotpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides a banner left from an earlier success before a new attempt.
				title_passwordsent.setVisibility(View.GONE);
				sendemailtoserver();

			}
		});

	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	/**
	 * Blank input and addresses that fail isValidEmail both get the bouncing error on the field.
	 * Only a trimmed, valid address starts a Downloaddata task.
	 */
	protected void sendemailtoserver() {
		UserName = edit_useremail.getText().toString();
		if (UserName.trim().equals("")) {
			Utils.showBounceAnimation_withError(this, edit_useremail, getResources().getString(R.string.alert_required));

		} else if (isValidEmail(UserName.trim())) {

			download = new Downloaddata();
			download.execute();
		} else {
			Utils.showBounceAnimation_withError(this, edit_useremail, getResources().getString(R.string.alert_validemailfield));

		}

	}

	class Downloaddata extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			pdialog = new ProgressDialog(Activity_ForgotPassword.this);
			pdialog.setMessage(getResources().getString(R.string.text_pleasewait));
			// Cancelling the progress dialog cancels the task, so AsyncTask skips onPostExecute
			// and no result or alert is shown.
			pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					download.cancel(true);

				}
			});
			pdialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// res stays 0 when building the URL or sending the request throws, so the result
			// string is "0" and falls to the generic alert.
			int res = 0;
			try {
				// The address is added to the URL trimmed and URL encoded, as it was checked.
				res = executeHttpPost(getResources().getString(R.string.App_Server) + getResources().getString(R.string.Forgotpassword_Url) + URLEncoder.encode(UserName.trim(), "UTF-8"));
				Log.i("The Url is", getResources().getString(R.string.App_Server) + getResources().getString(R.string.Forgotpassword_Url) + UserName);

			} catch (Exception e) {
				Log.i("Exception while Fetching", "error dude");
				e.printStackTrace();
			}
			return res + "";
		}

		@Override
		protected void onPostExecute(String response) {
			pdialog.dismiss();
			// The status arrives as its decimal text. 204 clears the field and shows the sent
			// banner, and 404 gets the valid-email message. Anything else, including 0 from a
			// failure, gets the generic error.
			if (response.contains("204")) {
				edit_useremail.setText("");
				title_passwordsent.setVisibility(View.VISIBLE);
			} else {
				if (response.equals("404")) {
					show_dialog(getResources().getString(R.string.alert_validemailfield), getResources().getString(R.string.text_alert));

				} else {
					show_dialog(getResources().getString(R.string.alert_error), getResources().getString(R.string.text_alert));

				}

			}
			super.onPostExecute(response);
		}

	}

	/**
	 * Shows a one-button alert whose OK only dismisses it through the field d, so the screen stays
	 * open for another try.
	 */
	public void show_dialog(String text, final String title) {
		ab = new AlertDialog.Builder(Activity_ForgotPassword.this);
		ab.setTitle(title + " !!");
		ab.setMessage(text);
		ab.setPositiveButton(getResources().getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				d.dismiss();
			}
		});

		d = ab.create();
		d.show();
	}

	/**
	 * Null is rejected. Otherwise the whole text must match Android's Patterns.EMAIL_ADDRESS, so
	 * surrounding spaces fail and callers pass trimmed text.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Sends a GET to url with 60-second connect and read timeouts. The Authorization header is
	 * "VMEdu " followed by the stored UserName and SessionId joined by a colon, each empty when
	 * absent. Returns the status code, or 0 if any step throws. The connection manager is shut
	 * down either way, since each call makes its own client.
	 */
	private int executeHttpPost(String url) {

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		HttpClient client = new DefaultHttpClient(httpParams);

		HttpGet httpget = new HttpGet(url);
		int statcode = 0;
		try {

			httpget.addHeader("Authorization", "VMEdu " + pref.getString("UserName", "") + ":" + pref.getString("SessionId", ""));
			HttpResponse response = client.execute(httpget);
			System.out.println(response.getStatusLine());
			StatusLine statusLine = response.getStatusLine();
			statcode = statusLine.getStatusCode();

		} catch (Exception e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		return statcode;
	}

}

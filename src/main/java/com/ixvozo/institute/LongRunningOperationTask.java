/*
 * Performs a GET with the stored session credentials in the background and routes the reply on the
 * main thread. fetchData sets resultcode as a side effect, and onPostExecute branches on it.
 * Session-rejection codes restart login and finish the calling activity without invoking the
 * callback. Any other code, including 0 for a failed request, is handed to the callback.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.util.ApiResultCallback;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs an authenticated GET and gives the body and status code to the callback; a rejected session
 * (401/409) sends the user to the login screen instead.
 */
public class LongRunningOperationTask extends AsyncTask<String, String, String> {

	private static final String TAG = "LROTask";
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible there.
	 */
	int resultcode = 0;
	Activity con;
	String URL;
	ApiResultCallback apicallback;
	SharedPreferences pref;

	public LongRunningOperationTask(Activity con, ApiResultCallback callback, String url)
	{
		this.con = con;
		URL = url;
		apicallback = callback;
		pref = con.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	@Override
	protected String doInBackground(String... args) {
		Log.i(TAG, "Do in Background Execute Called");
		return fetchData(URL);
	}

	@Override
	protected void onPostExecute(String result) {
		// A 409 opens login with the clear-top and new-task flags, while the 401 branch below just
		// starts it on top.
		if (resultcode == 409)
		{
			Intent loginIntent = new Intent(con, Activity_Login.class);
			loginIntent.putExtra("ShowDialog_inbegining", true);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			con.startActivity(loginIntent);
			// Finishing the caller here means its callback never sees this reply.
			con.finish();
		}
		else if (resultcode == 401)
		{
			Intent loginIntent = new Intent(con, Activity_Login.class);
			loginIntent.putExtra("ShowDialog_inbegining", true);
			con.startActivity(loginIntent);
			con.finish();
		}
		else if (apicallback != null)
		{
			apicallback.getResult_Callback(result, resultcode);
		}
		super.onPostExecute(result);
	}

	private String fetchData(String url) {

		HttpResponse response;
		String content;

		BasicHttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts are both 60 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);

		httpget.addHeader("Authorization","VMEdu "+pref.getString("UserName", "")+":"+pref.getString("SessionId", "") );

		try {
			response = httpclient.execute(httpget);
			// A response without an entity yields an empty body rather than null.
			content = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : "";
			resultcode = response.getStatusLine().getStatusCode();
			Log.i(TAG, "Response=" + resultcode);
		} catch (Exception e) {
			// Any exception yields the body "error" and status 0, which onPostExecute passes
			// through to the callback.
			content = "error";
			resultcode = 0;
		}

		return content;
	}
}

/*
 * Posts a JSON string to a URL on a background thread with the session credentials, then hands the
 * outcome to the callback on the main thread. onPreExecute optionally shows a progress dialog.
 * doInBackground records the status in resultcode. onPostExecute dismisses the dialog before
 * calling back.
 */
package com.ixvozo.institute;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.util.ApiResultCallback;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends a JSON body by POST with the stored session header and gives the body and status code to
 * the callback.
 */
public class LongRunningOperationPost1 extends AsyncTask<String, String, String> {

	/**
	 * Stays 0 unless a response arrives; it is set in the background and read in onPostExecute.
	 */
	int resultcode = 0;
	ProgressDialog pdialog;
	String URL;
	String json;
	boolean showDialog;
	Context con;
	ApiResultCallback apicallback;
	SharedPreferences pref;

	public LongRunningOperationPost1(Context con, ApiResultCallback callback, String url, String json, boolean showDialog)
	{
		this.con = con;
		URL = url;
		apicallback = callback;
		this.json = json;
		this.showDialog = showDialog;
		pref = con.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		if (showDialog)
		{
			// The dialog is created only when requested, so pdialog stays null otherwise and the
			// later dismiss is skipped.
			pdialog = new ProgressDialog(con);
			try
			{
				pdialog.show();
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		String content;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connect and read both time out after 60 seconds, after which the exception path
			// below applies.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			HttpPost httppost = new HttpPost(URL);
			httppost.setEntity(new StringEntity(json, "UTF-8"));
			httppost.setHeader("Content-Type", "application/json");
			// Sent as "VMEdu <UserName>:<SessionId>", with empty strings for values not stored.
			httppost.addHeader("Authorization","VMEdu "+pref.getString("UserName", "")+":"+pref.getString("SessionId", "") );

			HttpResponse response = httpclient.execute(httppost);
			content = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : "";
			resultcode = response.getStatusLine().getStatusCode();
			Log.i("Response=", content);
		} catch (Exception e) {
			// Any failure, including a timeout, becomes the body "error" with status 0, the
			// contract callers check.
			content = "error";
			resultcode = 0;
		}
		return content;
	}

	@Override
	protected void onPostExecute(String result) {
		if (pdialog != null)
		{
			try
			{
				pdialog.dismiss();
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
		}
		// A null callback is allowed; the request then runs only for its effect.
		if(apicallback!=null)
			apicallback.getResult_Callback(result,resultcode);
		super.onPostExecute(result);
	}
}

/*
 * Lets a logged-in user change their password. The button checks that all three fields are filled
 * and that the new password equals the confirmation, then starts Downloaddata. Downloaddata shows
 * a progress dialog and posts the form through executeHttpPost on a background thread. The
 * returned status code, passed as text, chooses between a success dialog that closes the screen
 * and an error dialog. The request carries the user id from the "Login" preferences and an
 * Authorization header built from the stored user name and session id.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.util.ApiResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Activity_ChangePassword extends Activity{

	/**
	 * The latest dialog built by show_dialog or show_dialogandexit; its Ok button dismisses it
	 * through this field.
	 */
	Dialog d;
	AlertDialog.Builder ab;	
	EditText edit_oldpassword, edit_newpassword, edit_confirmpassword;
	Button btn_changepassword;
	String Old_password,new_password,confirm_password;
	/**
	 * Set only just before a request starts, so onDestroy can tell whether one was started.
	 */
	Downloaddata download;
	ProgressDialog pdialog;
	SharedPreferences pref;
	ApiResultCallback callback;
	TextView title_previousPage;
	String UserName;
	UILApplication application;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		UILApplication.applyPreferredLanguage();
		setContentView(R.layout.activity_changepassword);
		pref=getSharedPreferences("Login",MODE_PRIVATE);
		edit_oldpassword=(EditText)findViewById(R.id.edit_oldpassword);
		edit_newpassword=(EditText)findViewById(R.id.edit_newpassword);
		edit_confirmpassword=(EditText)findViewById(R.id.edit_confirmpassword);
		btn_changepassword=(Button)findViewById(R.id.btnforgotpassword);
		UserName=getSharedPreferences("Login",MODE_PRIVATE).getString("UserName", "");
		title_previousPage=(TextView)findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(R.string.title_changepasswordpage));

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		});


		callback=new ApiResultCallback() {
			@Override
			public void getResult_Callback(String result, int responsecode) {

			}
		};
		btn_changepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendemailtoserver();
			}
		});
	}

	/**
	 * Only the emptiness check trims the text. The match check compares the raw text, so "abc "
	 * and "abc" count as different passwords and give the mismatch alert.
	 */
	protected void sendemailtoserver() {
		Old_password=edit_oldpassword.getText().toString();
		new_password=edit_newpassword.getText().toString();
		confirm_password=edit_confirmpassword.getText().toString();

		if(Old_password.trim().equals("") || new_password.trim().equals("") || confirm_password.trim().equals("")){
			show_dialog(getResources().getString(R.string.alert_enterdetails), getResources().getString(R.string.text_alert));
		}
		else{
			if(new_password.equals(confirm_password))
			{
				download=new Downloaddata();
				download.execute();
			}
			else{
				show_dialog(getResources().getString(R.string.alert_passwordunmatch), getResources().getString(R.string.text_alert));
			}
		}
	}

	/**
	 * The title gets " !!" appended; for example, a type of "Alert" shows "Alert !!".
	 */
	public void show_dialog(String dialogbox_desc, String dialogbox_type){

		ab = new AlertDialog.Builder(Activity_ChangePassword.this);
		ab.setTitle(dialogbox_type + " !!" );
		ab.setMessage(dialogbox_desc);		

		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichbutton){
				d.dismiss();
			}
		});

		d = ab.create();
		d.show();
	}
	/**
	 * Like show_dialog, except that Ok also closes the screen; it is used after a successful
	 * change.
	 */
	public void show_dialogandexit(String dialogbox_desc, String dialogbox_type){

		ab = new AlertDialog.Builder(Activity_ChangePassword.this);
		ab.setTitle(dialogbox_type + " !!" );
		ab.setMessage(dialogbox_desc);		

		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichbutton){
				d.dismiss();
				finish();
			}
		});

		d = ab.create();
		d.show();
	}
	@Override
	protected void onDestroy() {
		// A running request is cancelled, so its result is not shown on the closed screen.
		if(download!=null){
			download.cancel(true);
			// pdialog is never null here, because execute runs onPreExecute at once, and that
			// creates the dialog.
			pdialog.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * A null value is false; otherwise the whole text must match the platform's email address
	 * pattern.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
	}
	/**
	 * Runs the post off the main thread and returns the HTTP status code as a string, "0" when no
	 * code was received.
	 */
	class Downloaddata extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			pdialog=new ProgressDialog(Activity_ChangePassword.this);
			pdialog.setMessage("...");
			// Cancelling the progress dialog, for example with the back key, cancels the task, so
			// onPostExecute does not run for it.
			pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					download.cancel(true);
				}
			});
			pdialog.show();	
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... arg0) {
			// Stays 0 if building the URL throws; executeHttpPost itself returns 0 when the
			// request fails.
			int statusCode=0;
			try {
				statusCode=executeHttpPost(getResources().getString(R.string.App_Server)+
						getResources().getString(R.string.Changepassword_Url));
				Log.i("The Url is",getResources().getString(R.string.Forgotpassword_Url)+UserName);
			} catch (Exception e) {
				Log.i("Exception while Fetching","error dude");
				e.printStackTrace();	
			}
			return statusCode+"";
		}
		@Override
		protected void onPostExecute(String result) {		
			pdialog.dismiss();

			// The code is checked as text, so "200" succeeds, while 0 or any other code shows the
			// error dialog.
			if(result.contains("200")){
				show_dialogandexit(getResources().getString(R.string.alert_passwordupdated), getResources().getString(R.string.text_success));
			}
			else{
				show_dialog(getResources().getString(R.string.alert_error), getResources().getString(R.string.text_error));
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Sends a form-encoded post with 60-second connect and read timeouts and returns the status
	 * code, or 0 when the request throws. Each call makes its own client and shuts its connection
	 * manager down afterwards.
	 */
	private int executeHttpPost(String URL)
	{
		BasicHttpParams params= new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);

		HttpClient httpclient=new DefaultHttpClient(params);

		HttpPost httppost = new HttpPost(URL);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		int statusCode = 0;
		// The customer id is the stored "UserId", sent as text, with 0 when it is missing.
		nameValuePairs.add(new BasicNameValuePair("CustId", ""+getSharedPreferences("Login", MODE_PRIVATE).getInt("UserId", 0)));
		nameValuePairs.add(new BasicNameValuePair("OldPassword", Old_password));
		nameValuePairs.add(new BasicNameValuePair("Password", new_password));
		nameValuePairs.add(new BasicNameValuePair("ConfirmPassword", confirm_password));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		try {
			// The header value is a fixed scheme word, then the stored user name, a colon and the
			// session id; missing values become empty strings.
			httppost.addHeader("Authorization", "VMEdu "+pref.getString("UserName", "")+":"+ pref.getString("SessionId", ""));
			HttpResponse response = httpclient.execute(httppost);
			System.out.println(response.getStatusLine());
			statusCode = response.getStatusLine().getStatusCode();
			Log.i("Response=",response.getEntity().toString()+"Response aa");
			if (response.getEntity() != null) { 
				// The body is read only to be logged; the caller gets the status code alone.
				String RetSrc = EntityUtils.toString(response.getEntity());
				Log.i("RETSRC=",RetSrc);
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return statusCode;
	}

}

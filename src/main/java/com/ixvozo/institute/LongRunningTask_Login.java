/*
 * Signs a user in on a background thread by posting the username, password, force-login flag and
 * device type to the given URL. The HTTP status comes back as text, and onPostExecute routes it to
 * the caller's Callback_Interface. On a 200 reply the JSON body is saved into the "Login"
 * preferences, and the app version it reports is compared with the installed one before success is
 * reported. A 409 opens the duplicate-session dialog, whose terminate button starts a new task
 * with forceloginflag set. The response body reaches onPostExecute through the page field, not the
 * return value.
 */
package com.ixvozo.institute;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.util.Callback_Interface;
import com.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LongRunningTask_Login extends AsyncTask<String,String, String> {
	Context con;
	ProgressDialog pdialog;
	int DeviceTypeID = 2;
	String content;
	String page = "";
	String URL,UserName,Password;
	List<NameValuePair> nameValuePairs;
	int resultcode = 0;
	Callback_Interface apicallback;
	SharedPreferences pref;
	/**
	 * This field is static, so every instance shares it. Only the six-argument constructor assigns
	 * it; the other two send whatever value was stored last, which is how the retry in
	 * apicallback_inner sends ForceLogin=true.
	 */
	static boolean forceloginflag;
	UILApplication application;
	String versionName;
	LongRunningTask_Login logintask;

	public LongRunningTask_Login(Context context, Callback_Interface callback, String url,String uname,String pwd, Boolean forcelogin) {
		super();
		this.con = context;
		URL = url;
		apicallback = callback;
		UserName = uname;
		Password = pwd;
		forceloginflag = forcelogin;
		pref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

	}
	/**
	 * Signs in again from stored state: the username comes from the "Login" preferences, and the
	 * password comes from UILApplication.password, which is an empty string until parseJsonData
	 * has run once.
	 */
	public LongRunningTask_Login(Context context, Callback_Interface callback, String url ) {
		super();
		this.con = context;
		URL = url;
		apicallback = callback;
		UserName = con.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("UserName", "");
		Password = UILApplication.password;
		application = UILApplication.getInstance();
		pref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

	}
	public LongRunningTask_Login(Context context, Callback_Interface callback, String url, String uname,String pwd) {
		super();
		this.con = context;
		URL = url;
		apicallback = callback;
		UserName = uname;
		Password = pwd;
		pref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

	}
	@Override
	protected void onPreExecute() {
		pdialog = new ProgressDialog(con);
		// The dialog cannot be cancelled by the user; onPostExecute dismisses it after every
		// outcome.
		pdialog.setCancelable(false);
		pdialog.setIndeterminate(false);
		pdialog.show();
			      
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... uri) {
		Log.i("Do in Background Execute","Called");	
        content = fetchDataFromNetwork(URL);
        return content;
	}

	@Override
	protected void onPostExecute(String result) {
		// result is the status code as text, tested with contains. For example, 409 opens the
		// dialog, 503 matches "50" and reports an error, and 0, left when no body arrived or the
		// request threw, falls through to the no-network message.
		if(result.contains("409")){
			UILApplication.display_Dialog_DuplicateSession(con, apicallback_inner);
		}else if(result.contains("401")){
			apicallback.getResult(false, false,"Invalid username/password");
		}else if(result.contains("200") && !parseJsonData(page)){
			apicallback.getResult(false, false,"Error occurred");
		}else if(result.contains("200")){
			//Checking to be done for AndroidAppVersion
			String prev_App_Versionname=con.getSharedPreferences("Login", Context.MODE_PRIVATE)
			.getString("AndroidAppVersion", "");
			try {
				versionName = con.getPackageManager().getPackageInfo( con.getPackageName(), 0 ).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			Version version1 = new Version(prev_App_Versionname);
			Version version2 = new Version(versionName);

			// prev_App_Versionname holds the AndroidAppVersion the server has just sent. A
			// compareTo result of zero or less means success; otherwise callAlert offers the
			// update.
			if (version1.compareTo(version2) <= 0) {
				apicallback.getResult(true, true,"Successfully Logged in");
			}else{
				callAlert();
			}

			
		}else if(result.contains("50")){
			apicallback.getResult(false, false,"Error occurred");
		}else{
			apicallback.getResult(false, false,con.getResources().getString(R.string.alert_nonetwork));
		}
		Log.i("Post Execute","Called");
		pdialog.dismiss();
		super.onPostExecute(result);
	}

	public String fetchDataFromNetwork(String uri) {
		try{
			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeout are 60000 ms, so a stalled request can keep
			// the progress dialog up for about a minute per phase.
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			System.out.println("UserName=" + UserName + 
					"Force Login flag=" + forceloginflag);
			nameValuePairs.add(new BasicNameValuePair("Username", UserName));
			nameValuePairs.add(new BasicNameValuePair("Password", Password));
			nameValuePairs.add(new BasicNameValuePair("ForceLogin", forceloginflag+""));
			nameValuePairs.add(new BasicNameValuePair("DeviceTypeID", "2"));
			
			HttpPost httpPost = new HttpPost(uri);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// The header uses the UserName and SessionId saved by the previous sign-in; on a
				// first login both are empty strings.
				httpPost.addHeader("Authorization", "VMEdu " + pref.getString("UserName", "") + ":" + pref.getString("SessionId", ""));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				// resultcode is set only when the reply has a body, so a reply without a body
				// returns "0", the same as a failed request.
				if (entity != null) {
					page = EntityUtils.toString(entity);
					resultcode = response.getStatusLine().getStatusCode();
					Log.i("Response=", page+"Response aa");
				}
			} catch (Exception e) {
				page = "error";
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
		}catch(Exception e){
			page = "error";
			Log.i("Exception",e.getMessage()+"aa");
		}
		return resultcode + "";
	}



	//Jsonparsing
	public boolean parseJsonData(String jdata){
		// Any missing key or wrong type throws and returns false before commit, so no edit is
		// saved. UILApplication.password is assigned midway, though, so it can change even when
		// false is returned.
		JSONObject job;
		try{
			job = new JSONObject(jdata);
			Log.i("Name=",job.getString("FirstName"));
			SharedPreferences.Editor editor_login = pref.edit();
			editor_login.putString("FirstName", job.getString("FirstName"));
			// Email is stored under the UserName key, which the Authorization header and the
			// three-argument constructor read back.
			editor_login.putString("UserName", job.getString("Email"));
			editor_login.remove("Password");
			UILApplication.password = Password;
			editor_login.putString("LastName", job.getString("LastName"));
			editor_login.putString("SessionId", job.getString("SessionId"));
			editor_login.putBoolean("ChangePassword", job.getBoolean("ChangePassword"));
			editor_login.putInt("UserId", job.getInt("CustId"));
			editor_login.putString("BrandingType", job.getString("BrandingType"));
			editor_login.putString("ServerlUrl", job.getString("ServerlUrl"));
			editor_login.putString("ClientUrl", job.getString("ClientUrl"));
			editor_login.putString("AndroidAppVersion", job.getString("AndroidAppVersion"));
			editor_login.commit();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}	




	/**
	 * The arguments are ignored. The duplicate-session dialog calls this only from its terminate
	 * button, and it resends the same credentials with forceloginflag true, reporting to the
	 * original apicallback.
	 */
	Callback_Interface apicallback_inner = new Callback_Interface() {

		@Override
		public void getResult(boolean result, boolean flag, String Data) {
			forceloginflag = true;
			logintask = new LongRunningTask_Login(con,apicallback,con.getResources().getString(R.string.App_Server)+con.getResources().getString( R.string.Login_Url),UserName,Password);
			logintask.execute();
		}

	};

	/**
	 * OK opens the store page and never calls apicallback. Cancel dismisses the dialog and reports
	 * success, so the login still completes.
	 */
	public void callAlert(){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(con);
		builder1.setMessage("A newer version is available. Please update.");
		builder1.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						con.startActivity(new Intent(Intent.ACTION_VIEW, 
					    	    Uri.parse("market://details?id=com.vmedu")));
					}
				});
		builder1.setNegativeButton(
				"Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						apicallback.getResult(true, true,"Successfully Logged in");
					}
				});

		builder1.show();


	}


}

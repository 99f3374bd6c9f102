/*
 * Sends form-encoded name/value pairs by POST in the background with an Authorization header built
 * from the stored login, and hands the reply body and HTTP status to a callback. A progress dialog
 * is shown in onPreExecute and dismissed in onPostExecute; a failure of either is only printed, so
 * the request and callback still go ahead.
 */
package com.ixvozo.institute;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.util.ApiResultCallback;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class LongRunningOperationPost  extends AsyncTask <String, String, String> {
	
	String content;
	int resultcode = 0;
	ProgressDialog pdialog;
	String URL;
	Context con;
	ApiResultCallback apicallback;
	List<NameValuePair>nameValuePairs;
	SharedPreferences pref;
	
	public LongRunningOperationPost(Context con,ApiResultCallback callback,String url,List<NameValuePair>nameValuePairs)
	{
		this.con = con;
		URL = url;
		apicallback=callback;
		this.nameValuePairs=nameValuePairs;
		pref = con.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}
	
	/**
	 * Leaves the callback and nameValuePairs null, so onPostExecute calls no callback.
	 */
	public LongRunningOperationPost(Context context,String url)
	{
		con = context;
		URL = url;
		pref = con.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
	     pdialog = new ProgressDialog(con);
			try
			{
				pdialog.show();
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
			Log.i("Do in Background Execute", "Called");
			
			content = fetchDataFromNetwork(URL,nameValuePairs);
			return content;
	 }

	@Override
	protected void onPostExecute(String result) {
			Log.i("Post Execute", "Called");
			try
			{
				pdialog.dismiss();
			}
			catch(Exception e)
			{
				System.out.println(e.getMessage());
			}
			
			if(apicallback!=null)
				apicallback.getResult_Callback(result,resultcode);
			super.onPostExecute(result);
	 }
	 	
	/**
	 * Returns "error" if the request throws; otherwise the body, or an empty string when the reply
	 * has no entity, in which case resultcode stays 0.
	 */
	public String fetchDataFromNetwork(String url,List<NameValuePair> nameValuePairs) {

			HttpResponse response;
			String content = "error";

			try {
				
				String responseBody = "";
				
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
				HttpConnectionParams.setSoTimeout(httpParameters, 60000);

				HttpClient httpclient = new DefaultHttpClient(httpParameters);

				HttpPost httppost = new HttpPost(url);
				try{
					 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					 
					 // Header is "VMEdu UserName:SessionId" from the Login preferences, with empty
					 // strings for missing keys.
					 httppost.addHeader("Authorization","VMEdu "+pref.getString("UserName", "")+":"+pref.getString("SessionId", "") );
					 
					 response = httpclient.execute(httppost);
					 
					 if(response.getEntity()!=null)
					 {
						 responseBody = EntityUtils.toString(response.getEntity());
						 resultcode = response.getStatusLine().getStatusCode();
						 Log.i("Response=",responseBody+"Response aa");
					 }
					 content=responseBody;
				    
				} catch (Exception e) {
			            // Failures here are printed and swallowed, so content keeps its starting
			            // value "error".
			            e.printStackTrace();
			      
				}
				
			} catch (Exception e) {
				Log.i("Exception",e.getMessage()+"aa");
			
			}

			return content;
		}
	
}

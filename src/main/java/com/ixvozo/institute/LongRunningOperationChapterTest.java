/*
 * Runs a GET request for a chapter test in the background and turns the JSON reply into question
 * objects with their choices and any embedded images. onPreExecute shows a cancelable progress
 * dialog, doInBackground calls fetchData and then parses ObjectId and the Questions array, and
 * onPostExecute dismisses the dialog and either sends the user to login on a 409 or 401 status or
 * passes the result and status to the callback. Callers read GetObjectId, GetQuestions and
 * GetErrorType afterwards; downloaded images are shared with later tasks through static maps on
 * UsersInfo.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.util.ApiResultCallback;
import com.util.Pojo_ChapterTestChoiceModel;
import com.util.Pojo_ChapterTestQuestionsDetails;
import com.util.UsersInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongRunningOperationChapterTest extends AsyncTask<String, String, String> {
	
	String content;
	/**
	 * HTTP status of the last reply; stays 0 if the request failed before a reply arrived.
	 */
	int resultcode = 0;
	ProgressDialog pdialog;
	private static final String TAG = "LROChapterTest";
	
	private final int NOError=1;
	private final int NetworkError=4;
	/**
	 * Becomes NetworkError only when fetchData reports "error"; otherwise it stays NOError.
	 */
	int ErrorType=NOError;
	Activity con;
	String URL;
	int ObjectId;
	ApiResultCallback apicallback;
	SharedPreferences pref;
	
	ArrayList<Pojo_ChapterTestQuestionsDetails> questionsdetailslist;
	LongRunningTask_Login logintask;
	/**
	 * The running instance, supplied through setLongTaskInstance and used to cancel it from
	 * stopService and from the dialog.
	 */
	LongRunningOperationChapterTest longtask;
	
	public LongRunningOperationChapterTest(Activity con,ApiResultCallback callback,String url)
	{
		this.con = con;
		URL = url;
		apicallback=callback;
		pref = con.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}
	
	public void stopService()
	{
		// Needs setLongTaskInstance to have been called first; cancel(true) also interrupts the
		// background thread.
		longtask.cancel(true);
	}
	
	public void setLongTaskInstance(LongRunningOperationChapterTest longtask)
	{
		this.longtask=longtask;
	}
	
	public int GetErrorType()
	{
		return ErrorType;
	}
	
	public int GetObjectId()
	{
		return ObjectId;
	}
	
	public ArrayList<Pojo_ChapterTestQuestionsDetails> GetQuestions()
	{
		return questionsdetailslist;
	}
	
	@Override
	protected void onPreExecute() {
		pdialog = new ProgressDialog(con);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		// Cancelling the dialog cancels the task if its instance was supplied, then finishes the
		// host activity in either case.
		pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i(TAG, "Cancel Dialog Called");
				if(longtask!=null)
					longtask.cancel(true);	
				con.finish();
			}
		});
		pdialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		Log.i(TAG,"Do in Background Execute Called");
		
		content = fetchData(URL);
		// The return value tells the outcome: "error" on network failure, the raw body for a
		// non-200 status, and null after a 200 reply whether or not parsing succeeded.
		if (content.equals("error"))
		{
			ErrorType = NetworkError;
			return content;
		}
		else
		{
			if (resultcode == 200){
				JSONObject jsonobj;
				try
				{
					jsonobj = new JSONObject(content);
			
					// A missing ObjectId or Questions key throws JSONException, which is logged
					// below and leaves questionsdetailslist null.
					ObjectId=jsonobj.getInt("ObjectId");
					
					Log.i(TAG, "Object Id="+ObjectId);
					
					JSONArray jsonQuestionsList = jsonobj.getJSONArray("Questions");
									
					parseQuestionsData(jsonQuestionsList);
					
				}
				catch(JSONException e)
				{
					Log.e(TAG, "Exception:"+e.getMessage());
				}
			}
			else
			{
				return content;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i(TAG, "Post Execute Called:"+content);
		pdialog.dismiss();
		// 409 opens login with CLEAR_TOP and NEW_TASK, removing activities above it; 401 opens
		// login without those flags. Neither case calls the callback.
		if(resultcode==409)
		{
			Intent loginIntent = new Intent(con,Activity_Login.class);
            loginIntent.putExtra("ShowDialog_inbegining", true);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(loginIntent);
            con.finish();
		}
		else if(resultcode==401)
		{
			Log.i(TAG, "Trying Login Call");

			Intent loginIntent = new Intent(con,Activity_Login.class);
	        	loginIntent.putExtra("ShowDialog_inbegining", true);
	        	con.startActivity(loginIntent);
	        	con.finish();
		}
		else
		{
			// Reached for every other status, including 0 after a network failure, where result is
			// "error".
			if(apicallback!=null)
			{
				apicallback.getResult_Callback(result,resultcode);
			}
		}
		super.onPostExecute(result);
	}
	
	private String fetchData(String url) {
		
		HttpResponse response;
		String content;

		BasicHttpParams httpParameters = new BasicHttpParams();
		// Connection and read timeouts are both 60000 ms, i.e. 60 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		
		Log.i(TAG,"Authorization=VMEdu "+pref.getString("UserName", ""));
		
		// The header value is "VMEdu " then UserName and SessionId from the Login preferences
		// joined by a colon; missing keys become empty strings.
		httpget.addHeader("Authorization","VMEdu "+pref.getString("UserName", "")+":"+pref.getString("SessionId", "") );
		
		try {
			response = httpclient.execute(httpget);
			content = EntityUtils.toString(response.getEntity());
			// The status is read only after the body; any exception, including one while reading
			// the body, turns the content into "error" and leaves resultcode unchanged.
			resultcode = response.getStatusLine().getStatusCode();
			
			Log.i(TAG, "Response="+content);
			Log.i(TAG, "Response="+resultcode);
			
		} catch (Exception e) {
			content = "error";

		}

		return content;
	}
	
	/**
	 * Returns null on any failure, and callers then store null as the image.
	 */
	private Bitmap getBitmapFromURL(String imgsrc) {
        try {
            Log.i(TAG,"src"+imgsrc);
            URL url = new URL(imgsrc);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            Log.i(TAG,"Bitmap returned");
            return myBitmap;
        } catch (Exception e) {
            Log.e(TAG,"Exception"+e.getMessage());
            return null;
        }
	}
	
	private void parseQuestionsData(JSONArray array) throws JSONException{
		
		// A fresh list on each call; a failure partway keeps the questions already added, since
		// the catch below ends the loop.
		questionsdetailslist = new ArrayList<Pojo_ChapterTestQuestionsDetails>();
		
		try
		{
		for(int i=0;i<array.length();i++)
		{
			JSONObject obj = array.getJSONObject(i);
			Pojo_ChapterTestQuestionsDetails obj_details = new Pojo_ChapterTestQuestionsDetails();
			
			String questiondesc = obj.getString("QuestionDesc");
			String justification = obj.getString("Justification");
			obj_details.setQuestionDescription(questiondesc);
			obj_details.setJustification(justification);
			obj_details.setCorrectchoice(obj.getInt("CorrectChoice"));
			obj_details.setQuestionId(obj.getInt("QuestionNo"));
			
			JSONArray choiceSet=(JSONArray)obj.get("Choices");
			
			ArrayList<Pojo_ChapterTestChoiceModel> choices=new ArrayList<Pojo_ChapterTestChoiceModel>();
				
			for(int j=0;j<choiceSet.length();j++){
				JSONObject c=choiceSet.getJSONObject(j);
				System.out.println(c.getString("ChoiceValue"));
				
				Pojo_ChapterTestChoiceModel obj_choice = new Pojo_ChapterTestChoiceModel(c.getInt("ChoiceNumber"),c.getString("ChoiceValue"));
				
				choices.add(obj_choice);
				
			}
			
			obj_details.setList_choices(choices);
			
			if(questiondesc.contains("<img src=") && questiondesc.indexOf(".jpg", questiondesc.indexOf("<img src=")+10)>=0)
			{
				String imgpath = questiondesc.substring(questiondesc.indexOf("<img src=")+10, questiondesc.indexOf(".jpg", questiondesc.indexOf("<img src=")+10)+4);
				Log.i("Question ImagePath=",imgpath);
				// A hit reuses a bitmap fetched by any earlier task; null downloads are not
				// stored, so the next question with that path tries again.
				if(UsersInfo.imagemap_question.containsKey(imgpath))
				{
					obj_details.setQuestionImage(UsersInfo.imagemap_question.get(imgpath));
				}
				else
				{
					Bitmap returnedbitmap=getBitmapFromURL(imgpath);
					if(!(returnedbitmap==null))
					{
						UsersInfo.imagemap_question.put(imgpath, returnedbitmap);
						obj_details.setQuestionImage(returnedbitmap);
					}
					else
					{
						obj_details.setQuestionImage(returnedbitmap);
					}
				}
				
			}
			else
			{
				obj_details.setQuestionImage(null);
			}
			// Same extraction and caching as for the question text, but with a separate map for
			// justification images.
			if(justification.contains("<img src=") && justification.indexOf(".jpg", justification.indexOf("<img src=")+10)>=0)
			{
				String imgpath = justification.substring(justification.indexOf("<img src=")+10, justification.indexOf(".jpg", justification.indexOf("<img src=")+10)+4);
				Log.i("Justification ImagePath=",imgpath);
				
				if(UsersInfo.imagemap_justification.containsKey(imgpath))
				{
					obj_details.setJustificationImage(UsersInfo.imagemap_justification.get(imgpath));
				}
				else
				{
					Bitmap returnedbitmap=getBitmapFromURL(imgpath);
					if(!(returnedbitmap==null))
					{
						UsersInfo.imagemap_justification.put(imgpath, returnedbitmap);
						obj_details.setJustificationImage(returnedbitmap);
					}
					else
					{
						obj_details.setJustificationImage(returnedbitmap);
					}
				}
			}
			else
			{
				obj_details.setJustificationImage(null);
			}	

			questionsdetailslist.add(obj_details);			
		}
		
		}
		catch(Exception e)
		{
			Log.e(TAG,"Exception"+e.getMessage());
		}
		
	}


}

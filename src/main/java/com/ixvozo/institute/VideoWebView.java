/*
 * Plays course videos in a WebView, one at a time from a list, with Prev, Next and Playlist
 * controls to move through it. The list comes from the intent, from saved state on recreation, or,
 * when the intent has none, from DownloadXmls, which posts the chapter and course id and parses a
 * JSON array into the shared list. Each change of position copies VideoId and VideoResolution from
 * the list and starts a MyAsyncTask, which fetches the video's URL with a GET and loads it into
 * the WebView. Both tasks send the user name and session id kept in the Login preferences, and
 * failures open a dialog whose Retry downloads the list again. The player is a full-width 16:9 box
 * in portrait and fills the display in landscape, where the header and footer are hidden.
 */
package com.ixvozo.institute;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.Pojo_AvailableVideos;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoWebView extends FragmentActivity{

TextView title_previousPage,text_numvideo,text_chaptertitle,text_videotitle,text_slides,text_nextslide,text_prevslide;
LinearLayout list_slides,layout_footer,layout_nextslide, layout_prevslide;
ImageView icon_chapters,icon_home;
/**
 * Retry dialog built by showDialog, kept in a field so that its Retry handler can dismiss it.
 */
Dialog d;
/**
 * Progress dialog of DownloadXmls; MyAsyncTask declares and shows its own.
 */
ProgressDialog p;
 /**
  * Most recently started URL request; each navigation creates a new task, since an AsyncTask can
  * be executed only once.
  */
 MyAsyncTask m;
/**
 * Codes for ErrorType, which DownloadXmls resets to NoError before each download and sets when the
 * request throws or the JSON cannot be parsed.
 */
int NoError=0;
int Server_InternalError=1;
int NetworkError=2;
int ErrorType=NoError;
String Url,UserName;
String VideoResolution;
/**
 * Read from the Login preferences and sent as VideoCourseID when the list is downloaded; 0 when
 * the key is absent.
 */
int CourseVideoId;
/**
 * Sent as VendorID with each URL request; 0 when the preference is missing.
 */
int VendorId;
SharedPreferences pref;
 /**
  * Id of the video at List_Index_Video, copied from the list together with VideoResolution
  * whenever the position changes.
  */
 int VideoId;
/**
 * Shared by every handler and both tasks; it is passed to the playlist screen and saved across
 * recreation, so it must stay serializable.
 */
ArrayList<Pojo_AvailableVideos> list_availablevideos;
/**
 * List_Index is the chapter's position, shown one-based in the chapter title; List_Index_Video is
 * the zero-based position of the playing video in list_availablevideos.
 */
int List_Index_Video,List_Index,current_position;
WebView videoview;
View headerlayout;
RelativeLayout videoview_parent,layout_coursedetail;
/**
 * videourl holds the last URL parsed from a server reply.
 */
String videourl,ChapterName;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.videowebview);
	videoview_parent=(RelativeLayout)findViewById(R.id.videoview_parent);
	videoview=(WebView)findViewById(R.id.videoview);
	// The WebView may run scripts, open windows and zoom, while file access stays off.
	videoview.getSettings().setJavaScriptEnabled(true);
	videoview.getSettings().setPluginState(WebSettings.PluginState.ON);
	videoview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	videoview.getSettings().setSupportMultipleWindows(true);
	videoview.getSettings().setSupportZoom(true);
	videoview.getSettings().setBuiltInZoomControls(true);
	videoview.getSettings().setAllowFileAccess(false);


	title_previousPage=(TextView)findViewById(R.id.title_previousPage);
	// Stretches the activity window to fill the screen in both directions.
	ViewGroup.LayoutParams params = getWindow().getAttributes();
	params.height = ViewGroup.LayoutParams.MATCH_PARENT;
	params.width = ViewGroup.LayoutParams.MATCH_PARENT;
	getWindow().setAttributes((WindowManager.LayoutParams) params);
	
	// The view has not been laid out yet during onCreate, so its width and height print as 0 here.
	System.out.println("Video View width="+videoview.getWidth()+" Video Width Height="+videoview.getHeight());

	int width=getWidth();

	// 16:9 box at full display width, truncated by integer division: a display 1080 px wide gives
	// 1080*9/16 = 607 px.
	int height=((width*9)/16);
	int orientation=getResources().getConfiguration().orientation;
	
	RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, height);
	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
	layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	videoview.setLayoutParams(layoutParams);
	videoview.invalidate();
	
	System.out.println("Dimens are="+videoview.getLeft()+"  "+videoview.getTop()+"  "+getWidth()+"   "+(videoview.getTop()+(width*9)/16));
	
	title_previousPage.setText("Player");
	
	// Session values from the Login preferences; UserName is sent as UserEmail in the URL request.
	pref=getSharedPreferences("Login", MODE_PRIVATE);
	CourseVideoId=pref.getInt("CourseVideoId", 0);
	UserName=pref.getString("UserName", "");
	VendorId=pref.getInt("VendorId",0);
	
	
	icon_chapters=(ImageView)findViewById(R.id.icon_chapters);
	icon_home=(ImageView)findViewById(R.id.icon_home);
	layout_nextslide=(LinearLayout)findViewById(R.id.slide_next);
	text_numvideo=(TextView)findViewById(R.id.text_numvideo);
	layout_prevslide=(LinearLayout)findViewById(R.id.slide_prev);
	list_slides=(LinearLayout)findViewById(R.id.slides);
	layout_footer=(LinearLayout)findViewById(R.id.footerlayout);
	headerlayout=findViewById(R.id.headerlayout);
	layout_coursedetail=(RelativeLayout)findViewById(R.id.title_courses);
	
	text_slides=(TextView)findViewById(R.id.text_slides);
	text_nextslide=(TextView)findViewById(R.id.text_slidenext);
	text_prevslide=(TextView)findViewById(R.id.text_slideprev);
	
	text_videotitle=(TextView)findViewById(R.id.text_videostitle);
	text_chaptertitle=(TextView)findViewById(R.id.text_videotitle);
	
	// Starting in landscape hides the header and footer, the same as onConfigurationChanged does.
	if(orientation==Configuration.ORIENTATION_LANDSCAPE)
	{
		System.out.println("Orientation="+orientation);
		showDisplayinLandscape();
	}
	
	// On recreation the list and indexes come from the bundle, and the video's URL is requested
	// again, which also sets the titles.
	if(savedInstanceState!=null)
	{
		List_Index_Video=savedInstanceState.getInt("List_Index_Video");
		List_Index=savedInstanceState.getInt("List_Index");
	    VideoId=savedInstanceState.getInt("VideoId");
		ChapterName=savedInstanceState.getString("ChapterName");
		VideoResolution=savedInstanceState.getString("VideoResolution");
		// The saved list replaces the intent's, so a list downloaded before recreation is not
		// fetched again.
		list_availablevideos=(ArrayList<Pojo_AvailableVideos>)savedInstanceState.getSerializable("list_availablevideos");	
		m=new MyAsyncTask();
		m.execute();
	}
	
	
	else
	{
		Intent i=getIntent();
		List_Index=i.getIntExtra("List_Index", 0);
		List_Index_Video=i.getIntExtra("List_Index_Video", 0);
		ChapterName=i.getStringExtra("ChapterName");
		list_availablevideos=(ArrayList<Pojo_AvailableVideos>)i.getSerializableExtra("List_Videos");
		// With a list from the intent the position is known, so the URL can be requested at once.
		if(list_availablevideos!=null)
		{
			text_videotitle.setText(list_availablevideos.get(List_Index_Video).getVideo_title());
			text_numvideo.setText((List_Index_Video+1)+" of "+list_availablevideos.size());
			System.out.println("Video Id="+VideoId+" Videoresolution="+VideoResolution);
			VideoId=list_availablevideos.get(List_Index_Video).getVideoId();
			VideoResolution=list_availablevideos.get(List_Index_Video).getVideoResolution();
			
			m=new MyAsyncTask();
			m.execute();
		}
		
		else
		{
			// Without a list the videos are downloaded first; execute runs onPreExecute on this
			// thread before returning, so list_availablevideos is already an empty list for the
			// checks below.
			new DownloadXmls().execute();
		}
	}
	
	// Dims and disables Prev on the first video and Next on the last. With the empty list from
	// DownloadXmls the last index is -1, so only Prev is dimmed until the download finishes and
	// sets Next.
	if(List_Index_Video==0)
	{
		text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
		layout_prevslide.setEnabled(false);
	}
	if(List_Index_Video==list_availablevideos.size()-1)
	{
		text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
		layout_nextslide.setEnabled(false);
	}
	
	// A single video leaves nothing to choose, so the playlist entry is disabled.
	if(list_availablevideos.size()==1)
	{
		list_slides.setEnabled(false);
		text_slides.setTextColor(Color.parseColor("#b3b3b3"));
	}
	text_nextslide.setText("Next Video");
	text_prevslide.setText("Prev Video");
	text_slides.setText("Playlist");
	// Chapter numbers are shown one-based: List_Index 2 with chapter "Intro" reads "3. Intro".
	text_chaptertitle.setText((List_Index+1)+". "+ChapterName);
	
	list_slides.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The playlist screen gets the list and both positions; its choice comes back to
			// onActivityResult under request code 1.
			Intent i=new Intent(VideoWebView.this, Activity_AvailableVideos.class);
			i.putExtra("List_AvailableVideos",list_availablevideos);
			i.putExtra("Video_Index", List_Index_Video);
			i.putExtra("List_Index", List_Index);
			i.putExtra("ChapterName", ChapterName);
			startActivityForResult(i, 1);
			overridePendingTransition(R.anim.slider1,R.anim.slider2);
		}
	});
	
	title_previousPage.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	});
	icon_chapters.setVisibility(View.GONE);
	icon_home.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// CLEAR_TOP with SINGLE_TOP reuses a running HomePage and closes the activities above
			// it, this player included.
			Intent i=new Intent(VideoWebView.this,HomePage.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	});
	
	layout_nextslide.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
				// Leaving the first video re-enables Prev before the index moves. Example: with 3
				// videos at index 1, Next moves to 2, which is the last, so Next is dimmed and the
				// URL for index 2 is requested.
				if(List_Index_Video==0)
				{
					
					text_prevslide.setTextColor(Color.parseColor("#0055af"));
					layout_prevslide.setEnabled(true);
				}
			if(List_Index_Video <(list_availablevideos.size()-1))
			{
				List_Index_Video++;
				VideoId=list_availablevideos.get(List_Index_Video).getVideoId();
				VideoResolution=list_availablevideos.get(List_Index_Video).getVideoResolution();
				if(List_Index_Video==(list_availablevideos.size()-1))
				{
					text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
					layout_nextslide.setEnabled(false);
				}
				m=new MyAsyncTask();
				m.execute();
			}
			
		}
	});
	layout_prevslide.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Mirror of Next: leaving the last video re-enables Next, and reaching index 0 dims
			// Prev.
			if(List_Index_Video==list_availablevideos.size()-1)
			{
				
				text_nextslide.setTextColor(Color.parseColor("#0055af"));
				layout_nextslide.setEnabled(true);
			}
			if(List_Index_Video >= 1)
			{
				List_Index_Video--;
				VideoId=list_availablevideos.get(List_Index_Video).getVideoId();
				VideoResolution=list_availablevideos.get(List_Index_Video).getVideoResolution();
				if(List_Index_Video==0)
				{
					text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
					layout_prevslide.setEnabled(false);
				}
				m=new MyAsyncTask();
				m.execute();
			}
		}
	});
}
/**
 * Sends an authenticated GET to url and returns the body as text, or an empty string when the
 * reply has no body or the request throws. Both timeouts are 60 seconds. MyAsyncTask uses this;
 * DownloadXmls has its own version.
 */
private String executeHttpPost(String url){
	String result = "";
	
	HttpParams httpParameters=new BasicHttpParams();
	HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
	HttpConnectionParams.setSoTimeout(httpParameters,60000);	
	HttpClient httpClient = new DefaultHttpClient(httpParameters);
	HttpGet httpPost = new HttpGet(url);
	String userAgent = System.getProperty("http.agent");
	System.out.println("String userAgent =" + userAgent);
	try{
		
		
		// The Authorization header joins a fixed scheme word with the stored user name and session
		// id, separated by a colon.
		httpPost.addHeader("Authorization", "VMEdu " + pref.getString("UserName", "") + ":" + pref.getString("SessionId", ""));

		HttpResponse response = httpClient.execute(httpPost);
		Log.i("Response=", response.getEntity()+"Response aa");
		if (response.getEntity() != null) {
			result = EntityUtils.toString(response.getEntity());
			Log.i("Response=",  result+"Response aa");
	        }
		
	}
	catch(Exception e){
		System.out.println();
	}
	return result;
}

/**
 * Resizes the player when the activity receives orientation changes itself instead of being
 * recreated; any other orientation value changes nothing.
 */
@Override
public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
	{
		showDisplayinLandscape();
	}
	else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	{
		showDisplayinPortrait();
	}
}
/**
 * Display width in pixels for the current orientation, read from the default display.
 */
public int getWidth()
{
	Display display=getWindowManager().getDefaultDisplay();
	Point size=new Point();
	display.getSize(size);
	return size.x;
}
/**
 * Height counterpart of getWidth, used only for the landscape box.
 */
public int getHeight()
{
	Display display=getWindowManager().getDefaultDisplay();
	Point size=new Point();
	display.getSize(size);
	return size.y;
}
/**
 * Recomputes the full-width 16:9 box from the current width and shows the header, footer, video
 * title and course details that landscape hid.
 */
private void showDisplayinPortrait() {
	int width=getWidth();
	int height=((width*9)/16);
	RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, height);
	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
	layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	
	videoview.setLayoutParams(layoutParams);
	videoview.invalidate();
	layout_footer.setVisibility(View.VISIBLE);
	text_videotitle.setVisibility(View.VISIBLE);
	headerlayout.setVisibility(View.VISIBLE);
	layout_coursedetail.setVisibility(View.VISIBLE);
}
/**
 * Sizes the player to the whole display and hides the surrounding bars so the video fills the
 * screen.
 */
private void showDisplayinLandscape() {
	int width=getWidth();
	int height=getHeight();
	
RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, height);
	
	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
	layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	
	videoview.setLayoutParams(layoutParams);
	videoview.invalidate();
	layout_footer.setVisibility(View.GONE);
	text_videotitle.setVisibility(View.GONE);
	headerlayout.setVisibility(View.GONE);
	layout_coursedetail.setVisibility(View.GONE);
	
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Playback only restarts when the returned index differs from the current one. A result
	// without this extra counts as index 0. Prev and Next follow the new position.
	if(data!=null)
	if(data.getIntExtra("List_Index_Video",0)!=List_Index_Video)
	{
		System.out.println("Data Changed of Video in Activity Result Back"+List_Index_Video);
		List_Index_Video=data.getIntExtra("List_Index_Video",0);
		// The title is set here; the counter follows when MyAsyncTask finishes. Request and result
		// codes are not checked, so any returned index that differs switches the video.
		text_videotitle.setText(list_availablevideos.get(List_Index_Video).getVideo_title());
		VideoId=list_availablevideos.get(List_Index_Video).getVideoId();
		VideoResolution=list_availablevideos.get(List_Index_Video).getVideoResolution();
		// Both buttons are recomputed because the new index can lie anywhere in the list.
		text_prevslide.setTextColor(Color.parseColor(List_Index_Video==0 ? "#b3b3b3" : "#0055af"));
		layout_prevslide.setEnabled(List_Index_Video!=0);
		text_nextslide.setTextColor(Color.parseColor(List_Index_Video==list_availablevideos.size()-1 ? "#b3b3b3" : "#0055af"));
		layout_nextslide.setEnabled(List_Index_Video!=list_availablevideos.size()-1);
		m=new MyAsyncTask();
		m.execute();
	}
	super.onActivityResult(requestCode, resultCode, data);
}
/**
 * These lifecycle overrides only call through to the superclass.
 */
@Override
protected void onPause() {
	super.onPause();
}
@Override
protected void onSaveInstanceState(Bundle outState) {
	// Holds everything onCreate reads back on recreation: both indexes, VideoId, VideoResolution,
	// ChapterName and the list.
	outState.putInt("current_position", current_position);
	outState.putSerializable("list_availablevideos", list_availablevideos);
	outState.putInt("List_Index", List_Index);
	outState.putInt("List_Index_Video", List_Index_Video);
	outState.putInt("current_position", current_position);
	outState.putInt("VideoId", VideoId);
	outState.putString("VideoResolution", VideoResolution);
	outState.putString("videourl", videourl);
	outState.putString("ChapterName",ChapterName);
	
	System.out.println("Data Saved");
	super.onSaveInstanceState(outState);
}
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	
	super.onRestoreInstanceState(savedInstanceState);
}
@Override
protected void onStop() {
	super.onStop();
}
@Override
protected void onResume() {
	
	super.onResume();
}
@Override
protected void onStart() {

	super.onStart();
}
@Override
protected void onRestart() {
	super.onRestart();
}
/**
 * Downloads the chapter's video list when none was passed in, then requests the URL of the video
 * at List_Index_Video. Its result string is the HTTP status code, or "0" when no response arrived.
 */
class DownloadXmls extends AsyncTask<String,Void,String>
{

	@Override
	protected void onPreExecute() {
		// Cancelling the dialog, for example with Back, closes the player; touches outside it are
		// ignored.
		p=new ProgressDialog(VideoWebView.this);
		p.setCanceledOnTouchOutside(false);
		p.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		p.show();
		ErrorType=NoError;
		// Each run, a Retry included, starts from a fresh empty list, so a Retry does not append
		// to earlier entries.
		list_availablevideos=new ArrayList<Pojo_AvailableVideos>();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... urls) {
		int	responseCode =0;
		try {
			// Calls this class's own int-returning executeHttpPost, which hides the activity's
			// string-returning one.
			responseCode=executeHttpPost(getResources().getString(R.string.video_list_url));
       } catch (Exception e) {
           e.printStackTrace();
       }
		return String.valueOf(responseCode);
	}
	
	 /**
	  * Posts ChapterName and VideoCourseID as a form and fills list_availablevideos with one entry
	  * per object of the JSON array in the reply. Returns the status code; a thrown request sets
	  * ErrorType to NetworkError and a parse failure to Server_InternalError.
	  */
	 private int executeHttpPost(String url)  {
			int responseCode=0;
	    	HttpParams httpParameters=new BasicHttpParams();
	    	HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
	    	HttpConnectionParams.setSoTimeout(httpParameters,60000);	
		    HttpClient httpClient = new DefaultHttpClient(httpParameters);
		    HttpPost httpPost = new HttpPost(url);
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    nameValuePairs.add(new BasicNameValuePair("ChapterName",ChapterName));
		    nameValuePairs.add(new BasicNameValuePair("VideoCourseID",CourseVideoId+""));
		    try {
		    	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    } catch (Exception e) 
		    {
		    	// A form that cannot be encoded is only logged, and the POST goes out without a
		    	// body.
		    	e.printStackTrace();
		    }
						    
		   String result = ""; 
           try
           {
        	   String loginInfo = "VMEdu " + pref.getString("UserName", "") + ":" + pref.getString("SessionId", "");
         	   httpPost.addHeader("Authorization", loginInfo);

        	    HttpResponse response = httpClient.execute(httpPost);
           		// The code is recorded before the body is read, so a non-200 body is still parsed,
           		// though onPostExecute then rejects it.
           		responseCode= response.getStatusLine().getStatusCode();
           		Log.i("Response code=", response.getStatusLine().getStatusCode()+"aa");
           		Log.i("Response=", response.getEntity()+"Response aa");
            	
    		   	HttpEntity httpEntity = response.getEntity();	
    		   	if (httpEntity != null) 
    		   	{
		            result = EntityUtils.toString(httpEntity);
		            Log.i("Response=",  result+"Response aa");
 		            try{
  		            	// Each object needs all five keys; a missing one stops parsing there and
  		            	// keeps the videos already added.
  		            	JSONArray jsonarray=new JSONArray(result);
  		            	for(int j=0;j<jsonarray.length();j++)
  		            	{
  		            		JSONObject jsonobj=jsonarray.getJSONObject(j);
  		            		Pojo_AvailableVideos obj_availblevideos=new Pojo_AvailableVideos();
  		            		obj_availblevideos.setPlay_duration(jsonobj.getString("VideoDuration"));
	  		            	obj_availblevideos.setVideo_title(jsonobj.getString("VideoName"));
	  		            	obj_availblevideos.setVideoResolution(jsonobj.getString("VideoResolution"));
	  		            	obj_availblevideos.setVideoId(jsonobj.getInt("VideoID"));
	  		            	obj_availblevideos.setImg_thumbnail(jsonobj.getString("VideoThumbnails"));
  		            		list_availablevideos.add(obj_availblevideos);
  		            	}
  		            	}catch(Exception ex){
  		            		ErrorType=Server_InternalError;
  		            	}
 		            }
             	
            }catch (Exception e) {
            	ErrorType=NetworkError;
	        }
		   return responseCode;
	    }
	 
	@Override
	protected void onProgressUpdate(Void... values) {
	
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(String result) {
	
		
		Log.i("Response code=", result);
		
		
		// The shared progress dialog is closed before either branch.
		p.dismiss();
		
		// This is a substring match on the status text, so only "200" passes in practice. A 200
		// whose list lacks the video counts as an error.
		if(result.contains("200") && List_Index_Video<list_availablevideos.size())
		{
			// Reaching the last video here dims Next; Prev keeps the state onCreate gave it.
			if(List_Index_Video==list_availablevideos.size()-1)
			{
				text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
				layout_nextslide.setEnabled(false);
			}
			VideoId=list_availablevideos.get(List_Index_Video).getVideoId();
			VideoResolution=list_availablevideos.get(List_Index_Video).getVideoResolution();
			text_videotitle.setText(list_availablevideos.get(List_Index_Video).getVideo_title());
			text_numvideo.setText((List_Index_Video+1)+" of "+list_availablevideos.size());
			System.out.println("Video Id="+VideoId+" Videoresolution="+VideoResolution);
			m=new MyAsyncTask();
			m.execute();
			
		}
		else{
			// Any failure other than the network, including a reply without the video, shows
			// "Error".
			if(ErrorType==NetworkError)
			{
				showDialog("No Network Connection");
				
			}
			else
			{
				showDialog("Error");
			  
			}
		}
		
		super.onPostExecute(result);
	}
}
/**
 * Shows message with a Retry button that downloads the list again, also when the failure came from
 * a URL request.
 */
public void showDialog(String message)
{
AlertDialog.Builder b=new AlertDialog.Builder(VideoWebView.this);
b.setMessage(message);
b.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		d.dismiss();
		new DownloadXmls().execute();
	}
});
 d=b.create();
d.show();
}
/**
 * Requests the playback URL for VideoId and loads it into the WebView, with its own progress
 * dialog meanwhile. The counter and title are refreshed from List_Index_Video when the reply
 * arrives.
 */
public class MyAsyncTask extends AsyncTask<Void, String, String> {
    /**
     * Hides the activity's p, so this dialog and the download's do not overwrite each other.
     */
    ProgressDialog p;
	
	@Override
	protected void onPreExecute() {
		p=new ProgressDialog(VideoWebView.this);
		p.setCanceledOnTouchOutside(false);
		p.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			finish();
			}
		});
		p.show();
		super.onPreExecute();
	}

	
	@Override
	protected String doInBackground(Void... params) {
			
		// UserName is URL encoded, so reserved characters reach the server as they are stored.
		String strResult=executeHttpPost(getResources().getString(R.string.Video_Url)+"VideoID="+VideoId+"&UserEmail="+Uri.encode(UserName)+"&VendorID="+VendorId);
		System.out.println(getResources().getString(R.string.Video_Url)+"VideoID="+VideoId+"&UserEmail="+UserName+"&VendorID="+VendorId);
		System.out.println(strResult);
		
		return strResult;
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		p.dismiss();

		// A failed request returns an empty string, so lastIndexOf("") is 0 and substring(1, -1)
		// throws, which leads to the Error dialog; a reply of just two quotes gives an empty URL
		// that is not loaded.
		try {
			videoview.requestFocus();
			text_numvideo.setText((List_Index_Video+1)+" of "+list_availablevideos.size());
			text_videotitle.setText(list_availablevideos.get(List_Index_Video).getVideo_title());
			// the response is a quoted string; strip the first and last character
			videourl=result.substring(1, result.lastIndexOf("")-1);
			System.out.println("videourl="+videourl);
			// Only http and https URLs are loaded; any other text is ignored without a dialog.
			if(URLUtil.isNetworkUrl(videourl))
			{
				videoview.loadUrl(videourl);
			}
		} catch (Exception e) {
			showDialog("Error");
		}
			
		
		super.onPostExecute(result);
	}
}

}

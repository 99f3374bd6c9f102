/*
 * Shows the videos of one chapter of a course: it fetches the chapter's video list from the
 * server, lists each video with its duration, thumbnail and completion percentage, and shows the
 * chapter's average completion in a course progress bar. The chapter is chosen by List_Index into
 * list_chapterlist, which comes from the launching intent or from saved state. retry() builds the
 * request from that index and the ids read from the "Login" preferences, and the callback parses
 * the JSON, fills list_availableVideos and installs an adapter that reads that list directly.
 * Tapping a video opens the player with the whole list and position, and the chapters icon opens a
 * chapter picker whose returned index triggers a reload. While MyService_Video is running, a
 * receiver registered in onResume listens for the player's action; when a network is connected it
 * posts the stored progress to the server, stops the service and shows the new percentage.
 */
package com.ixvozo.institute;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.util.ApiResultCallback;
import com.util.Pojo_AvailableVideos;
import com.util.Pojo_ChaptersList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_VideosList extends AbsListViewBaseActivity1
{
	ListView list_videos;
	LinearLayout layout_retry;
	int NetworkError=1,NoError=0,Server_InternalError=2;
	/**
	 * Starts as NoError and is set to Server_InternalError when fetchChaptersFromjson cannot parse
	 * the response.
	 */
	int ErrorType=NoError;
	UILApplication application;
	// create LongRunningMethod
	LongRunningOperationPost longtask_postscorm;
	ApiResultCallback callback_postscorm;
	ApiResultCallback callback;
	// variables
	int customerCourseId,CourseVideoId,UserId,CourseId,LanguageId;
	Pojo_AvailableVideos pojo;
	View seperatorbelowlist;
	/**
	 * Running sum and count of each video's Completed value, reset at the start of every parse;
	 * averagepercentage is their rounded quotient, e.g. 40, 100 and 75 give 215/3 = 71.67, which
	 * rounds to 72.
	 */
	int totalpercentage=0,averagepercentage,totalvideos=0;
	View footerView;
	/**
	 * retry() replaces this with a new empty list before each request, and the adapter reads it
	 * for both count and rows, so it must be filled before the adapter is set.
	 */
	ArrayList<Pojo_AvailableVideos> list_availableVideos;
	ArrayList<Pojo_ChaptersList> list_chapterlist;
	/**
	 * List_Index selects the current chapter in list_chapterlist; List_Index_Old is the index last
	 * loaded, compared with the index returned by the chapter picker so an unchanged choice does
	 * not reload.
	 */
	int List_Index,List_Index_Old;
	// Imageloader
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	// layout_progressbar
	View layout_progress;
	// create layout viewholders
	TextView title_previousPage,text_numvideos,text_noResult,text_percentagecomplete;
	ImageView image_iconinfo,icon_chapters,icon_home;
	Button btn_retry;
	ProgressBar progressbar,progressbar_course;
	TextView text_projectName,text_retry;
	// intent
	Intent in;
	/**
	 * Footer text from the launching intent; showListView adds it below the list unless it is
	 * null, the text "null" or empty.
	 */
	String Footer;
	SharedPreferences pref;
	// create tracker
	Tracker tracker;
	// adding builder
	AlertDialog.Builder ab;
	Dialog d;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		application=UILApplication.getInstance();
		// change locale
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.fragment_videoslist);
		// get shared preference
		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
		// Each id defaults to 0 when absent except LanguageId, which defaults to 1; all five are
		// sent in the video list query.
		customerCourseId = pref.getInt("customerCourseId", 0);
		CourseVideoId = pref.getInt("CourseVideoId", 0);
		CourseId = pref.getInt("CourseId", 0);
		UserId = pref.getInt("UserId", 0);
		LanguageId = pref.getInt("LanguageId", 1);
		in = getIntent();
		Footer=in.getStringExtra("Footer");
		// create UI objects
		layout_progress=findViewById(R.id.layout_progressinfo);
		layout_retry=(LinearLayout)layout_progress.findViewById(R.id.layout_retry);
		progressbar=(ProgressBar)layout_progress.findViewById(R.id.progressBar1);
		btn_retry = (Button)layout_progress.findViewById(R.id.btn_retry);
		text_retry=(TextView)layout_progress.findViewById(R.id.text_retry);
		progressbar_course=(ProgressBar)findViewById(R.id.progressbar);
		text_percentagecomplete=(TextView)findViewById(R.id.text_percentagecomplete);
		seperatorbelowlist=findViewById(R.id.seperatorbelowlist);
		text_noResult=(TextView)findViewById(R.id.text_nofound);
		text_numvideos=(TextView)findViewById(R.id.text_numchapters);
		text_projectName=(TextView)findViewById(R.id.text_courseName);
		// initialize view holders
		title_previousPage=(TextView)findViewById(R.id.title_previousPage);
		icon_chapters=(ImageView)findViewById(R.id.icon_chapters);
		icon_home=(ImageView)findViewById(R.id.icon_home);
		// title previous page
		title_previousPage.setText(getResources().getString(R.string.title_videolistpage));
		list_videos=(ListView)findViewById(R.id.list_videos);
		/** Get the app-level Tracker instance from the UILApplication. */
	    tracker = ((UILApplication) getApplication()).getTracker(UILApplication.TrackerName.APP_TRACKER);
	    /** Set screen name. */
	    tracker.setScreenName("Videos");
	    /** Send a screen view for the "Videos" screen. */
	    tracker.send(new HitBuilders.ScreenViewBuilder().build());
	    // create callback
		callback=new ApiResultCallback() 
		{
			@Override
			public void getResult_Callback(String result, int resultcode)
			{
				// A result of "error" is treated as no network and shows the retry panel, while
				// any other result with a non-200 code shows the generic error message.
				if(result.equals("error"))
				{
					showRetry(getResources().getString(R.string.alert_nonetwork));
				}
				else
				{
					if(resultcode==200)
					{
						// Parsing appends to the list that retry() emptied and recomputes the
						// totals; on a parse failure it shows the retry panel itself.
						fetchChaptersFromjson(result);
						if(list_availableVideos.size()>0)
						{
							// Picks the count label; with a non-empty chapter list, one video
							// takes the singular string and more take the plural, e.g. 3 videos
							// give 3 followed by the plural title.
							if(list_chapterlist.size()==0)
								text_numvideos.setText(list_availableVideos+" "+getResources().getString(R.string.title_videos));
							else if(list_availableVideos.size()==1)
								text_numvideos.setText(list_availableVideos.size()+" "+getResources().getString(R.string.title_video));
							else
								text_numvideos.setText(list_availableVideos.size()+" "+getResources().getString(R.string.title_videos));
							// calculate average percentage
							averagepercentage=Math.round((float)totalpercentage/(float)totalvideos);
							// Draws the average in the course bar, switching to the finished style
							// at 98 or more.
							updateProgress();
							// show list view
							showListView();	
							// The adapter is created only after parsing because it reads
							// list_availableVideos by reference for its count and rows.
							Adapter_EnrolledCouses adapter=new Adapter_EnrolledCouses(Activity_VideosList.this, R.layout.list_enrolledcoursepattern);
							list_videos.setAdapter(adapter);
						}
						else
							showNoChapterAvailable();						
					}
					else
					{
						showRetry(getResources().getString(R.string.alert_error));
					}
				}				
			}
		};
		btn_retry.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				retry();
			}
		});
		// After recreation the chapter list and indices come from the bundle written in
		// onSaveInstanceState; on first launch they come from the intent, where List_Index
		// defaults to 0. Videos are not saved, so either path reloads them from the server.
		if(savedInstanceState!=null)
		{
			List_Index=savedInstanceState.getInt("List_Index");
			List_Index_Old=savedInstanceState.getInt("List_Index_Old");
			list_chapterlist=(ArrayList<Pojo_ChaptersList>) savedInstanceState.getSerializable("list_chapterlist");
			// The title shows the chapter's one-based position, e.g. index 2 is shown as 3.
			// followed by the area title.
			text_projectName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
			retry();
		}
		else
		{
			List_Index=in.getIntExtra("List_Index", 0);
			List_Index_Old=List_Index;
			list_chapterlist=(ArrayList<Pojo_ChaptersList>) in.getSerializableExtra("list_chapterlist");
			text_projectName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
			retry();
		}
		// Thumbnails are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel
		// instead of four for ARGB_8888, and shown with a 300 ms fade; an empty or failed URI
		// shows the placeholder.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.place_holder)
		.showImageOnFail(R.drawable.place_holder)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		 /** set on item click listener. */
		list_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Positions past the last video belong to the footer view that showListView may
				// add, so taps on it are ignored.
				if (position >= list_availableVideos.size()) return;
				Intent intent=new Intent(Activity_VideosList.this, Activity_VideoPlayer_Subtitles.class);
				// The player gets the whole list and the tapped position, plus the chapter's
				// title, id and object id; request code 1 sends its returned data to the reload
				// branch of onActivityResult.
				intent.putExtra("List_Videos", list_availableVideos);
				intent.putExtra("List_Index", List_Index);
				intent.putExtra("List_Index_Video", position);
				intent.putExtra("ChapterName", list_chapterlist.get(List_Index).getAreaTitle());
				intent.putExtra("ChapterId", list_chapterlist.get(List_Index).getChapterId());
				intent.putExtra("ObjectId", list_chapterlist.get(List_Index).getObjectId());
				 /** send event details. */
				tracker.send(new HitBuilders.EventBuilder().setCategory("Videos List").setAction("Video Selected").setLabel(pref.getString("UserName", "") + pref.getString("ProviderName", "") + pref.getString("CourseName", "") + text_projectName.getText().toString() + list_availableVideos.get(position).getVideo_title()).build());
				startActivityForResult(intent, 1);
			}
		});
		 /** set click listener. */
		icon_chapters.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Start activity to call list of chapters
				Intent intent=new Intent(Activity_VideosList.this, Activity_ListOfChapters.class);
				intent.putExtra("List_Index", List_Index);
				intent.putExtra("list_chapterlist", list_chapterlist);
				// Request code 2 is handled in onActivityResult, which reloads only if the picked
				// chapter index differs from the one last loaded.
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slider1, R.anim.slider2);
			}
		});
		/** set click listener. */
		icon_home.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Start the home page
				Intent intent=new Intent(Activity_VideosList.this, HomePage.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing HomePage instance and finishes
				// the activities above it, rather than stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		// Like onBackPressed, this puts the current List_Index on the launching intent and sets
		// result code 1 so the caller can follow chapter changes made here.
		title_previousPage.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// send the current chapter index back to calling activity
				if(in!=null)
				{
					// put extra data in intent
					in.putExtra("List_Index", List_Index);
					// set result of intent
					setResult(1, in);
				}
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}
	/**
	 * Expects a JSON array of video objects; each must carry every key read below, or getString or
	 * getInt throws and control jumps to the catch, keeping the videos added before the failing
	 * one. Completed feeds both the shown percentage and the average.
	 */
	protected void fetchChaptersFromjson(String json) 
	{
		try 
		{
			averagepercentage=0;
			totalvideos=0;
			totalpercentage=0;
			JSONArray jarray = new JSONArray(json);
			for (int index = 0; index < jarray.length(); index++) 
			{
				JSONObject jobj = jarray.getJSONObject(index);
				pojo=new Pojo_AvailableVideos();
				pojo.setPlay_duration(jobj.getString("VideoDuration"));
				pojo.setVideo_title(jobj.getString("VideoName"));
				pojo.setVideoResolution(jobj.getString("VideoResolution"));
				pojo.setVideoId(jobj.getInt("VideoID"));
				pojo.setImg_thumbnail(jobj.getString("VideoThumbnails"));
				pojo.setSrtFile_Url(jobj.getString("SRTFileName"));
				pojo.setVttFile_Url(jobj.getString("VTTFileName"));
				pojo.setCompleted(jobj.getInt("Completed"));
				pojo.setProgressed(jobj.getInt("Progressed"));
				pojo.setProgresstodisplay(pojo.getCompleted());
				pojo.setObjectId(jobj.getInt("ObjectID"));
				totalpercentage+=jobj.getInt("Completed");
				totalvideos++;
				list_availableVideos.add(pojo);
			}
			// With an empty array this is 0/0, which is NaN as a float, and Math.round(NaN)
			// returns 0, so the average becomes 0.
			averagepercentage=Math.round((float)totalpercentage/(float)totalvideos);
			System.out.println("averagepercentage: "+averagepercentage);
		} 
		catch (Exception e) 
		{
			showRetry("Error");
			ErrorType=Server_InternalError;
		}
	}
	/**
	 * Shows the list with a separator below it and an adapter using the list_contentunderchapter
	 * row layout, or the no-data panel and no separator when there are no videos.
	 */
	private void showseperator() 
	{
		showListView();
		if(list_availableVideos.size()>0)
		{
			showListView();
			seperatorbelowlist.setVisibility(View.VISIBLE);
			Adapter_EnrolledCouses adapter=new Adapter_EnrolledCouses(Activity_VideosList.this, R.layout.list_contentunderchapter);
			list_videos.setAdapter(adapter);
		}			
		else
		{
			showNoChapterAvailable();
			seperatorbelowlist.setVisibility(View.GONE);
		}
	}
	/**
	 * Stores the current List_Index on the launching intent with result code 1 before finishing,
	 * so the caller learns which chapter was shown last.
	 */
	@Override
	public void onBackPressed() 
	{
		// send the current chapter index back to calling activity
		if(in!=null)
		{
			// put extra data in intent
			in.putExtra("List_Index", List_Index);
			// set result of intent
			setResult(1, in);
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Code 2 comes from the chapter picker and reloads only when the index changed; any other
		// code, such as 1 from the player, reloads whenever data is returned, using the index it
		// carries.
		if(requestCode==2)
		{
			if(data!=null)
			{
				// check if index has changed or not
				List_Index=data.getIntExtra("List_Index", 0);
				if(List_Index!=List_Index_Old)
				{
					// retry() reads List_Index, so the new index is assigned before the reload
					// starts.
					retry();
					List_Index_Old=List_Index;
					text_projectName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
				}
			}
		}
		else
		{
			if(data!=null)
			{
				// refresh activity
				List_Index=data.getIntExtra("List_Index", 0);
				retry();
				List_Index_Old=List_Index;
				text_projectName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    public void onItemClick(int position) 
    {
        Toast.makeText(this, "Image URL : " + position, Toast.LENGTH_LONG).show();
    }
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener 
	{
		/**
		 * Static, so a URI faded in once is not animated again in later activity instances while
		 * the class stays loaded; the synchronized wrapper guards concurrent contains and add
		 * calls.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
		{
			if (loadedImage != null) 
			{
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) 
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/** Adapter starts here. */
	public class Adapter_EnrolledCouses extends ArrayAdapter<ArrayList<Pojo_AvailableVideos>> 
	{
		Context context;
		/**
		 * The row layout passed here goes only to the ArrayAdapter base; getView below always
		 * inflates list_videoslist instead.
		 */
		public Adapter_EnrolledCouses(Context context, int pattern_xml) 
		{
			super(context, pattern_xml);
			this.context=context;
		}
		@Override
		public int getPosition(ArrayList<Pojo_AvailableVideos> item) 
		{
			return super.getPosition(item);
		}
		@Override
		public int getCount()
		{
			// The count comes from the activity's list, not from the ArrayAdapter's own storage,
			// which nothing here fills.
			return list_availableVideos.size();
		}
		/**
		 * Inflates a fresh row on each call and fills it from the video at position; a completion
		 * of exactly 100 turns the percentage green, anything else uses the normal colour.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// craete viewholder object
			ViewHolder holder=new ViewHolder();
			View rowview= LayoutInflater.from(context).inflate(R.layout.list_videoslist, null);
			// initialize the views
			holder.img_thumbnail=(ImageView)rowview.findViewById(R.id.img_video);
			holder.text_videotitle=(TextView)rowview.findViewById(R.id.text_videoTitle);
			holder.text_playduration=(TextView)rowview.findViewById(R.id.text_playduration);
			holder.text_percentagecomplete=(TextView)rowview.findViewById(R.id.text_percentagecomplete);
			rowview.setTag(holder);
			holder.text_playduration.setText(list_availableVideos.get(position).getPlay_duration());
			holder.text_videotitle.setText(list_availableVideos.get(position).getVideo_title());
			// progress to display
			if(list_availableVideos.get(position).getProgresstodisplay()==100)
				holder.text_percentagecomplete.setTextColor(getResources().getColor(R.color.color_xsmall_green));
			else
				holder.text_percentagecomplete.setTextColor(getResources().getColor(R.color.color_xsmall));
			holder.text_percentagecomplete.setText(list_availableVideos.get(position).getProgresstodisplay()+"%");
			// Loads the thumbnail asynchronously with the shared options, and the listener fades
			// it in on its first display.
			imageLoader.displayImage(list_availableVideos.get(position).getImg_thumbnail(),holder.img_thumbnail,options,animateFirstListener);
			return rowview;
		}
		/** Create ViewHolder Class. */
		private class ViewHolder
		{
			TextView text_videotitle,text_playduration;
			ImageView img_thumbnail;
			TextView text_certificationprovider;
			TextView text_percentagecomplete;
		}
	}
	/** Broadcast Method. */
			private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
			{
				@Override
				public void onReceive(Context context, Intent intent) 
				{
					// Acts only when the connectivity service exists and an active network is
					// connected; it then posts the stored progress and, through updateDate, stops
					// the service and unregisters this receiver.
					ConnectivityManager conn = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conn == null) 
					{
						return;
					}
					NetworkInfo info = conn.getActiveNetworkInfo();
					if (info != null && info.isConnected()) 
					{
						updateDB();
						updateDate();
					}
				}
			};
			@Override
			protected void onPause() {
				// The receiver from onResume goes with the screen, unless updateDate already removed it;
				// onResume registers it again while the service runs.
				Utils.unregisterReceiver(this, broadcastReceiver);
				super.onPause();
			}
		/** OnResume Method. */
			@Override
			public void onResume()
			{
				
				// The receiver is registered only while MyService_Video runs, and the course
				// percentage is shown as 0 until the receiver updates it.
				if(isServiceRunning())
				{
					System.out.println("Service Video Running >>>>>>>>>>>>>>>>>>>>>> ");
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.smstudy.Activity_VideoPlayer_Subtitles"); 
					registerReceiver(broadcastReceiver, filter);
					text_percentagecomplete.setText("0"+getResources().getString(R.string.text_percentagecomplete));
				}
				else
				{
					System.out.println("Service Video Stopped >>>>>>>>>>>>>>>>>>>>. ");
				}
				super.onResume();
				
			}
		/** Service Checker Method. */
			private boolean isServiceRunning() {
				System.out.println("Checking Service >>>>>>>>>>>>>>>>> ");
		        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		        // Scans running services for MyService_Video's class name; Integer.MAX_VALUE asks
		        // for every running service, and the scan stops at the first match.
		        for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) 
		        {
		        	System.out.println("Service Name >>>>>>>>>>>>>>>>>> "+service.service.getClassName());
		            if (MyService_Video.class.getName().equals(service.service.getClassName())) 
		            {
		            	System.out.println("Started >>>>>>>>>>>>>>>>>>> ");
		                return true;
		            }
		        }
		        System.out.println("Stopped >>>>>>>>>>>>>>>>>>>>>. ");
		        return false;
		    }
		/** Update DB Method. */
		    private void updateDB() 
		    {
				/** Add parameters. */
		    	List<NameValuePair> params_postscorm = new ArrayList<NameValuePair>(2);
				// Customer and user ids are reread from preferences, while course and language ids
				// come from the fields loaded in onCreate and the chapter id from the current
				// chapter.
				params_postscorm.add(new BasicNameValuePair("CustomerCourseId", ""+pref.getInt("customerCourseId", 0)));
				params_postscorm.add(new BasicNameValuePair("CustId", ""+pref.getInt("UserId", 0)));
				params_postscorm.add(new BasicNameValuePair("CourseId", ""+CourseId));
				params_postscorm.add(new BasicNameValuePair("LanguageId", ""+LanguageId));
				
				params_postscorm.add(new BasicNameValuePair("ChapterId", ""+list_chapterlist.get(List_Index).getChapterId()));
				params_postscorm.add(new BasicNameValuePair("ObjectTypeId", "1"));
				// Object id and progress values are read from the application object, not from
				// this screen's video list.
				params_postscorm.add(new BasicNameValuePair("ObjectId", ""+application.getObjectId()));
				
				params_postscorm.add(new BasicNameValuePair("Progressed", ""+application.getProgressCompleted()));
				params_postscorm.add(new BasicNameValuePair("Completed", ""+application.getCompleted()));
				
				callback_postscorm=new ApiResultCallback() {
					
					@Override
					public void getResult_Callback(String result, int resultcode) {
						System.out.println("CallbackPostscorm="+result);
						if(result.equals("error"))
						{
							System.out.println(">>>>>>>>>>>>>>>>>>>>>. No Network Connection >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
							
						}
						else
						{
							if(resultcode==200)
							{
								System.out.println("Result="+result+" Resultcode="+resultcode);
								}
							else
							{
								System.out.println("Error occurred");
							}
						}
					}
				};
		    	longtask_postscorm=new LongRunningOperationPost(this, callback_postscorm, getResources().getString(R.string.App_Server)+getResources().getString(R.string.Scorm_postURL), params_postscorm);
				// The post runs only for a positive object id; zero or less skips it and only
				// logs.
				if(application.getObjectId()>0)
					longtask_postscorm.execute();
				else
				{
					System.out.println("Object id is negative");
				}
		    }
		/** Update Date Method. */
		    private void updateDate() 
		    {
		    	// Shows the progress held by the application object, then stops the service and
		    	// unregisters the receiver, so each registration leads to at most one post.
		    	text_percentagecomplete.setText(application.getProgressCompleted()+getResources().getString(R.string.text_percentagecomplete));
				stopService(new Intent(getApplicationContext(), MyService_Video.class));
				unregisterReceiver(broadcastReceiver);
		    }
		/** ShowDialog Method */
			public void show_dialog(String msg, String alert_type)
			{
				ab=new AlertDialog.Builder(this);
				ab.setTitle(alert_type+" !!");
				ab.setMessage(msg);
				ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// OK dismisses the dialog and then goes back, which also returns
						// List_Index to the caller.
						d.dismiss();
						onBackPressed();
					}
				});
				d=ab.create();
				d.show();
			}
	    /** On Save Instance state. */
	  	@Override
	  	public void onSaveInstanceState(Bundle savedInstanceState) 
	  	{
	  	  // Save UI state changes to the savedInstanceState.
	  	  // This bundle will be passed to onCreate if the process is
	  	  // killed and restarted.
	  		savedInstanceState.putInt("List_Index", List_Index);
	  		savedInstanceState.putInt("List_Index_Old", List_Index_Old);
	  		// The chapter list is saved whole because onCreate needs it to show the title and to
	  		// build the request after recreation.
	  		savedInstanceState.putSerializable("list_chapterlist", list_chapterlist);
	  	  super.onSaveInstanceState(savedInstanceState);
	  	}
	    /** Show Progressbar method. */
	  	public void showProgressBar()
		{
			// Hides the list and the retry row, leaving only the spinner visible in the progress
			// panel.
			layout_progress.setVisibility(View.VISIBLE);
			list_videos.setVisibility(View.GONE);
			progressbar.setVisibility(View.VISIBLE);
			layout_retry.setVisibility(View.GONE);
		}
	  	/** Show Retry Method. */
		public void showRetry(String text)
		{
			// Keeps the spinner visible together with the message and the retry button.
			layout_progress.setVisibility(View.VISIBLE);
			list_videos.setVisibility(View.GONE);
			progressbar.setVisibility(View.VISIBLE);
			layout_retry.setVisibility(View.VISIBLE);
			text_retry.setText(text);
			btn_retry.setVisibility(View.VISIBLE);
		}
		/** Show NoChapterAvailable Method. */
		public void showNoChapterAvailable()
		{
			// Same panel without spinner or retry button, showing the no-data message.
			layout_progress.setVisibility(View.VISIBLE);
			list_videos.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			layout_retry.setVisibility(View.VISIBLE);
			text_retry.setText(getResources().getString(R.string.alert_nodatafound));
			btn_retry.setVisibility(View.GONE);
		}
		/** Show ListView Method. */
		public void showListView()
		{
			if(Footer!=null && !Footer.equals("null") && !Footer.equals(""))
			{
				// The footer is added at most once, guarded by the footer count, because
				// showListView runs after every successful load.
				if(list_videos.getFooterViewsCount()==0)
				{
					// Inflate the footer view
					footerView = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);							
					TextView text_description=(TextView)footerView.findViewById(R.id.footer_text);
					text_description.setText(Footer);
					// Add footer view to your list
					list_videos.addFooterView(footerView);
				}
			}
			layout_progress.setVisibility(View.GONE);
			list_videos.setVisibility(View.VISIBLE);
		}
		/** Retry method. */
		public void retry()
		{
			// re-initialize array of objects
			list_availableVideos=new ArrayList<Pojo_AvailableVideos>();
			// show progressbar
			showProgressBar();
			// Cancels any request still pending before starting the one for the current chapter.
			if(longtask!=null)
				longtask.cancel(true);
			// The query carries the five ids, e.g.
			// customerCourseId=5&custId=9&courseId=3&languageId=1&chapterId=12, appended to the
			// server base and video list path strings.
			longtask=new LongRunningOperationTask(this, callback, getResources().getString(R.string.App_Server)+getResources().getString(R.string.video_list_url)+"customerCourseId="+customerCourseId+"&custId="+UserId+"&courseId="+CourseId+"&languageId="+LanguageId+"&chapterId="+list_chapterlist.get(List_Index).getChapterId());
			System.out.println(getResources().getString(R.string.App_Server)+getResources().getString(R.string.video_list_url)+"customerCourseId="+customerCourseId+"&custId="+UserId+"&courseId="+CourseId+"&languageId="+LanguageId+"&chapterId="+list_chapterlist.get(List_Index).getChapterId());
			longtask.execute();
		}
		LongRunningOperationTask longtask;
		@Override
		protected void onDestroy() 
		{
			// Cancels the pending request when the screen is destroyed.
			if(longtask!=null)
				longtask.cancel(true);
			super.onDestroy();
		}
		private void updateProgress() 
		{
			// An average of 98 or more counts as finished: the bar switches to the success
			// drawable and shows 100, so 98 is shown as 100 while 97 stays 97.
			if(averagepercentage>=98)
			{
				// set progress like success
				progressbar_course.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_success));
				progressbar_course.setProgress(100);
				text_percentagecomplete.setText("100"+getResources().getString(R.string.text_percentagecomplete));
			}
			else
			{
				progressbar_course.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_progress));
				progressbar_course.setProgress(averagepercentage);
				text_percentagecomplete.setText(averagepercentage+getResources().getString(R.string.text_percentagecomplete));
			}
				
		}
}

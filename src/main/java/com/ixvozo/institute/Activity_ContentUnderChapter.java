/*
 * Shows the study materials of one course chapter and opens the matching screen for each. retry
 * builds a GET URL from the "Login" preferences and the current chapter, and runs it through
 * LongRunningOperationTask. callback passes the JSON reply to fetchChaptersFromjson, which fills
 * up to five list entries (videos, study guides, chapter test, terms, flashcards) and an average
 * completion for the progress bar. The chapter list and List_Index come from the launching intent
 * or from saved state. Screens started for a result send back List_Index, and onActivityResult
 * reloads from that. While the study-guide service runs, a broadcast receiver posts stored
 * progress once a network is connected.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.util.Adapter_ContentUnderChapter;
import com.util.ApiResultCallback;
import com.util.EnrolledCourses_ClickListener;
import com.util.Pojo_AvailableVideos;
import com.util.Pojo_ChaptersList;
import com.util.Pojo_ContentUnderChapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_ContentUnderChapter extends Activity {

	/**
	 * Entries shown in the list view, in display order; item clicks index straight into it, so it
	 * must stay in step with the adapter.
	 */
	ArrayList<Pojo_ContentUnderChapter> list_contentUnderChapter;
	ListView listview_contentunderchapter;
	Adapter_ContentUnderChapter adapter;

	LinearLayout layout_retry;
	ProgressBar progressbar;
	Button btn_retry;
	TextView text_retry;

	ProgressBar progressbar_course;
	View layout_progress,seperatorbelowlist;
	TextView title_previousPage,text_percentagecomplete;
	TextView text_courseName, text_numberRecord;

	EnrolledCourses_ClickListener listview_click;
	Context con;

	/**
	 * The IDs come from the "Login" preferences in onCreate and fall back to 0 when a key is
	 * absent; chapterId is instead taken from list_chapterlist at List_Index. activityDestroyed is
	 * set to 1 when the screen leaves with a result.
	 */
	int customerCourseId, UserId, CourseId, LanguageId, chapterId, VendorId,
			CertificationId, CourseVideoId,activityDestroyed = 0;

	/**
	 * Request codes for startActivityForResult: 2 for the chapter picker and 1 for content
	 * screens; onActivityResult treats only the picker code specially.
	 */
	int Flag_ActivityChapterChange, Flag_ActivityBack;

	Pojo_AvailableVideos pojo_availableVideos;
	ArrayList<Pojo_AvailableVideos> list_availableVideos;

	ArrayList<Pojo_ChaptersList> list_chapterlist;
	/**
	 * List_Index is the current chapter's position in list_chapterlist; List_Index_Old is the
	 * position whose content was last requested, so a picker result with the same index skips a
	 * reload.
	 */
	int List_Index, List_Index_Old;

	/**
	 * One entry per material type, created fresh in each parse so values from the previous chapter
	 * never carry over.
	 */
	Pojo_ContentUnderChapter pojo, pojo_terms, pojo_chaptertest,
			pojo_studyguides, pojo_videos, pojo_flashcard;
	ApiResultCallback callback, callback_postscorm, callback_postscorm_video;
	LongRunningOperationTask longtask;
	LongRunningOperationPost longtask_postscorm;

	Intent in;

	ImageView image_iconinfo, icon_chapters, icon_home;
	AlertDialog.Builder ab;
	Dialog d;
	View footerView;
	
	/**
	 * Reset to 0 whenever content is reloaded after a child screen returns.
	 */
	int backgroundProcess=0;
	int errorcount=0;
	
	Tracker tracker;
	
	/**
	 * totalpercentage sums the Completed values of videos, study guides and chapter test;
	 * averagepercentage is that sum divided by how many of those three are listed;
	 * TotalObjectCount counts all listed entries and is reset in retry.
	 */
	int totalpercentage=0;
	int averagepercentage=0;
	int TotalObjectCount=0;

	// SharedPreferences for getting language ID and CustomerCourseID
	SharedPreferences pref; // 0 - for private mode
	/**
	 * Text for the list footer, forwarded to every child screen; showListView skips it when it is
	 * null, empty or the literal "null".
	 */
	String Footer;
	
	UILApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		application.changeLocalLanguage();
		setContentView(R.layout.fragment_contentunderchapter);

		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
		
		customerCourseId = pref.getInt("customerCourseId", 0);
		LanguageId = pref.getInt("LanguageId", 0);
		in = getIntent();
		// Request codes used when starting child screens; see onActivityResult for how each is
		// handled.
		Flag_ActivityChapterChange = 2;
		Flag_ActivityBack = 1;
		VendorId = pref.getInt("VendorId", 0);

		CertificationId = pref.getInt("CertificationId", 0);
		CourseVideoId = pref.getInt("CourseVideoId", 0);
		UserId = pref.getInt("UserId", 0);
		CourseId = pref.getInt("CourseId", 0);
		Footer=in.getStringExtra("Footer");

		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_numberRecord = (TextView) findViewById(R.id.text_numchapters);

		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress
				.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress
				.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);

		progressbar_course = (ProgressBar) findViewById(R.id.progressbar);
		text_percentagecomplete = (TextView) findViewById(R.id.text_percentagecomplete);
		seperatorbelowlist=findViewById(R.id.seperatorbelowlist);
		
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		icon_chapters = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);
		listview_contentunderchapter = (ListView) findViewById(R.id.list_contentunderchapter);
		pojo = new Pojo_ContentUnderChapter();
		
		// A screen view is sent once per creation; item taps add events with the same tracker.
		tracker = ((UILApplication) getApplication()).getTracker(UILApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Study Material");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		list_contentUnderChapter = new ArrayList<Pojo_ContentUnderChapter>();
		btn_retry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				retry();
			}
		});

		// The task reports a network failure as the string "error", which shows the no-network
		// message; any other status than 200 shows the generic error, and only a 200 reply is
		// parsed.
		callback = new ApiResultCallback() {
			public void getResult_Callback(String result,
					int statusCode) {
				if (result.equals("error")) {
					showRetry(getResources().getString(
							R.string.alert_nonetwork));
					return;

				}
				if (statusCode != 200) {
					showRetry(getResources().getString(R.string.alert_error));
					return;
				}
				fetchChaptersFromjson(result);
			}
		};

		
		
		// Both branches read the same two values, from the saved bundle here and from the intent
		// below; list_chapterlist must be non-null and List_Index in range, or get throws. The
		// title is numbered from 1, so index 2 with title "Cells" shows "3. Cells".
		if (savedInstanceState != null) {
			List_Index = savedInstanceState.getInt("List_Index");
			list_chapterlist = (ArrayList<Pojo_ChaptersList>) savedInstanceState
					.getSerializable("list_chapterlist");
			List_Index_Old = List_Index;
			chapterId = list_chapterlist.get(List_Index).getChapterId();
			System.out
					.println(" Restoring in Content Under chapter Application List Size="
							+ list_chapterlist.size());
			text_courseName.setText((List_Index + 1) + ". "
					+ list_chapterlist.get(List_Index).getAreaTitle());
			// Content is never restored from the bundle; it is always fetched again.
			retry();
		} else {
			// Without the extra the first chapter, index 0, is used.
			List_Index = in.getIntExtra("List_Index", 0);
			list_chapterlist = (ArrayList<Pojo_ChaptersList>) in
					.getSerializableExtra("list_chapterlist");
			List_Index_Old = List_Index;
			chapterId = list_chapterlist.get(List_Index).getChapterId();
			text_courseName.setText((List_Index + 1) + ". "
					+ list_chapterlist.get(List_Index).getAreaTitle());
			retry();
		}

		listview_contentunderchapter
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position,
							long id) {
						// The footer row added by showListView has position equal to the list
						// size, so taps on it are ignored here.
						if (position >= list_contentUnderChapter.size()) return;

						// The label joins user name, provider name, course name and chapter title
						// with no separator; missing preferences add empty strings.
						tracker.send(new HitBuilders.EventBuilder()
				        .setCategory("Study Material")
				        .setAction("Selected"+list_contentUnderChapter.get(position).getItem_Name())
				        .setLabel(pref.getString("UserName","")+
				        		pref.getString("ProviderName","")+
				        		pref.getString("CourseName","")+
				        		text_courseName.getText().toString())
				        .build());
						// getObjectId holds the server's ObjectTypeId: 1 videos, 3 study guides, 4
						// chapter test, and 6 for both terms and flashcards, which the English
						// name tells apart below.
						if (list_contentUnderChapter.get(position)
								.getObjectId() == 1) {
							Activity_ContentUnderChapter.this
									.startActivityForResult((new Intent(
											Activity_ContentUnderChapter.this,
											Activity_VideosList.class)).putExtra(
											"List_Index", List_Index).putExtra(
											"List_Videos", list_availableVideos)
											.putExtra("list_chapterlist",
													list_chapterlist)
											.putExtra("List_Index_Video", 0).putExtra("Footer", Footer),
											Flag_ActivityBack);
							overridePendingTransition(R.anim.left_in,
									R.anim.left_out);
						}
						
						else if (list_contentUnderChapter.get(position)
								.getObjectId() == 3) {
							// More than one guide opens the guide list with CallFrom 2; a single
							// guide opens the guide screen directly with CallFrom 1. Both receive
							// the study-guide entry's Progressed value.
							if (list_contentUnderChapter
									.get(position)
									.getNumber_contentInside() > 1) {

								Activity_ContentUnderChapter.this
										.startActivityForResult((new Intent(
												Activity_ContentUnderChapter.this,
												Activity_AvailableStudyGuides.class))
												.putExtra("CallFrom", 2)
												.putExtra("List_Index",
														List_Index).putExtra(
														"list_chapterlist",
														list_chapterlist)
												.putExtra(
														"ProgressCompleted",
														pojo_studyguides
																.getProgressed()).putExtra("Footer", Footer),
												Flag_ActivityBack);
								overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							} else {
								Activity_ContentUnderChapter.this
										.startActivityForResult((new Intent(
												Activity_ContentUnderChapter.this,
												Activity_StudyGuides.class))
												.putExtra("CallFrom", 1)
												.putExtra("List_Index",
														List_Index)
												.putExtra("list_chapterlist",
														list_chapterlist)
												.putExtra(
														"ProgressCompleted",
														pojo_studyguides
																.getProgressed()).putExtra("Footer", Footer),
												Flag_ActivityBack);
								overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							}
						}

						else if (list_contentUnderChapter.get(position)
								.getObjectId() == 4) {
							// The chapter test also receives the question count, the saved
							// Progressed value and chapterId.
							Activity_ContentUnderChapter.this
									.startActivityForResult((new Intent(
											Activity_ContentUnderChapter.this,
											Activity_ChapterTestHome.class))
											.putExtra("List_Index", List_Index)
											.putExtra("QuestionCount",
													list_contentUnderChapter
															.get(position)
															.getNumber_contentInside())
											.putExtra("list_chapterlist",
													list_chapterlist)
											.putExtra(
													"Progressed",
													list_contentUnderChapter
															.get(position)
															.getProgressed())
															.putExtra("chapterId",chapterId).putExtra("Footer", Footer),
											Flag_ActivityBack);
							overridePendingTransition(R.anim.left_in,
									R.anim.left_out);
						}
						
						else if (list_contentUnderChapter.get(position)
								.getItem_Name_onlyenglish().toLowerCase().contains("terms")
								&& list_contentUnderChapter.get(position)
								.getObjectId() == 6) {
							if (list_contentUnderChapter
									.get(position)
									.getNumber_contentInside() > 1) {

								// Started with startActivity, not for a result, so coming back
								// from terms or flashcards triggers no reload in onActivityResult.
								Activity_ContentUnderChapter.this
										.startActivity((new Intent(
												Activity_ContentUnderChapter.this,
												Activity_Terms.class))
												.putExtra(
														"List_Index",List_Index)
												.putExtra("CallFrom", 2)
												.putExtra("list_chapterlist",
														list_chapterlist).putExtra("Footer", Footer));
								overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							} else {
								// A single terms set gets the chapter name and ID directly instead
								// of the whole chapter list.
								Activity_ContentUnderChapter.this
										.startActivity((new Intent(
												Activity_ContentUnderChapter.this,
												Activity_terms1.class))
												.putExtra(
														"List_Index",List_Index)
												.putExtra("CallFrom", 1)
												.putExtra("ChapterName",list_chapterlist.get(List_Index).getAreaTitle())
												.putExtra("ChapterId",list_chapterlist.get(List_Index).getChapterId()).putExtra("Footer", Footer));
								overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							}
						}

						else if (list_contentUnderChapter.get(position)
								.getItem_Name_onlyenglish().toLowerCase().contains("flash")
								&& list_contentUnderChapter.get(position)
								.getObjectId() == 6&&list_contentUnderChapter.get(position).getNumber_contentInside()>0) {
							
								Activity_ContentUnderChapter.this
										.startActivity((new Intent(
												Activity_ContentUnderChapter.this,
												Activity_FlashCard.class))
												.putExtra(
														"List_Index",List_Index)
												.putExtra("CallFrom", 2)
												.putExtra("list_chapterlist",
														list_chapterlist).putExtra("Footer", Footer));
								overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							
							}

					}
				});
		
		// Uses the chapter-change request code, so onActivityResult reloads only when the picked
		// index differs from the loaded one.
		icon_chapters.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Activity_ContentUnderChapter.this
						.startActivityForResult((new Intent(
								Activity_ContentUnderChapter.this,
								Activity_ListOfChapters.class)).putExtra(
								"List_Index", List_Index).putExtra(
								"list_chapterlist", list_chapterlist).putExtra(
										"Footer",Footer), Flag_ActivityChapterChange);
				overridePendingTransition(R.anim.slider1, R.anim.slider2);
			}
		});

		// CLEAR_TOP with SINGLE_TOP brings back an existing HomePage and finishes the activities
		// above it instead of stacking a new one.
		icon_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Activity_ContentUnderChapter.this,
						HomePage.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Activity_ContentUnderChapter.this.startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		// Hands the launching intent back with result code 1 and the current List_Index, so the
		// caller can follow any chapter change made here; onBackPressed does the same.
		title_previousPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Activity_ContentUnderChapter.this.in != null) {
					Activity_ContentUnderChapter.this.in.putExtra("List_Index", List_Index);
					Activity_ContentUnderChapter.this.setResult(1,
							Activity_ContentUnderChapter.this.in);
					activityDestroyed = 1;
				}
				
				Activity_ContentUnderChapter.this.finish();
				Activity_ContentUnderChapter.this
						.overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);

			}
		});
	}
	
	@Override
	protected void onPause() {
		// The receiver from onResume goes with the screen, unless updateDate already removed it;
		// onResume registers it again while the service runs.
		Utils.unregisterReceiver(this, broadcastReceiver);
		super.onPause();
	}
	@Override
    protected void onResume() {
      // The receiver is registered only while the study-guide service is running, and the
      // percentage shows 0 until the receiver's updateDate writes the stored progress.
      if(isServiceRunning()){
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.smstudy.Activity_StudyGuides");
      registerReceiver(broadcastReceiver, intentFilter);
      text_percentagecomplete.setText("0"+getResources().getString(R.string.text_percentagecomplete));
      }

      super.onResume();
    }
	
	 
	 private boolean isServiceRunning() {
	        // Lists all running services (limit Integer.MAX_VALUE) and matches the study-guide
	        // service by class name.
	        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	 
	        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if (MySerive_StudyGuides.class.getName().equals(runningServiceInfo.service.getClassName())) {
	                return true;
	            }
	        }
	        return false;
	    }
	 /**
	  * On each broadcast, if a network is connected, it posts the stored study-guide progress,
	  * shows it, stops the service and unregisters itself; with no connection it does nothing and
	  * waits for the next broadcast.
	  */
	 private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
	                    .getSystemService(CONNECTIVITY_SERVICE);
	 
	            if (connectivityManager == null)
	                return;
	 
	            NetworkInfo networkInfo = connectivityManager
	                    .getActiveNetworkInfo();
	 
	            // A null NetworkInfo means no active network, which is treated like being offline.
	            if (networkInfo != null && networkInfo.isConnected()) {
	                updateDB();
	                updateDate();
	                stopService(new Intent(Activity_ContentUnderChapter.this, MySerive_StudyGuides.class));
	                unregisterReceiver(broadcastReceiver);
	            }
	 
	        }
	 
	    };
	    
	 /**
	  * Builds the form for the progress post. Customer course and user IDs are read from
	  * preferences again under the same keys as in onCreate, ObjectTypeId is fixed at 3 (the
	  * study-guide type in fetchChaptersFromjson), and object, progress and completion come from
	  * the application object.
	  */
	 private void updateDB(){
	    	List<NameValuePair> postdata = new ArrayList<NameValuePair>(2);
			postdata.add(new BasicNameValuePair("CustomerCourseId",String.valueOf(pref.getInt("customerCourseId", 0))));
			postdata.add(new BasicNameValuePair("CustId",String.valueOf(pref.getInt("UserId", 0))));
			postdata.add(new BasicNameValuePair("CourseId",String.valueOf(CourseId)));
			postdata.add(new BasicNameValuePair("LanguageId",String.valueOf(LanguageId)));
			postdata.add(new BasicNameValuePair("ChapterId",String.valueOf(list_chapterlist.get(List_Index).getChapterId())));
			postdata.add(new BasicNameValuePair("ObjectTypeId", "3"));
			postdata.add(new BasicNameValuePair("ObjectId", String.valueOf(application.getObjectId())));
			postdata.add(new BasicNameValuePair("Progressed", String.valueOf(application.getProgressCompleted())));
			postdata.add(new BasicNameValuePair("Completed", String.valueOf(application.getCompleted())));
			// The URL is the App_Server string followed by the Scorm_postURL string.
			longtask_postscorm = new LongRunningOperationPost(this, callback_postscorm,	getResources().getString(R.string.App_Server)+getResources().getString(R.string.Scorm_postURL),postdata);
			// The task is built either way, but it only runs when the application holds an object
			// ID above 0.
			if(application.getObjectId()>0)
			longtask_postscorm.execute();
			else{
				callback_postscorm = new ApiResultCallback() {
					public void getResult_Callback(String result,
							int statusCode) {
						if (result.equals("error")) {
							return;

						}
					}
				};
				
			}
	 }
	 
	 /**
	  * Shows the progress kept in the application object, with the same percentage suffix as
	  * updateProgress.
	  */
	 private void updateDate(){
		 text_percentagecomplete.setText(application.getProgressCompleted()+ getResources().getString(R.string.text_percentagecomplete));
	 }
		 
	/**
	 * An average of 98 or more counts as finished: 98 shows a full bar with the success drawable
	 * and "100"; 97 shows 97 with the normal drawable.
	 */
	private void updateProgress() {

		if (averagepercentage >= 98) {
			progressbar_course.setProgressDrawable(getResources()
					.getDrawable(R.drawable.progressbar_success));
			progressbar_course.setProgress(100);
			text_percentagecomplete.setText("100"
					+ getResources().getString(
							R.string.text_percentagecomplete));

		} else {

			progressbar_course.setProgressDrawable(getResources()
					.getDrawable(R.drawable.progressbar_progress));
			progressbar_course.setProgress(averagepercentage);
			text_percentagecomplete.setText(averagepercentage
					+ getResources().getString(
							R.string.text_percentagecomplete));

		}
	}

	/**
	 * Parses the JSON array of summary rows. Each row's ObjectTypeId chooses which entry it fills,
	 * so a later row of the same type overwrites an earlier one, and types other than 1, 3, 4 and
	 * 6 are ignored. Entries with a count above 0 are then listed in a fixed order and the average
	 * is computed.
	 */
	protected void fetchChaptersFromjson(String result) {
		
		int numberofObjects=0;
		
		pojo_terms = new Pojo_ContentUnderChapter();
		pojo_chaptertest = new Pojo_ContentUnderChapter();
		pojo_studyguides = new Pojo_ContentUnderChapter();
		pojo_videos = new Pojo_ContentUnderChapter();
		pojo_flashcard=new Pojo_ContentUnderChapter();
		
		// Totals are reset per parse; list_contentUnderChapter and TotalObjectCount are cleared
		// earlier by retry.
		totalpercentage=0;
		averagepercentage=0;
		
		try {
			
			JSONArray jsonarray = new JSONArray(result);
			for(int i=0;i<jsonarray.length();i++){
				
				JSONObject jsonobject=jsonarray.getJSONObject(i);
				
				switch(jsonobject.getInt("ObjectTypeId")){

				case 1:
					pojo_videos.setObjectId(jsonobject.getInt("ObjectTypeId"));
					pojo_videos
							.setItem_Name(getResources().getString(
									R.string.title_videolistpage));
					pojo_videos.setItem_Name_onlyenglish("videos");
					
					pojo_videos.setProgressed(jsonobject.getInt("Progressed"));
					pojo_videos.setIscompleted(jsonobject.getInt("Completed"));
					// The value shown as progress is the Completed value, not Progressed.
					pojo_videos.setProgresstodisplay(pojo_videos.getIscompleted());
					
					pojo_videos.setNumber_contentInside(jsonobject.getInt("ObjectCount"));
					
					
					// Only a count of exactly 1 uses the singular word; 0 gets the plural, but
					// such an entry is not listed.
					if(jsonobject.getInt("ObjectCount")==1){
					pojo_videos
							.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_video));
					}else{
						pojo_videos
						.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_videos));
					}
					
					break;
			
				case 3:
					
					pojo_studyguides.setObjectId(jsonobject.getInt("ObjectTypeId"));
					pojo_studyguides
							.setItem_Name(getResources().getString(
									R.string.title_studyguidepage));
					pojo_studyguides.setItem_Name_onlyenglish("studyguides");
					
					pojo_studyguides.setProgressed(jsonobject.getInt("Progressed"));
					pojo_studyguides.setIscompleted(jsonobject.getInt("Completed"));
					pojo_studyguides.setProgresstodisplay(pojo_studyguides.getIscompleted());
					
					pojo_studyguides.setNumber_contentInside(jsonobject.getInt("ObjectCount"));
				
				
					if(jsonobject.getInt("ObjectCount")==1){
						pojo_studyguides
						.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_studyguide));
						}else{
							pojo_studyguides
							.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_studyguides));
						}
					
					
					break;
					
				case 4:
					
					pojo_chaptertest.setObjectId(jsonobject.getInt("ObjectTypeId"));
					pojo_chaptertest
							.setItem_Name_onlyenglish("Chapter Test");
					pojo_chaptertest
					.setItem_Name(getResources().getString(
							R.string.title_chaptertestpage));
					
					pojo_chaptertest.setProgressed(jsonobject.getInt("Progressed"));
					pojo_chaptertest.setIscompleted(jsonobject.getInt("Completed"));
					pojo_chaptertest.setProgresstodisplay(pojo_chaptertest.getIscompleted());
					
					pojo_chaptertest.setNumber_contentInside(jsonobject.getInt("ObjectCount"));
				
				
					
					if(jsonobject.getInt("ObjectCount")==1){
						pojo_chaptertest
						.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_question));
						}else{
							pojo_chaptertest
							.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_questions));
						}
					
					break;
					
				// A type-6 row fills both the terms and flashcard entries, so they always share
				// the same count, progress and completion.
				case 6:
					
					//Terms
					
					pojo_terms.setObjectId(jsonobject.getInt("ObjectTypeId"));
					pojo_terms
					.setItem_Name_onlyenglish("Terms");
					pojo_terms
							.setItem_Name(getResources().getString(
									R.string.title_termsconcepts));
					
					pojo_terms.setProgressed(jsonobject.getInt("Progressed"));
					pojo_terms.setIscompleted(jsonobject.getInt("Completed"));
					pojo_terms.setProgresstodisplay(pojo_terms.getIscompleted());
					
					pojo_terms.setNumber_contentInside(jsonobject.getInt("ObjectCount"));
				
				
					
					if(jsonobject.getInt("ObjectCount")==1){
						pojo_terms
						.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_term));
						}else{
							pojo_terms
							.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_terms));
						}
					
					//Flashcards
					
					pojo_flashcard.setObjectId(jsonobject.getInt("ObjectTypeId"));
					pojo_flashcard
							.setItem_Name(getResources().getString(
									R.string.title_Flashcards));
					
					pojo_flashcard
					.setItem_Name_onlyenglish("flashcard");
					
					pojo_flashcard.setProgressed(jsonobject.getInt("Progressed"));
					pojo_flashcard.setIscompleted(jsonobject.getInt("Completed"));
					pojo_flashcard.setProgresstodisplay(pojo_flashcard.getIscompleted());
					
					pojo_flashcard.setNumber_contentInside(jsonobject.getInt("ObjectCount"));
				
				
					if(jsonobject.getInt("ObjectCount")==1){
						pojo_flashcard
						.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_card));
						}else{
							pojo_flashcard
							.setNumber_contentInside_toDisplay(jsonobject.getInt("ObjectCount")+" "+getResources().getString(R.string.title_cards));
						}
					
					break;
				}
				
				
			}
			
// Listing order is videos, study guides, chapter test, terms, flashcards; an entry is added only
// when its count is above 0.
if(pojo_videos.getNumber_contentInside()>0){
				
				list_contentUnderChapter.add(pojo_videos);
				TotalObjectCount++;
				totalpercentage=totalpercentage+pojo_videos.getIscompleted();
				numberofObjects=numberofObjects+1;
			}
			
			if(pojo_studyguides.getNumber_contentInside()>0){
				
				numberofObjects=numberofObjects+1;
				TotalObjectCount++;
				list_contentUnderChapter.add(pojo_studyguides);
				totalpercentage=totalpercentage+pojo_studyguides.getIscompleted();
				
			}
			
			if(pojo_chaptertest.getNumber_contentInside()>0){
				
				numberofObjects=numberofObjects+1;
				TotalObjectCount++;
				list_contentUnderChapter.add(pojo_chaptertest);
				totalpercentage=totalpercentage+pojo_chaptertest.getIscompleted();
				
			}
			
			// terms and flashcards are listed but not counted in the average progress
			if(pojo_terms.getNumber_contentInside()>0){
				
				TotalObjectCount++;
				list_contentUnderChapter.add(pojo_terms);
				
			}
			
			if(pojo_flashcard.getNumber_contentInside()>0){
				
				TotalObjectCount++;
				list_contentUnderChapter.add(pojo_flashcard);
				
			}
			
			
			// The count label counts every listed entry; 1 uses the singular word, so three
			// entries show "3" with the plural word.
			if (TotalObjectCount == 1) {
				text_numberRecord.setText(TotalObjectCount+ " "+ getResources().getString(R.string.title_material));
			} else {
				text_numberRecord.setText(TotalObjectCount + " "	+ getResources().getString(R.string.title_materials));

			}
			
			// Integer average of the first three types: videos 100, guides 50, test 0 give 150 / 3
			// = 50. With only terms or flashcards listed, numberofObjects is 0 and the average
			// stays 0.
			if(numberofObjects>0)
			averagepercentage=totalpercentage/numberofObjects;
		
			// A new adapter is built on each load because retry replaces the list object.
			if (list_contentUnderChapter.size() > 0) {

				showListView();
				updateProgress();
				seperatorbelowlist.setVisibility(View.VISIBLE);
				adapter = new Adapter_ContentUnderChapter(Activity_ContentUnderChapter.this,
						R.layout.list_contentunderchapter,
						list_contentUnderChapter);
				listview_contentunderchapter.setAdapter(adapter);

			} else {

				// With no listed entries the no-data message shows, and its retry button is
				// hidden.
				showNoChapterAvailable();
				seperatorbelowlist.setVisibility(View.GONE);
			}
			

		} catch (Exception e) {
			// Malformed JSON or a missing key in any row ends up here, and the retry view shows
			// the generic error.
			e.printStackTrace();
			showRetry(getResources().getString(R.string.alert_error));
		}
	}

	/**
	 * Returned data always carries a List_Index (0 if absent), and the title is updated from it. A
	 * picker result reloads only when the index changed; a result from any other screen always
	 * reloads, so updated progress is fetched again. A null intent changes nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			List_Index = data.getIntExtra("List_Index", 0);
			text_courseName.setText((List_Index + 1) + ". "
					+ list_chapterlist.get(List_Index).getAreaTitle());
			

			if (requestCode == Flag_ActivityChapterChange) {

				if (List_Index != List_Index_Old) {

					chapterId = list_chapterlist.get(List_Index).getChapterId();
					// Clearing the list before retry means item clicks see no stale entries while
					// the new request runs.
					list_contentUnderChapter = new ArrayList<Pojo_ContentUnderChapter>();
					backgroundProcess = 0;
					retry();
					List_Index_Old = List_Index;
				}

			} else {

				chapterId = list_chapterlist.get(List_Index).getChapterId();
				list_contentUnderChapter = new ArrayList<Pojo_ContentUnderChapter>();
				backgroundProcess = 0;
				retry();
				List_Index_Old = List_Index;
			}

			System.out.println("List_Index >>>>>>>>>>>>>. " + List_Index);

		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		
		// Same result hand-back as the title_previousPage click, sending List_Index with result
		// code 1.
		if (Activity_ContentUnderChapter.this.in != null) {
			Activity_ContentUnderChapter.this.in.putExtra("List_Index", List_Index);
			Activity_ContentUnderChapter.this.setResult(1,
					Activity_ContentUnderChapter.this.in);
			activityDestroyed = 1;
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	

	/**
	 * Saves both content lists too, but onCreate reads back only list_chapterlist and List_Index,
	 * then fetches again.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("list_availableVideos",
				this.list_availableVideos);
		outState.putSerializable("list_contentUnderChapter",
				this.list_contentUnderChapter);
		outState.putSerializable("list_chapterlist", this.list_chapterlist);
		outState.putInt("List_Index", this.List_Index);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The dialog's OK button dismisses it and then runs the back behaviour, which ends this screen
	 * with a result; showheader is not read.
	 */
	public void show_dialog(String message, String showheader) {
		ab = new AlertDialog.Builder(Activity_ContentUnderChapter.this);
		ab.setMessage(message);
		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				d.dismiss();
				onBackPressed();
			}
		});
		d = ab.create();
		d.show();
	}

	/**
	 * Cancels a pending content fetch when the screen is destroyed.
	 */
	protected void onDestroy() {
		if (longtask != null)
			longtask.cancel(true);
		super.onDestroy();
	}

	/**
	 * layout_progress holds both the spinner and the retry area; each show method sets which of
	 * them and the list is visible.
	 */
	public void showProgressBar() {
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentunderchapter.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}

	/**
	 * Used for network and server errors; the retry button reruns retry with the same chapter.
	 */
	public void showRetry(String message) {
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentunderchapter.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(message);
		btn_retry.setVisibility(View.VISIBLE);
	}

	public void showNoChapterAvailable() {
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentunderchapter.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry
				.setText(getResources().getString(R.string.alert_nodatafound));
		btn_retry.setVisibility(View.GONE);
	}

	public void showListView() {
		// The footer is added only once, since getFooterViewsCount is checked, so repeated loads
		// do not stack footers.
		if(Footer!=null&&!Footer.equals("null")&&!Footer.equals("")&&listview_contentunderchapter.getFooterViewsCount()==0){    		
			footerView = this.getLayoutInflater().inflate(R.layout.footer_layout, null);
			((TextView) footerView.findViewById(R.id.footer_text)).setText(Footer);
			listview_contentunderchapter.addFooterView(footerView);
			}
		layout_progress.setVisibility(View.GONE);
		listview_contentunderchapter.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the count and list, shows the spinner and cancels any previous fetch before starting
	 * a new one. For example, IDs 5, 12, 1, 3 and 7 give a query of
	 * customerCourseId=5&ChapterId=12&languageId=1&courseId=3&custId=7.
	 */
	public void retry() {
TotalObjectCount=0;
		list_contentUnderChapter = new ArrayList<Pojo_ContentUnderChapter>();
		showProgressBar();
		if (this.longtask != null)
			longtask.cancel(true);
		this.longtask = new LongRunningOperationTask(Activity_ContentUnderChapter.this,
				callback, getResources().getString(R.string.App_Server)
						+ getResources().getString(R.string.GetChapterContentSummary_Url)+"customerCourseId="
						+ customerCourseId + "&ChapterId=" + chapterId
						+ "&languageId=" + LanguageId + "&courseId="
						+ CourseId+"&custId="+UserId);
		longtask.execute();
	}
	
}

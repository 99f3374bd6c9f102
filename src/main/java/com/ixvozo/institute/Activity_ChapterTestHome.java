/*
 * Shows the start screen for one chapter's test: the chapter title, its completed percentage on a
 * progress bar, a start-question field and a spinner of question counts, and it opens the exam
 * screen with the chosen values. On a first open the values come from the launching intent and the
 * login preferences. After a recreation they come from the saved bundle. After a return from the
 * exam or the chapter list, retry() fetches the chapter content summary, and its callback parses
 * the reply, rebuilds the spinner choices and refreshes the percentage. While a background service
 * runs, a receiver registered in onResume posts progress to the server, shows the new percentage
 * and stops the service.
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
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.util.ApiResultCallback;
import com.util.Pojo_ChaptersList;
import com.util.Pojo_ContentUnderChapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_ChapterTestHome extends Activity {
	int UserId,VendorId,LanguageId,CourseId;
	TextView text_courseName,text_percentagecomplete;
	TextView footerView;
	TextView text_NumberRecord,title_previousPage;
	View layout_progress;
	
	LinearLayout layout_retry;
	ProgressBar progressbar_course;
	ProgressBar progressbar;
	Button btn_retry;
	TextView text_retry;
	Spinner spinner_questioncount;
	/**
	 * List_Index is the position of the current chapter in list_chapterlist and selects the title,
	 * the chapter id and the extras sent onward; chapterId is re-read from the list in retry().
	 */
	int chapterId,List_Index,List_Index_Old,CertificationId,QuestionCount,customerCourseId;
	Intent startIntent;
	EditText edit_startwith;
	ImageView image_iconinfo,icon_chapters,icon_home;
	/**
	 * Spinner choices, built the same way on each path: 5 when there are more than 9 questions,
	 * then steps of 5 from 10 up to QuestionCount-3, then QuestionCount itself. For 23 questions
	 * the choices are 5,10,15,20,23; for 22 they are 5,10,15,22, because 20 is within 3 of the
	 * total and is dropped; for 12 they are 5,12.
	 */
	ArrayList<Integer> pmpnumberquestionlist;
	AlertDialog.Builder alertBuilder;Dialog dialog;
	int startwith=1;
	ScrollView scrollview;LinearLayout layout_numberquestions;
	/**
	 * progressed is the raw percentage from the intent or the server; progressed_todisplay is the
	 * value the bar and the percentage text show.
	 */
	int progressed,progressed_todisplay,num_questionposition=0;
	/**
	 * Request codes: SAMEPAGE marks the chapter list and NEXTPAGE marks the exam, and
	 * onActivityResult branches on them.
	 */
	int FLAG_CONSTANT_SAMEPAGE=1;int FLAG_CONSTANT_NEXTPAGE=2;
	/**
	 * ErrorType is reset to NoError and then set to ServerError by the JSON parser; the callback
	 * reads it to choose between the content and the retry view.
	 */
	int ErrorType,NoError=0;int ServerError=1,Networkerror=2;
	ArrayList<Pojo_ChaptersList> list_chapterlist;
	ApiResultCallback callback,callback_postscorm;
	LongRunningOperationTask longtask;
	LongRunningOperationPost longtask_postscorm;
	SharedPreferences pref;
	String Footer;
	ArrayAdapter adapter;
	Tracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object also supplies the progress, completion and object id values used
		// by updateDate and updateDB.
		application = UILApplication.getInstance();
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.activity_chapterhome);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ErrorType=NoError;
		startIntent=getIntent();
		Footer=startIntent.getStringExtra("Footer");
		pref = this.getSharedPreferences("Login", Context.MODE_PRIVATE);
		CourseId=pref.getInt("CourseId", 0);
		
		findViewById(R.id.seperator_3).setVisibility(View.GONE);
		findViewById(R.id.seperator_2).setVisibility(View.GONE);
		scrollview=(ScrollView)findViewById(R.id.scrollview);
		
		layout_progress=findViewById(R.id.layout_progressinfo);
		layout_retry=(LinearLayout)layout_progress.findViewById(R.id.layout_retry);
		
		progressbar_course=(ProgressBar)findViewById(R.id.progressbar);
		text_percentagecomplete=(TextView)findViewById(R.id.text_percentagecomplete);
		progressbar=(ProgressBar)layout_progress.findViewById(R.id.progressBar1);
		btn_retry=(Button)layout_progress.findViewById(R.id.btn_retry);
		text_retry=(TextView)layout_progress.findViewById(R.id.text_retry);
		btn_start= (Button)findViewById(R.id.btn_start);
		edit_startwith=(EditText)findViewById(R.id.edit_startwith);
		spinner_questioncount=(Spinner)findViewById(R.id.text_questioncount);
		layout_numberquestions=(LinearLayout)findViewById(R.id.layoutnumberquestions);
		
		icon_chapters= (ImageView)findViewById(R.id.icon_chapters);
		icon_home= (ImageView)findViewById(R.id.icon_home);
		title_previousPage=(TextView)findViewById(R.id.title_previousPage);
		text_courseName=(TextView)findViewById(R.id.text_courseName);
		text_NumberRecord=(TextView)findViewById(R.id.text_numchapters);
		text_NumberRecord.setVisibility(View.VISIBLE);
		title_previousPage.setText(getResources().getString(R.string.title_chaptertestpage));
		
		pmpnumberquestionlist=new ArrayList<Integer>();
		LanguageId=pref.getInt("LanguageId", 0);
		customerCourseId=pref.getInt("customerCourseId", 0);
		footerView=(TextView)findViewById(R.id.footer_chaptertest);
		// A literal "null" string is treated like a missing footer, so it is never shown.
		if(Footer != null && !Footer.equals("null") && !Footer.equals("")){
			footerView.setText(Footer);
		}else{
			footerView.setText("");
		}
		tracker = ((UILApplication) getApplication()).getTracker(UILApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Chapter Test");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		
		UserId=pref.getInt("UserId", 0);
		// The restore path reads the keys written by onSaveInstanceState and shows the content
		// straight away, with no server request.
		if(savedInstanceState !=null){
			pmpnumberquestionlist=new ArrayList<Integer>();
			QuestionCount=savedInstanceState.getInt("QuestionCount");
			List_Index=savedInstanceState.getInt("List_Index");
			progressed=savedInstanceState.getInt("PercentageComplete");
			VendorId=savedInstanceState.getInt("VendorId");
			QuestionCount=savedInstanceState.getInt("QuestionCount");
			CertificationId=savedInstanceState.getInt("CertificationId");
			list_chapterlist=(ArrayList<Pojo_ChaptersList>) savedInstanceState.getSerializable("list_chapterlist");
			showListView();
			
			if(QuestionCount>9){
				pmpnumberquestionlist.add(5);
			}
			for(int i=10;i<=QuestionCount-3;i+=5){
				pmpnumberquestionlist.add(i);
			}
			pmpnumberquestionlist.add(QuestionCount);
			text_NumberRecord.setText(QuestionCount+" "+getResources().getString(R.string.title_questions));
			
			showPercentageandstartwith();
			
			adapter=new ArrayAdapter(this, android.R.layout.simple_spinner_item, pmpnumberquestionlist);
			spinner_questioncount.setAdapter(adapter);
		}
		else{
			QuestionCount=startIntent.getIntExtra("QuestionCount", 0);
			List_Index=startIntent.getIntExtra("List_Index",0);
			List_Index_Old=List_Index;
			VendorId=pref.getInt("VendorId", 0);
			list_chapterlist=(ArrayList<Pojo_ChaptersList>) startIntent.getSerializableExtra("list_chapterlist");
			chapterId=startIntent.getIntExtra("chapterId", 0);
			CertificationId=pref.getInt("CertificationId", 0);
			
			// Defaults to 1 when the extra is missing; 98 or more is shown as 100, so the bar
			// turns to the success drawable.
			progressed=startIntent.getIntExtra("Progressed", 1);
			if(progressed>=98)
				progressed_todisplay=100;
			else
			progressed_todisplay=progressed;
			showPercentageandstartwith();
		
			if(QuestionCount>9){
				pmpnumberquestionlist.add(5);
			}
			
			for(int i=10;i<=QuestionCount-3;i+=5){
				pmpnumberquestionlist.add(i);
			}
			pmpnumberquestionlist.add(QuestionCount);
			text_NumberRecord.setText(QuestionCount+" "+getResources().getString(R.string.title_questions));
			adapter=new ArrayAdapter(this, android.R.layout.simple_spinner_item, pmpnumberquestionlist);
			spinner_questioncount.setAdapter(adapter);
		}
		// The first item is 5 when there are more than 9 questions; otherwise it is QuestionCount,
		// the only item.
		spinner_questioncount.setSelection(0);
		
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				retry();
			}
		});
		// Handles the reply to the GET started in retry(); the string "error" stands for a failed
		// connection, and any status but 200 shows the retry view.
		callback=new ApiResultCallback() {
			
			@Override
			public void getResult_Callback(String jsonresult, int responseCode) {
				if(jsonresult.equals("error"))
				{
					showRetry("No Network Connection");
				}
				else{
					if(responseCode==200){
						fetchChaptersFromjsontofetchObject(jsonresult);
						// The parser sets ErrorType, so a reply it cannot read shows the retry
						// view.
						if(ErrorType==NoError){
							
							showListView();
							// The list is rebuilt from scratch, so choices from the chapter shown
							// earlier do not remain.
							pmpnumberquestionlist=new ArrayList<Integer>();
							if(QuestionCount>9){
								pmpnumberquestionlist.add(5);
							}
							for(int i=10;i<=QuestionCount-3;i+=5){
								pmpnumberquestionlist.add(i);
							}
							showPercentageandstartwith();
							pmpnumberquestionlist.add(QuestionCount);
							text_NumberRecord.setText(QuestionCount+" "+getResources().getString(R.string.title_questions));
							
							adapter=new ArrayAdapter(Activity_ChapterTestHome.this, android.R.layout.simple_spinner_item, pmpnumberquestionlist);
							spinner_questioncount.setAdapter(adapter);
							spinner_questioncount.setSelection(0);
							
							
						
						}else{
							text_NumberRecord.setText("");
							showRetry("Error");
						}
					}else{
						showRetry("Error occurred");
					}
					
					
				}
			}
		};
		// Chapters are numbered from one in the title; list_chapterlist must be present and
		// List_Index in range.
		text_courseName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
		
		// Reverts any start value above QuestionCount. previousText keeps the last non-empty text
		// seen before each change. With 20 questions, typing "2" then "5" gives 25, which is over
		// the total, so the text is reset to "2" and the field is marked with an error. The
		// difference value is only printed.
		edit_startwith.addTextChangedListener(new TextWatcher() {
			String previousText="1";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(!edit_startwith.getText().toString().equals("")){
					int start_value=Integer.parseInt(s.toString());
					
					int spinner_value=(Integer) spinner_questioncount.getSelectedItem();
					
					int difference=QuestionCount-(start_value+spinner_value);
					System.out.println("Value Difference="+difference);
					if(QuestionCount-start_value<0){
						edit_startwith.setError("Invalid");
						edit_startwith.setText(String.valueOf(Integer.parseInt(previousText)));
						
					}
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(!s.toString().equals("")){
					previousText=s.toString();
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		btn_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

			
				// An empty or zero start value is rejected with an error on the field, and no exam
				// is opened.
				if (edit_startwith.getText().toString().trim().equals("")
						|| Integer.parseInt(edit_startwith.getText().toString())==0) {
					edit_startwith.setError("Invalid");
				}else{
					int start_value=Integer.parseInt(edit_startwith.getText().toString());
						int spinner_value=(Integer) spinner_questioncount.getSelectedItem();
					// The exam receives the start question, the number of questions from the
					// spinner and the chapter's identifiers; its result comes back under NEXTPAGE.
					Intent intent=new Intent(Activity_ChapterTestHome.this, Activity_ChapterTestExam.class);
					intent.putExtra("List_Index",List_Index);
					intent.putExtra("start_From", start_value);
					intent.putExtra("question_Count",spinner_value);
					intent.putExtra("kno",list_chapterlist.get(List_Index).getKNo());
					intent.putExtra("Total_Questions",QuestionCount);
					intent.putExtra("ChapterName", list_chapterlist.get(List_Index).getAreaTitle());
					intent.putExtra("ChapterId", list_chapterlist.get(List_Index).getChapterId());
					intent.putExtra("Footer", Footer);
					
					tracker.send(new HitBuilders.EventBuilder()
			        .setCategory("Chapter Test Home").setAction("Start Test")
			        .setLabel(pref.getString("UserName","")+pref.getString("ProviderName","")+pref.getString("CourseName","")+text_courseName.getText().toString())
			        .build());
					
					startActivityForResult(intent, FLAG_CONSTANT_NEXTPAGE);
					overridePendingTransition(R.anim.left_in,R.anim.left_out);
				}
				
				
			
			
			}
		});
		
		// The chapter list gets the current index and the whole list; a different index returned
		// from it loads that chapter.
		icon_chapters.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(Activity_ChapterTestHome.this, Activity_ListOfChapters.class);
				intent.putExtra("List_Index", List_Index);
				intent.putExtra("list_chapterlist", list_chapterlist);
				startActivityForResult(intent,FLAG_CONSTANT_SAMEPAGE);
				overridePendingTransition(R.anim.slider1,R.anim.slider2);
			}
		});
		icon_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Activity_ChapterTestHome.this, HomePage.class);
				// CLEAR_TOP returns to an existing home screen and removes the screens above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		});
		title_previousPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns the current chapter index to the caller with result code 1, the same as
				// the back key.
				startIntent.putExtra("List_Index",List_Index);
				setResult(1,startIntent);
				Activity_ChapterTestHome.this.finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		});
		
	
		
	}

	/**
	 * The suggested start question follows the percentage, with integer division: 40% of 25
	 * questions gives 1000/100 = 10, so the start is 11. At 100% it would be 26, so it is reset to
	 * 1 to start over.
	 */
	protected void showPercentageandstartwith() {
		
		updateProgress();
		startwith=((progressed*QuestionCount)/100)+1;
		
		if(startwith==0 || progressed==100)
			startwith=1;
		edit_startwith.setText(startwith+"");
	}

	// Parsing the content json string to Pojo_ContentUnderChapter Object
	protected void fetchChaptersFromjsontofetchObject(String jsonresult) {

		
		Pojo_ContentUnderChapter obj_content=new Pojo_ContentUnderChapter();
		// Reset first, so a failure from an earlier reply does not carry over.
		ErrorType=NoError;
		try{
			JSONArray arrchapterlist=new JSONArray(jsonresult);
			for(int i=0;i<arrchapterlist.length();i++){
				JSONObject innerObject=arrchapterlist.getJSONObject(i);
				
				// Only entries with ObjectTypeId 4, the type that updateDB also posts, are used;
				// if several match, the last one wins, and if none match, QuestionCount and
				// progressed keep their earlier values.
				if(innerObject.getInt("ObjectTypeId")==4){
					progressed=innerObject.getInt("Progressed");
					obj_content.setProgressed(progressed);
					obj_content.setIscompleted(innerObject.getInt("Completed"));
					// The display value takes Completed, the percentage that the exam posts as 100
					// once Progressed reaches 98, as the first open shows it.
					progressed_todisplay=obj_content.getIscompleted();
					obj_content.setNumber_contentInside(innerObject.getInt("ObjectCount"));
					QuestionCount=innerObject.getInt("ObjectCount");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including a missing key or a reply that is not an array, marks a
			// server error.
			ErrorType=ServerError;
		}

	}
	@Override
	public void onBackPressed(){
		startIntent.putExtra("List_Index",List_Index);
		setResult(1,startIntent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	@Override
	public void onActivityResult(int requestcode,int resultcode,Intent data){
		// A return from the exam always reloads, so the new progress appears; a return from the
		// chapter list reloads only when the index changed; a return with no data reloads the
		// current chapter.
		if(data!=null){
			if(requestcode==FLAG_CONSTANT_NEXTPAGE)
			{
				num_questionposition=0;
				List_Index=data.getIntExtra("List_Index", 0);
				
				text_courseName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
				retry();
			}else{
				if(List_Index!=data.getIntExtra("List_Index", 0)){
					num_questionposition=0;
					List_Index=data.getIntExtra("List_Index", 0);
					
					text_courseName.setText((List_Index+1)+". "+list_chapterlist.get(List_Index).getAreaTitle());
					retry();
				}
				 
			}
		}else{
			retry();
		}
		super.onActivityResult(requestcode, resultcode, data);
	}
	/**
	 * Pressing OK closes the dialog and then leaves the screen the same way as the back key.
	 */
	public void show_dialog(String message,String title){
		alertBuilder=new AlertDialog.Builder(this);
		alertBuilder.setTitle(title+" !!");
		alertBuilder.setMessage(message);
		
		alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				dialog.dismiss();
				onBackPressed();
			}
		});
		dialog=alertBuilder.create();
		dialog.show();
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys are read back in the restore path of onCreate.
		savedInstanceState.putInt("QuestionCount",QuestionCount );
		savedInstanceState.putInt("List_Index", List_Index);
		savedInstanceState.putInt("VendorId", VendorId);
		savedInstanceState.putInt("CertificationId", CertificationId);
		savedInstanceState.putInt("CertificationId", CertificationId);
		savedInstanceState.putInt("PercentageComplete", progressed);
		savedInstanceState.putSerializable("list_chapterlist",list_chapterlist );
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * The three view states share the same views: loading shows the spinner, retry shows a message
	 * with a button, and content shows the scroll view.
	 */
	public void showProgressBar(){
		layout_progress.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
		
	}
	
	public void showRetry(String message){
		
		layout_progress.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(message);
		btn_retry.setVisibility(View.VISIBLE);
		
		
	}
	/**
	 * The same as the retry state, but the button is hidden, so the user can't reload.
	 */
	public void showNoChapterAvailable() {
		layout_progress.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(getResources().getString(R.string.alert_nodatafound));
		btn_retry.setVisibility(View.GONE);
		
	}
	
	public void showListView(){
	
		layout_progress.setVisibility(View.GONE);
		scrollview.setVisibility(View.VISIBLE);
		
	}
	public void retry(){
		Pojo_ContentUnderChapter obj_content=new Pojo_ContentUnderChapter();
		
		// The chapter id is taken from the list at the current index before the URL is built, so
		// the request follows index changes.
		chapterId=list_chapterlist.get(List_Index).getChapterId();
		showProgressBar();
		// A pending request is cancelled before a new one starts, so an older reply can't replace
		// the newer one.
		if(longtask!=null)
	        longtask.cancel(true);
		longtask=new LongRunningOperationTask(this, callback, getResources().getString(R.string.App_Server)+getResources().getString(R.string.GetChapterContentSummary_Url)+"customerCourseId="+customerCourseId+"&ChapterId="+chapterId+"&languageId="+LanguageId+"&courseId="+CourseId+"&custId="+UserId);
		System.out.println(getResources().getString(R.string.App_Server)+getResources().getString(R.string.GetChapterContentSummary_Url)+"customerCourseId="+customerCourseId+"&ChapterId="+chapterId+"&languageId="+LanguageId+"&courseId="+CourseId+"&custId="+UserId);
		longtask.execute();
	}
	/**
	 * The receiver acts only when a network is connected: it posts the progress to the server
	 * first, then shows it and stops the service.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {


			ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				return;
			}

			if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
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
	@Override
	protected void onResume() {
		// The receiver is registered only while the service runs, since only that service's
		// broadcast calls it.
		if (isServiceRunning()) {

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.smstudy.Activity_ChapterTestExam");
			registerReceiver(broadcastReceiver, filter);
		}
	
		super.onResume();
	}

	
	Button btn_start;

	UILApplication application;

	/**
	 * The service is found by comparing its class name with each running service.
	 */
	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stopping the service and removing the receiver make each service run update the screen only
	 * once.
	 */
	private void updateDate() {
		
		text_percentagecomplete.setText(application.getProgressCompleted()+getResources().getString(R.string.text_percentagecomplete));
		stopService(new Intent(this, MyService.class));
		unregisterReceiver(broadcastReceiver);

	}
	/**
	 * Builds the form fields for the progress post; chapter, course, language and user ids come
	 * from the preferences and fields, and progress, completion and object id from the
	 * application.
	 */
	protected void updateDB() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("CustomerCourseId",""+pref.getInt("customerCourseId", 0)));
		params.add(new BasicNameValuePair("CustId", ""+pref.getInt("UserId", 0)));
		params.add(new BasicNameValuePair("CourseId",""+CourseId));
		params.add(new BasicNameValuePair("LanguageId", ""+LanguageId));
		params.add(new BasicNameValuePair("ChapterId",""+list_chapterlist.get(List_Index).getChapterId()));
		
		
		params.add(new BasicNameValuePair("ObjectTypeId","4"));
		params.add(new BasicNameValuePair("ObjectId", ""+application.getObjectId()));
		
		params.add(new BasicNameValuePair("Progressed", ""+application.getProgressCompleted()));
		params.add(new BasicNameValuePair("Completed", ""+application.getCompleted()));
		
		System.out.println(params.toString());
		longtask_postscorm = new LongRunningOperationPost(this,callback_postscorm,getResources().getString(R.string.App_Server) + getResources().getString(R.string.Scorm_postURL),params);
		// The post is sent only when the application's object id is positive.
		if(application.getObjectId()>0){
			longtask_postscorm.execute();
		}
		else{
			// When the object id is not positive, nothing is posted; only the callback field is
			// assigned.
			callback_postscorm=new ApiResultCallback() {
				
				@Override
				public void getResult_Callback(String jsonresult, int responseCode) {
					System.out.println("CallbackPostscorm="+jsonresult);
					if(jsonresult.equals("error")){
						
					}
				}
			};
		}
	}
	@Override
	protected void onDestroy() {
		
		// Cancels the pending content request when the screen is destroyed.
		if(longtask!=null)
			longtask.cancel(true);
		
		super.onDestroy();
	}
	
	private void updateProgress() {
		// The success drawable is used only at exactly 100; the bar and the text always show
		// progressed_todisplay, not the raw value.
		if(progressed_todisplay==100)
		progressbar_course.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_success));
		else
			progressbar_course.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_progress));

		progressbar_course.setProgress(progressed_todisplay);
		text_percentagecomplete.setText(progressed_todisplay+getResources().getString(R.string.text_percentagecomplete));	
		
	
}
}

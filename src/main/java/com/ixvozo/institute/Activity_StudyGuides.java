/*
 * Shows a study guide as a series of HTML slides in a WebView and reports reading progress to the
 * server. When CallFrom is 1 or less, onCreate fetches the chapter's guide list and then one
 * guide's content; when CallFrom is above 1, it fetches the content of the guide passed in the
 * intent. splitintoslidesByDiv cuts that content into slides and opens the slide that matches the
 * stored progress percentage. The fields count and array are shared by the buttons, swipes, the
 * slide list, restore and onBackPressed, and both navigation buttons and a jump from the slide
 * list call postscormdata, which turns count into a percentage and posts it.
 */
package com.ixvozo.institute;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.util.ApiResultCallback;
import com.util.Pojo_ChaptersList;
import com.util.Pojo_StudyGuides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnTouchListener for horizontal swipes; onTouch checks the view id, so only events
 * from text_studyguide are handled.
 */
public class Activity_StudyGuides extends FragmentActivity implements
		View.OnTouchListener {

	Intent in;
	SharedPreferences pref;
	WebView text_studyguide;
	LinearLayout layout_nextslide, layout_prevslide, list_slides;
	String UserName, Footer;
	TextView text_prevslide, text_nextslide, text_slides, text_slidecount,
			title_previousPage, text_courseName;
	/**
	 * count is the zero-based index of the shown slide in array, List_Index picks the chapter in
	 * list_chapterlist, and CallFrom above 1 means the caller passed in a specific guide.
	 */
	int UserId, CourseId, LanguageId, count = 0, VendorId,
			CertificationId, List_Index, CallFrom, ObjectId,
			customerCourseId;
	StringBuffer sb;
	Jsoup jsoup;
	Elements el;
	Button btn_retry;
	ArrayList<Pojo_ChaptersList> list_chapterlist;
	/**
	 * Slide titles, taken from each slide's first h1, one per entry of array and in the same
	 * order.
	 */
	ArrayList<String> list_studyguides;
	ArrayList<Pojo_StudyGuides> list_studyguide;
	Pojo_StudyGuides pojo;
	/**
	 * HTML of each slide, built by splitintoslidesByDiv; an entry gains a stylesheet link prefix
	 * each time it is shown through loadDataWithBaseURL.
	 */
	String[] array;
	ApiResultCallback callback_postscorm, callback_studyGuideContent,
			callback_studyGuideList;
	View layout_progress;
	ProgressBar progressbar;
	LinearLayout layout_retry;
	TextView text_retry;
	LongRunningOperationPost longtask_postscorm;
	LongRunningOperationTask longtask_studyGuideContent, longtask_studyGuideList;
	Tracker tracker;
	UILApplication application;
	Animation anim_fadein;

	// Variables for Swipe FUnction Implementation
	float downX, upX;
	float downY, upY;

	/**
	 * Minimum finger travel in pixels, on either axis, before onTouch treats a gesture as a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 80;

	ProgressDialog progressDialog;
	ImageView icon_home, icon_chapters;

	int completed;
	int NoError = 0;
	int ServerError = 1;
	int NetworkError = 2;
	int ErrorType = NoError;
	/**
	 * Percentage of slides read, taken from the intent or the server content; it picks the resume
	 * slide and postscormdata recalculates it.
	 */
	int progresscompleted=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = UILApplication.getInstance();
		application.changeLocalLanguage();
		setContentView(R.layout.page_studyguides);
		text_studyguide = (WebView) findViewById(R.id.text_studyguide);
		text_slidecount = (TextView) findViewById(R.id.text_slidecount);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(
				R.string.title_studyguides));

		icon_chapters = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);
		in = getIntent();
		Footer = in.getStringExtra("Footer");
		pref = Activity_StudyGuides.this.getSharedPreferences("Login",
				MODE_PRIVATE);

		CourseId = pref.getInt("CourseId", 0);
		UserId = pref.getInt("UserId", 0);
		customerCourseId = pref.getInt("customerCourseId", 0);
		UserName = pref.getString("UserName", "");


		// LanguageId falls back to 1 when none is stored, while the other ids fall back to 0.
		LanguageId = pref.getInt("LanguageId", 1);

		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress
				.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress
				.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);

		text_studyguide.getSettings().setLoadsImagesAutomatically(true);
		text_studyguide.getSettings().setUseWideViewPort(false);
		text_studyguide.getSettings().setJavaScriptEnabled(true);

		layout_nextslide = (LinearLayout) findViewById(R.id.slide_next);
		layout_prevslide = (LinearLayout) findViewById(R.id.slide_prev);
		list_slides = (LinearLayout) findViewById(R.id.slides);

		text_nextslide = (TextView) findViewById(R.id.text_slidenext);
		text_prevslide = (TextView) findViewById(R.id.text_slideprev);
		text_slides = (TextView) findViewById(R.id.text_slides);

		text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
		text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
		text_slides.setTextColor(Color.parseColor("#b3b3b3"));

		// Navigation starts disabled in the grey colour until slides are parsed or restored; the
		// blue colour is paired with enabling throughout.
		layout_prevslide.setEnabled(false);
		list_slides.setEnabled(false);
		layout_nextslide.setEnabled(false);

		text_courseName = (TextView) findViewById(R.id.text_courseName);

		// Get tracker.
		tracker = ((UILApplication) getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		tracker.setScreenName("Study Guides Slides");

		// Send a screen view.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// On an error result, the values that were posted are stored on the application object and
		// the MySerive_StudyGuides service is started; any other result needs no action here.
		callback_postscorm = new ApiResultCallback() {

			public void getResult_Callback(String result, int statuscode) {

				if (result.equals("error")) {
					application.setCompleted(completed);
					application.setObjectId(ObjectId);
					application.setProgressCompleted(progresscompleted);
					Intent startServiceIntent = new Intent(
							getApplicationContext(), MySerive_StudyGuides.class);
					startService(startServiceIntent);
					
				}
			}
		};

		// Expects a JSON object whose Content field holds the guide HTML; a network failure, a
		// non-200 status or a parse error each shows the retry panel.
		callback_studyGuideContent = new ApiResultCallback() {
			public void getResult_Callback(String result, int statusCode) {

				if (result.equals("error")) {
					showRetry("No Network Connection");
				} else if (statusCode != 200) {
					showRetry("Error occurred");
				} else {
					try {

						JSONObject json = new JSONObject(result);

						String data = json.getString("Content");
						try {
							// These fields overwrite whatever the caller passed in the pojo, and
							// ObjectId is the value later posted with progress. The guide's own
							// Progressed replaces the chapter's passed in, as the resume point.
							pojo.setProgressed(json.getInt("Progressed"));
							progresscompleted = pojo.getProgressed();
							pojo.setCompleted(json.getInt("Completed"));
							pojo.setObjectId(json.getInt("ObjectId"));
							
							ObjectId=json.getInt("ObjectId");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Slides are still parsed when the progress fields are missing, in which
						// case the earlier pojo values and progresscompleted stay.
						splitintoslidesByDiv(data);
					} catch (Exception e) {
						e.printStackTrace();
						showRetry("Error occurred");
					}
				}
			}
		};

		// Expects a JSON array of guides. Each entry overwrites the same pojo and ObjectId, so
		// after the loop the last entry's values remain and its content is fetched; an empty array
		// shows the no-data message instead.
		callback_studyGuideList = new ApiResultCallback() {
			public void getResult_Callback(String result, int statusCode) {

				if (result.equals("error")) {
					showRetry("No Network Connection");
				} else if (statusCode != 200) {
					showRetry("Error occurred");
				} else {
					try {
						int n = 0;
						JSONArray jarray = new JSONArray(result);
						if (jarray.length() == 0) {
							showRetry(getResources().getString(
									R.string.alert_nodatafound));
						} else
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject json = jarray.getJSONObject(i);

								pojo.setTitle(json.getString("Name"));
								pojo.setObjectId(json.getInt("ObjectId"));
								ObjectId = json.getInt("ObjectId");
								pojo.setId(json.getInt("Id"));
								// Study Guide Id
								n++;
							}
						if (n > 0)
							retry_forStudyGuideContent();

					} catch (Exception e) {
						e.printStackTrace();
						showRetry("Error occurred");
					}
				}
			}
		};

		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A guide chosen by the caller is fetched again itself, as on the first try.
				if (CallFrom > 1)
					retry_forStudyGuideContent();
				else
					retry_forStudyGuideList();
			}
		});




		// Restores from saved state instead of the intent; list_chapterlist must be in the bundle,
		// because the chapter title is read from it right away.
		if (savedInstanceState != null) {
			CallFrom = savedInstanceState.getInt("CallFrom");
			VendorId = savedInstanceState.getInt("VendorId");
			CertificationId = savedInstanceState.getInt("CertificationId");
			ObjectId = savedInstanceState.getInt("ObjectId");

			List_Index = savedInstanceState.getInt("List_Index");

			list_chapterlist = (ArrayList<Pojo_ChaptersList>) savedInstanceState
					.getSerializable("list_chapterlist");

			text_courseName.setText((List_Index + 1) + ". "
					+ list_chapterlist.get(List_Index).getAreaTitle());

			array = savedInstanceState.getStringArray("Array_Guides");
			// Saved before the slides loaded: they are fetched again, as on a fresh start.
			if (array == null) {
				array = new String[0];
				pojo = CallFrom > 1 ? (Pojo_StudyGuides) in.getSerializableExtra("List_StudyGuides") : new Pojo_StudyGuides();
				btn_retry.performClick();
			}
			// Count is reduced by one because showNextSlide below increments it before loading: a
			// saved Count of 4 becomes 3, and showNextSlide shows index 4 again.
			count = savedInstanceState.getInt("Count") - 1;

			text_slidecount.setText((count + 1) + " "
					+ getResources().getString(R.string.text_of) + " "
					+ array.length);
			if (array.length > 0) {
				list_studyguides = savedInstanceState
						.getStringArrayList("List_StudyGuides");
				if (count >= 0) {
					text_prevslide.setTextColor(Color.parseColor("#0055af"));
					layout_prevslide.setEnabled(true);
				}
				// Tests the index before the increment: with 10 slides, count 7 enables Next
				// because index 8 still has index 9 after it, while count 8 leaves Next disabled
				// for the last slide.
				if (count < (array.length - 2)) {
					text_nextslide.setTextColor(Color.parseColor("#0055af"));
					layout_nextslide.setEnabled(true);
				}

				text_slides.setTextColor(Color.parseColor("#0055af"));
				list_slides.setEnabled(true);

				showNextSlide();
				showListView();

			}
		} else {

			// On a fresh start the chapter data come from intent extras, and VendorId and
			// CertificationId come from preferences.
			CallFrom = in.getIntExtra("CallFrom", 0);
			progresscompleted = in.getIntExtra("ProgressCompleted", 0);
			VendorId = pref.getInt("VendorId", 0);
			CertificationId = pref.getInt("CertificationId", 0);
			List_Index = in.getIntExtra("List_Index", 0);
			list_chapterlist = (ArrayList<Pojo_ChaptersList>) in
					.getSerializableExtra("list_chapterlist");
			text_courseName.setText((List_Index + 1) + ". "
					+ list_chapterlist.get(List_Index).getAreaTitle());

			System.out.println("Call From= " + CallFrom);

			if (CallFrom > 1) {
				pojo = (Pojo_StudyGuides) in
						.getSerializableExtra("List_StudyGuides");
				retry_forStudyGuideContent();
			} else {
				pojo = new Pojo_StudyGuides();
				retry_forStudyGuideList();
			}

		}
		
		icon_chapters.setVisibility(View.GONE);

		icon_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_StudyGuides.this,
						HomePage.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing HomePage and finishes the
				// activities above it, rather than stacking a new one.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
				overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		sb = new StringBuffer();

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		layout_nextslide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Study Guide").setAction("Next Slide")
						.setLabel(UserName +
								pref.getString("ProviderName", "") +
								pref.getString("CourseName","") +
								text_courseName.getText().toString() +	text_slides.getText().toString()). build());

				// Progress is posted for the slide being left, since count moves only in
				// showNextSlide.
				postscormdata();
				showNextSlide();

			}
		});

		layout_prevslide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Study Guide").setAction("Previous Slide")
						.setLabel(UserName +
								pref.getString("ProviderName", "") +
								pref.getString("CourseName","") +
								text_courseName.getText().toString() +	text_slides.getText().toString()).build());

				postscormdata();
				showPreviousSlide();

			}
		});

		list_slides.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the title list at the current index; the chosen index comes back in
				// onActivityResult as the Count extra.
				Intent intent = new Intent(Activity_StudyGuides.this,
						Activity_ListOfStudyGuides.class);
				intent.putExtra("List_StudyGuides", list_studyguides);
				intent.putExtra("Current_Index", count);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slider1, R.anim.slider2);

			}
		});
	}

	/**
	 * Converts the current position into a percentage, sets completed, and posts both together
	 * with the course, chapter and object ids as form fields. It cancels any earlier post that is
	 * still running.
	 */
	protected void postscormdata() {

		double p=((double)(count+1)*100);
		// The cast applies to p before the division, so this is integer division: index 2 of 10
		// slides gives 300/10 = 30.
		progresscompleted=(int) p/array.length;
		completed = 0;
		// Reaching 98 percent counts as finished: index 48 of 50 gives 4900/50 = 98, which is
		// posted as Completed 100.
		if (progresscompleted >= 98) {

			completed = 100;
		} else {
			completed =progresscompleted;
		}


		if (longtask_postscorm != null) {
			longtask_postscorm.cancel(true);
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>(2);
		list.add(new BasicNameValuePair("CustomerCourseId",
				pref.getInt("customerCourseId", 0) + ""));
		list.add(new BasicNameValuePair("CustId", pref.getInt("UserId", 0) + ""));
		list.add(new BasicNameValuePair("CourseId", CourseId + ""));
		list.add(new BasicNameValuePair("LanguageId", LanguageId + ""));
		list.add(new BasicNameValuePair("ChapterId", list_chapterlist.get(
				List_Index).getChapterId()
				+ ""));
		list.add(new BasicNameValuePair("ObjectTypeId", 3 + ""));
		list.add(new BasicNameValuePair("ObjectId", ObjectId + ""));
		list.add(new BasicNameValuePair("Progressed", progresscompleted + ""));
		list.add(new BasicNameValuePair("Completed", completed + ""));

		longtask_postscorm = new LongRunningOperationPost(
				Activity_StudyGuides.this, callback_postscorm, getResources()
						.getString(R.string.App_Server)
						+getResources()
						.getString(R.string.Scorm_postURL), list);
		// Nothing is sent until a guide's ObjectId above 0 has been received, although the task
		// object is still built.
		if(ObjectId>0)
			longtask_postscorm.execute();

	}

	/**
	 * Steps back one slide, re-enables Next when leaving the last slide, and disables Previous on
	 * reaching index 0; at index 0 it changes nothing else.
	 */
	protected void showPreviousSlide() {

		if (count == array.length - 1) {
			text_nextslide.setTextColor(Color.parseColor("#0055af"));
			layout_nextslide.setEnabled(true);
		}

		if (count >= 1) {
			showProgressBar();
			// The index is decremented before the right side is read, so the link is prepended to
			// the slide being moved to. Because this happens in place, each visit adds another
			// copy of the link. The assets base URL lets the WebView find style.css.
			array[--count] = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"
					+ array[count];

			text_slidecount.setText((count + 1) + " "
					+ getResources().getString(R.string.text_of) + " "
					+ array.length);

			text_studyguide.loadDataWithBaseURL("file:///android_asset/",
					array[count], "text/html", "UTF-8", null);

			showListView();
			if (count == 0) {
				text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
				layout_prevslide.setEnabled(false);

			}
		}

	}

	/**
	 * Mirrors showPreviousSlide going forward; at the last index it only updates the Previous
	 * button.
	 */
	protected void showNextSlide() {
		// Also covers the restore path, where count can be -1 just before the increment.
		if (count <= 0) {
			text_prevslide.setTextColor(Color.parseColor("#0055af"));
			layout_prevslide.setEnabled(true);
		}
		if (count < array.length - 1) {

			showProgressBar();
			// As in showPreviousSlide, the increment happens first, so the newly shown slide is
			// the one that receives the prefix.
			array[++count] = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"
					+ array[count];

			text_slidecount.setText((count + 1) + " "
					+ getResources().getString(R.string.text_of) + " "
					+ array.length);
			text_studyguide.loadDataWithBaseURL("file:///android_asset/",
					array[count], "text/html", "UTF-8", null);
			showListView();
			if (count == array.length - 1) {
				text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
				layout_nextslide.setEnabled(false);

			}
		}

	}

	/**
	 * Parses the guide HTML with Jsoup, builds array and list_studyguides in parallel, trims array
	 * to the number of titles, sets the buttons and then shows the resume slide.
	 */
	public void splitintoslidesByDiv(String data) {
		Document doc = Jsoup.parse(data);
		el = doc.select("style");

		Elements div = null;
		list_studyguides = new ArrayList<String>();
		// Each element with class slide becomes one slide, with its inner HTML wrapped in a new
		// slide div.
		div = doc.getElementsByClass("slide");

		array = new String[div.size()];

		try {
			
			Iterator<Element> it = div.iterator();

			int count = 0;
			while (it.hasNext()) {

				Element e = it.next();

				try {
					// A slide without an h1 throws at h.get(0) and is caught below, so it gets
					// neither a title nor an entry, and the local count does not advance.
					Elements h = e.select("h1");

					list_studyguides.add(h.get(0).text().toString());
					
					// The footer is appended, centred, under every slide unless it is absent,
					// empty or the text null.
					if (Footer!=null && !Footer.equals("null") && !Footer.equals(""))
						array[count] = "<div class=slide>" + e.html()+ "</div> " +
								"<div align=\"center\">"+Footer+"</div>";
					else
						array[count] = "<div class=slide>" + e.html()+ "</div>";
					count++;

				} catch (Exception e1) {
					div.iterator().next();
				}
			}

		} catch (Exception e) {
			// slides that cannot be parsed are left out
		}
		// Slides left out leave no empty entries at the end.
		array = Arrays.copyOf(array, list_studyguides.size());
		int g=0;
		for (int i = 0; i < list_studyguides.size(); i++) {

			Log.i("slide =" + (++g) + "= ", array[i]);
		}
		if (array.length == 0) {
			text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_nextslide.setEnabled(false);
			text_slides.setTextColor(Color.parseColor("#b3b3b3"));
			list_slides.setEnabled(false);
		}
		// With exactly one slide, neither branch applies, so Next and the slide list stay
		// disabled.
		if (array.length > 1) {
			text_nextslide.setTextColor(Color.parseColor("#0055af"));
			layout_nextslide.setEnabled(true);
			text_slides.setTextColor(Color.parseColor("#0055af"));
			list_slides.setEnabled(true);
		}

		int current_index=0;
		if (progresscompleted == 100)
			current_index = 0;
		else
		{
			// Integer arithmetic: progress 30 with 10 slides gives index 3. Progress 100 restarts
			// at the first slide instead of the last.
			current_index=(progresscompleted * array.length)/100;
		}
		setButtonStates(current_index);

		count=current_index;
		array[count] = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"
				+ array[count];
		text_slidecount.setText((count + 1) + " "
				+ getResources().getString(R.string.text_of) + " "
				+ array.length);

		text_studyguide.loadDataWithBaseURL("file:///android_asset/",
				array[count], "text/html", "UTF-8", null);

		showListView();

	}

	/**
	 * Receives the index picked in Activity_ListOfStudyGuides.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a changed index reloads the slide and posts progress; picking the current slide
		// returns with nothing changed.
		if (count != data.getIntExtra("Count", 0)) {
			count = data.getIntExtra("Count", 0);
			setButtonStates(count);
			array[count] = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"
					+ array[count];

			text_slidecount.setText((count + 1) + " of " + array.length);
			text_studyguide.loadDataWithBaseURL("file:///android_asset/",
					array[count], "text/html", "UTF-8", null);
			postscormdata();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets Next and Previous from an index alone; with a single slide both end up disabled,
	 * because index 0 is then both first and last.
	 */
	private void setButtonStates(int index) {
		if (index == array.length - 1) {
			text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_nextslide.setEnabled(false);
		} else {
			text_nextslide.setTextColor(Color.parseColor("#0055af"));
			layout_nextslide.setEnabled(true);
		}
		if (index == 0) {
			text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_prevslide.setEnabled(false);
		} else {
			text_prevslide.setTextColor(Color.parseColor("#0055af"));
			layout_prevslide.setEnabled(true);
		}

	}

	@Override
	public void onBackPressed() {
		// Progress is posted only after splitintoslidesByDiv has run, since postscormdata reads
		// array and the chapter list.
		if(list_studyguides!=null)
			postscormdata();
		// Hands the launching intent back as the result, with result code 1.
		setResult(1, in);

		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.text_studyguide) {
			switch (event.getAction()) {
			// Returning true for down and move keeps the later events of the gesture coming to
			// this listener.
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				upX = event.getX();
				upY = event.getY();

				// A positive deltaX means the finger moved left, which shows the next slide, and a
				// negative one shows the previous slide. When both axes pass 80 pixels, the
				// horizontal branch is checked first.
				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// swipe horizontal?
				if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE) {
					// left or right
					if (deltaX < 0) {
						if (count == array.length - 1) {
							text_nextslide
									.setTextColor(Color.parseColor("#0055af"));
							layout_nextslide.setEnabled(true);
						}
						if (count >= 1) {
							anim_fadein = AnimationUtils.loadAnimation(
									Activity_StudyGuides.this,
									R.anim.right_in);
							text_studyguide.setAnimation(anim_fadein);
							--count;

							// Swipes load the stored entry with loadData and no base URL, and they
							// post no progress, unlike the buttons.
							text_studyguide.loadData(array[count], "text/html",
									"utf-8");
							if (count == 0) {
								text_prevslide.setTextColor(Color
										.parseColor("#b3b3b3"));
								layout_prevslide.setEnabled(false);

							}
						}
						return false;

					}
					if (deltaX > 0) {
						if (count == 0) {
							text_prevslide
									.setTextColor(Color.parseColor("#0055af"));
							layout_prevslide.setEnabled(true);
						}
						if (count < array.length - 1) {
							++count;
							anim_fadein = AnimationUtils.loadAnimation(
									Activity_StudyGuides.this, R.anim.left_in);
							text_studyguide.setAnimation(anim_fadein);
							text_studyguide.loadData(array[count].replaceAll(
									"\n", "abcd"), "text/html", "utf-8");

							if (count == array.length - 1) {
								text_nextslide.setTextColor(Color
										.parseColor("#b3b3b3"));
								layout_nextslide.setEnabled(false);

							}

						}
						return false;

					}
					Log.i("Swipe", "Swipe Right to Left");
				// swipe vertical?
				} else if (Math.abs(deltaY) > SWIPE_MIN_DISTANCE) {
					// top or down
					if (deltaY < 0) {
						Log.i("Swipe", "Swipe Top to Bottom");
						return false;
					}
					if (deltaY > 0) {
						Log.i("Swipe", "Swipe Bottom to Top");
					}
				}
				return false;
			}
			case MotionEvent.ACTION_MOVE:
				return true;
			}
		}

		return false;
	}

	// keeps the slide state across configuration changes
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Array_Guides is null when state is saved before parsing, and onCreate uses that to fetch
		// again.
		outState.putInt("CallFrom", CallFrom);
		outState.putInt("VendorId", VendorId);
		outState.putInt("CertificationId", CertificationId);
		outState.putInt("List_Index", List_Index);
		outState.putStringArray("Array_Guides", array);
		outState.putSerializable("list_chapterlist", list_chapterlist);
		outState.putStringArrayList("List_StudyGuides", list_studyguides);
		outState.putInt("Count", count);
		outState.putInt("ObjectId", ObjectId);
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Hides the WebView behind the spinner; showListView reverses this once a slide is loaded.
	 */
	public void showProgressBar() {
		layout_progress.setVisibility(View.VISIBLE);
		text_studyguide.setVisibility(View.GONE);

		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}

	public void showRetry(String text) {
		layout_progress.setVisibility(View.VISIBLE);
		text_studyguide.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(text);
		btn_retry.setVisibility(View.VISIBLE);
	}

	/**
	 * Like showRetry but with the retry button hidden, so the user cannot start a new fetch from
	 * this panel.
	 */
	public void showNoChapterAvailable() {
		layout_progress.setVisibility(View.VISIBLE);
		text_studyguide.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText("No Data Available");
		btn_retry.setVisibility(View.GONE);
	}

	public void showListView() {
		layout_progress.setVisibility(View.GONE);
		text_studyguide.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels any list fetch still running, then requests the guides for the current chapter,
	 * using ids from preferences and the chapter's ChapterId.
	 */
	public void retry_forStudyGuideList() {
		showProgressBar();
		if (longtask_studyGuideList != null)
			longtask_studyGuideList.cancel(true);

		longtask_studyGuideList = new LongRunningOperationTask(
				Activity_StudyGuides.this, callback_studyGuideList, getResources()
				.getString(R.string.App_Server)
				+ getResources().getString(R.string.StudyGuide_List_Url)+
				"customerCourseId="+customerCourseId + "&custId=" +
				UserId + "&brandId="+VendorId+ "&certificationId="+ CertificationId+ "&chapterId="+
				list_chapterlist.get(List_Index).getChapterId()+
				"&languageId="+LanguageId+"&courseId="+ CourseId);
		longtask_studyGuideList.execute();
	}

	/**
	 * Requests the content of the guide held in pojo, whose Id comes from the intent or from the
	 * list callback, so pojo must be set before this runs.
	 */
	public void retry_forStudyGuideContent() {
		showProgressBar();
		if (longtask_studyGuideContent != null)
			longtask_studyGuideContent.cancel(true);

		longtask_studyGuideContent = new LongRunningOperationTask(
				Activity_StudyGuides.this, callback_studyGuideContent, getResources()
				.getString(R.string.App_Server)
				+ getResources().getString(
						R.string.StudyGuide_URL)+
				"custId="+ UserId+"&courseId="+ CourseId+
				"&chapterId="+ list_chapterlist.get( List_Index).getChapterId()+
				"&studyGuideId="+pojo.getId());
		longtask_studyGuideContent.execute();
	}

	/**
	 * Only the two fetch tasks are cancelled; a pending progress post is left to finish.
	 */
	@Override
	protected void onDestroy() {
		// Cancels the LongRunningOperationTasks
		if (longtask_studyGuideList != null)
			longtask_studyGuideList.cancel(true);
		if (longtask_studyGuideContent != null)
			longtask_studyGuideContent.cancel(true);
		super.onDestroy();
	}

}

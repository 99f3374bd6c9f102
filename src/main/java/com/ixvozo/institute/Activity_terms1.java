/*
 * Shows a chapter's terms one per page in a ViewPager, with Next and Previous controls and an "n
 * of total" counter. Terms come from the launching intent or from saved state. When they are
 * missing, retry() builds a query from the stored login preferences and the chapter id and runs a
 * background task. That task's callback parses the JSON array into list_terms and installs an
 * ImageAdapter. The show* methods swap the progress, retry and no-data panels against the scroll
 * layout, while the button handlers and the page listener keep the buttons and counter in step
 * with the pager.
 */
package com.ixvozo.institute;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.util.ApiResultCallback;
import com.util.BounceScrollView;
import com.util.ImageAdapter;
import com.util.Pojo_TermsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_terms1 extends Activity {

	Tracker tracker;
	/**
	 * List_Index is the chapter position, shown in the title as List_Index+1. On a fresh launch
	 * List_Index_Old starts as a copy of it.
	 */
	int List_Index,List_Index_Old,chapterId;
	View layout_progress;
	/**
	 * Backs the pager and the counter. It stays null until filled from the intent, the saved
	 * bundle or the server, and each successful server response replaces it with a new list.
	 */
	ArrayList<Pojo_TermsData> list_terms;
	ViewPager pager;
	TextView title_previousPage,text_prevslide,text_slides,text_numterms,text_nextslide,text_retry,text_NumberRecord;
	ImageView icon_chapters,icon_home;
	Intent in;
	UILApplication application;
	LinearLayout layout_prevslide,layout_nextslide,list_slides,layout_retry;
	Dialog d;
	AlertDialog.Builder ab;
	SharedPreferences pref;
	ActionBar actionbar;
	TextView text_courseName;
	/**
	 * Holds the request in flight; retry() cancels any earlier task before replacing it.
	 */
	LongRunningOperationTask longtask;
	ProgressBar progressbar;
	Button btn_retry;
	ApiResultCallback callback;
	BounceScrollView scrolllayout;
	int VendorId,CertificationId,LanguageId,courseId;
	String Footer,ChapterName;
	/**
	 * Called when the activity is first created.
	 */

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The action bar feature has to be requested before setContentView, or the framework
		// throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		application = UILApplication.getInstance();
		UILApplication.changeLocalLanguage();
       
		setContentView(R.layout.activity_terms1);
		in=getIntent();
		Footer = in.getStringExtra("Footer");
		// The ids below come from the "Login" preferences and feed the request URL; LanguageId
		// defaults to 1 and the others default to 0.
		pref=getSharedPreferences("Login", MODE_PRIVATE);
		VendorId = pref.getInt("VendorId", 0);
		CertificationId = pref.getInt("CertificationId", 0);
		LanguageId = pref.getInt("LanguageId", 1);
		courseId = pref.getInt("CourseId", 0);
		scrolllayout=(BounceScrollView) findViewById(R.id.scrolllayout);
		layout_progress=findViewById(R.id.layout_progressinfo);
		layout_retry=(LinearLayout) layout_progress.findViewById(R.id.layout_retry);
		progressbar=(ProgressBar) layout_progress.findViewById(R.id.progressBar1);
		btn_retry=(Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry=(TextView) layout_progress.findViewById(R.id.text_retry);
		pager= (ViewPager) findViewById(R.id.pager);
		layout_nextslide=(LinearLayout) findViewById(R.id.slide_next);
		text_courseName=(TextView) findViewById(R.id.text_chaptertitle);
		layout_prevslide=(LinearLayout) findViewById(R.id.slide_prev);
		list_slides=(LinearLayout) findViewById(R.id.slides);
		text_nextslide=(TextView) findViewById(R.id.text_slidenext);
		text_prevslide=(TextView) findViewById(R.id.text_slideprev);
		// Both navigation buttons start greyed and disabled, and are enabled only once terms are
		// in the pager.
		text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
		layout_prevslide.setEnabled(false);
		text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
		layout_nextslide.setEnabled(false);
		text_nextslide.setText(getResources().getString(R.string.text_nextterm));
		text_prevslide.setText(getResources().getString(R.string.text_prevterm));
		list_slides.setVisibility(View.GONE);
		title_previousPage=(TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(R.string.title_TermConceptPage));
		
		icon_chapters= (ImageView) findViewById(R.id.icon_chapters);
		icon_home=(ImageView) findViewById(R.id.icon_home);
		icon_chapters.setVisibility(View.GONE);
		text_numterms=(TextView) findViewById(R.id.text_numterms);
		
		// Get tracker.
		tracker = ((UILApplication) getApplication()).getTracker(
				UILApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		tracker.setScreenName("Terms Concepts");

		
		btn_retry.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				retry();
			}
		});
		// CLEAR_TOP with SINGLE_TOP returns to an existing HomePage and drops the activities above
		// it, instead of stacking a new copy.
		icon_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent=new Intent(Activity_terms1.this,HomePage.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		title_previousPage.setOnClickListener(new View.OnClickListener() {
	
		
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		// The event is logged before the move, so its label names the term being left. Leaving
		// page 0 enables Previous.
		layout_nextslide.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startTracker();
				if (pager.getCurrentItem() == 0) {
					text_prevslide.setTextColor(Color.parseColor("#0055af"));
					layout_prevslide.setEnabled(true);
				}

				// With 5 terms at index 3, Next moves to index 4, the counter reads "5 of 5" and
				// Next is disabled. At the last index nothing moves.
				if (pager.getCurrentItem() < (list_terms.size() - 1)) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
					text_numterms.setText((pager.getCurrentItem() + 1) + " "
							+ getResources().getString(R.string.text_of) + " "
							+ list_terms.size());
					if (pager.getCurrentItem() == (list_terms.size() - 1)) {
						text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
						layout_nextslide.setEnabled(false);
					}
				}
			}

		});
		// Mirrors Next: leaving the last page re-enables Next, and arriving at index 0 disables
		// Previous.
		layout_prevslide.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (pager.getCurrentItem() == list_terms.size() - 1) {
					text_nextslide.setTextColor(Color.parseColor("#0055af"));
					layout_nextslide.setEnabled(true);
				}
				if (pager.getCurrentItem() > 0) {
					pager.setCurrentItem(pager.getCurrentItem() - 1);
					text_numterms.setText((pager.getCurrentItem() + 1) + " "
							+ getResources().getString(R.string.text_of) + " "
							+ list_terms.size());
					if (pager.getCurrentItem() == 0) {
						text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
						layout_prevslide.setEnabled(false);
					}
				}
			}
		});

		// Swipes reach only this listener, so it recomputes both buttons from the position alone.
		// At 0, Previous is off and Next is on only if a second term exists. In the middle, both
		// are on. At the last index, Next is off.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				text_numterms.setText(pager.getCurrentItem() + 1 + " "
						+ getResources().getString(R.string.text_of) + " "
						+ list_terms.size());
				if (pager.getCurrentItem() == 0) {
					text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
					layout_prevslide.setEnabled(false);
					if (pager.getCurrentItem() < (list_terms.size() - 1)) {
						text_nextslide.setTextColor(Color.parseColor("#0055af"));
						layout_nextslide.setEnabled(true);
					}
				}
				if (pager.getCurrentItem() > 0) {
					text_prevslide.setTextColor(Color.parseColor("#0055af"));
					layout_prevslide.setEnabled(true);
					if (pager.getCurrentItem() < (list_terms.size() - 1)) {
						text_nextslide.setTextColor(Color.parseColor("#0055af"));
						layout_nextslide.setEnabled(true);
					} else {
						text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
						layout_nextslide.setEnabled(false);
					}
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}

		});

		callback = new ApiResultCallback() {

			public void getResult_Callback(String result, int statuscode) {

				// The literal "error" marks a failed connection; any other result is a body whose
				// status code decides how it is handled.
				if (result.equals("error")) {
					showRetry("No Network Connection");

				} else {

					if (statuscode == 200) {
						// A new list per response, so a retry does not append to earlier terms.
						list_terms= new ArrayList<Pojo_TermsData>();
						fetchChaptersFromjson(result);
						// When the array was empty, fetchChaptersFromjson has already shown the
						// no-data panel, so the pager stays hidden.
						if (list_terms.size() > 0) {
						showListView();
						ImageAdapter adapter=new ImageAdapter(Activity_terms1.this, list_terms);
						pager.setAdapter(adapter);
							text_numterms.setText(pager.getCurrentItem() + 1
									+ " "
									+ getResources().getString(R.string.text_of)
									+ " " + list_terms.size());
							enableNextIfMoreTerms();
						}
					} else {
						showRetry("Error occurred");

					}
				}

			}
		};
		// Recreated after a configuration change: restore the position and terms rather than
		// refetching.
		if (bundle != null) {
			List_Index = bundle.getInt("List_Index");
			List_Index_Old = bundle.getInt("List_Index_Old");
		list_terms=(ArrayList<Pojo_TermsData>) bundle.getSerializable("List_Terms");
		ChapterName = bundle.getString("ChapterName");
			// Saved before the terms loaded: they are fetched again.
			if (list_terms == null) {
				chapterId = in.getIntExtra("ChapterId", 0);
				list_terms = new ArrayList<Pojo_TermsData>();
				retry();
			}
			
			ImageAdapter adapter = new ImageAdapter(Activity_terms1.this,
					list_terms);
			pager.setAdapter(adapter);
			// Term_Index restores the page that was on screen; it defaults to 0.
			pager.setCurrentItem(bundle.getInt("Term_Index", 0));
			
			text_numterms.setText(pager.getCurrentItem() + 1 + " "
					+ getResources().getString(R.string.text_of) + " "
					+ list_terms.size());
			enableNextIfMoreTerms();
			// List_Index 2 with chapter "Basics" gives the title "3. Basics".
			text_courseName.setText((List_Index+1)+ ". "+bundle.getString("ChapterName"));
			
		} else {
			List_Index = in.getIntExtra("List_Index", 0);
			List_Index_Old = List_Index;
			chapterId=in.getIntExtra("ChapterId", 0);
		// A List_Terms extra lets the caller hand over terms and skip the network request.
		list_terms=(ArrayList<Pojo_TermsData>) in.getSerializableExtra("List_Terms");
			if (list_terms != null) {
				ImageAdapter adapter = new ImageAdapter(Activity_terms1.this,
						list_terms);
				pager.setAdapter(adapter);
				pager.setCurrentItem(in.getIntExtra("Term_Index", 0));
				
				text_numterms.setText(pager.getCurrentItem() + 1 + " "
						+ getResources().getString(R.string.text_of) + " "
						+ list_terms.size());
				enableNextIfMoreTerms();
			} else {
				retry();
			}
			ChapterName = in.getStringExtra("ChapterName");
			text_courseName.setText((List_Index+1)+ ". "+ChapterName);
		}
	}

	/**
	 * Reads Term and Definition from each object. Footer is appended after a blank line unless it
	 * is null, the text "null" or empty. Any exception during parsing, such as a missing key,
	 * shows the retry panel.
	 */
	protected void fetchChaptersFromjson(String result) {
		try {
			JSONArray arr=new JSONArray(result);
			for(int i=0;i<arr.length();i++){
				JSONObject json_data=arr.getJSONObject(i);
				Pojo_TermsData data=new Pojo_TermsData();
				data.setTerm(json_data.getString("Term"));
				if((Footer!=null) && !Footer.equals("null") && !Footer.equals("")){
		            data.setDefinition(json_data.getString("Definition") +"\n\n"+Footer);
					}else{
		            data.setDefinition(json_data.getString("Definition"));
					}
			list_terms.add(data);
			}
			// An empty array shows the no-data panel, which has no retry button.
			if(list_terms.size()==0){
				showNoChapterAvailable();
			}
		} catch (Exception e) {
			showRetry("Error occurred");
		}	
		
	}

	/**
	 * The title gets " !!" appended. OK dismisses the dialog and then leaves the activity through
	 * onBackPressed.
	 */
	public void show_dialog(String msg, String title) {

		ab = new AlertDialog.Builder(Activity_terms1.this);
		ab.setTitle(title + " !!");
		ab.setMessage(msg);
		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				d.dismiss();
				onBackPressed();
			}
		});

		d = ab.create();
		d.show();
	}

	/**
	 * Stores the chapter position, the current page, the term list and the chapter name, so a
	 * rotation restores the screen without a new request. List_Terms goes in as a Serializable.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outInstanceState) {

		outInstanceState.putInt("List_Index", List_Index);
		outInstanceState.putInt("VendorId", VendorId);
		outInstanceState.putInt("CertificationId", CertificationId);
		outInstanceState.putInt("Term_Index", pager.getCurrentItem());
		outInstanceState.putSerializable("List_Terms", list_terms);
		outInstanceState.putString("ChapterName", ChapterName);
		super.onSaveInstanceState(outInstanceState);

	}



	/**
	 * Spinner state: hides the content and the retry area while a request runs.
	 */
	public void showProgressBar() {
		layout_progress.setVisibility(View.VISIBLE);
		scrolllayout.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}

	/**
	 * Hides the spinner and content, shows msg, and keeps the retry button visible so the request
	 * can be sent again.
	 */
	public void showRetry(String msg) {
		layout_progress.setVisibility(View.VISIBLE);
		scrolllayout.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(msg);
		btn_retry.setVisibility(View.VISIBLE);
	}
	/**
	 * Same panel as showRetry, but with the no-data text and the retry button hidden.
	 */
	public void showNoChapterAvailable() {
		layout_progress.setVisibility(View.VISIBLE);
		scrolllayout.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(getResources().getString(R.string.alert_nodatafound));
		btn_retry.setVisibility(View.GONE);
	}

	public void showListView() {
		layout_progress.setVisibility(View.GONE);
		scrolllayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The URL is App_Server plus getTerms_Url, then brandId (VendorId), certificationId,
	 * chapterId, languageId and courseId as query parameters. The spinner is shown before the task
	 * starts.
	 */
	public void retry() {
		showProgressBar();
		if (longtask != null) {
			longtask.cancel(true);
		}
		longtask = new LongRunningOperationTask(Activity_terms1.this, callback,
				(getResources().getString(R.string.App_Server) +
						getResources().getString(R.string.getTerms_Url) + 
						"brandId=" + VendorId+ "&" + "certificationId=" + CertificationId 
						+ "&" + "chapterId=" + chapterId + "&" + "languageId="
						+ LanguageId + "&" + "courseId=" + courseId));

		// Prints the same URL to standard output.
		System.out.println((getResources().getString(R.string.App_Server) +
				getResources().getString(R.string.getTerms_Url) + 
				"brandId=" + VendorId+ "&" + "certificationId=" + CertificationId 
				+ "&" + "chapterId=" + chapterId + "&" + "languageId="
				+ LanguageId + "&" + "courseId=" + courseId));
		longtask.execute();
		
	}

	
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}
	
	/**
	 * The label joins the user name, provider name and course name from preferences, the title
	 * text and the current term, with no separators. It reads list_terms at the pager's current
	 * index, so it needs a loaded list.
	 */
	private void startTracker(){

        // Build and send an Event hit.
		tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Terms and Concepts")
                .setAction("Swipe")
                .setLabel(pref.getString("UserName", "")+pref.getString("ProviderName", "")
                		+pref.getString("CourseName", "")+text_courseName.getText().toString()+
                		list_terms.get(pager.getCurrentItem()).getTerm())
                .build());
	}
	
	/** Enables Next while a term follows the one on screen. */
	private void enableNextIfMoreTerms() {
		// Only enables Next, never disables it. With one term at index 0, 0 < 0 is false and Next
		// stays greyed.
		if (pager.getCurrentItem() < list_terms.size() - 1) {
			text_nextslide.setTextColor(Color.parseColor("#0055af"));
			layout_nextslide.setEnabled(true);
		}
	}
}

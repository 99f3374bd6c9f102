/*
 * Fetches the term list for one chapter, shows it, and opens the term pager when a row is tapped.
 * onCreate reads the chapter list, index and footer from the intent, wires the views, and calls
 * retry, which swaps in a new LongRunningOperationTask. Its callback parses the JSON into
 * list_terms and a parallel list of names, then picks one of the show* view states. Rows exist
 * only after list_terms is filled, and a tap hands that list to the pager whole.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.util.Adapter_StudyGuideList;
import com.util.ApiResultCallback;
import com.util.Pojo_ChaptersList;
import com.util.Pojo_TermsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the terms of one chapter; a tap opens the term pager at that term.
 */
public class Activity_Terms extends Activity {
	ArrayList<Pojo_ChaptersList> list_chapterlist;
	ArrayList<Pojo_TermsData> list_terms;
	int List_Index;
	String Footer;
	SharedPreferences pref;
	ListView list_items;
	TextView title_previousPage, text_courseName, text_retry;
	View layout_progress;
	LinearLayout layout_retry;
	ProgressBar progressbar;
	Button btn_retry;
	ApiResultCallback callback;
	LongRunningOperationTask longtask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.activity_loadinglist);

		pref = getSharedPreferences("Login", MODE_PRIVATE);
		Intent in = getIntent();
		// List_Index selects the chapter in list_chapterlist. The list extra is required, because
		// the header and every request URL read from it.
		List_Index = in.getIntExtra("List_Index", 0);
		Footer = in.getStringExtra("Footer");
		list_chapterlist = (ArrayList<Pojo_ChaptersList>) in
				.getSerializableExtra("list_chapterlist");

		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(
				R.string.title_TermConceptPage));
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		// The chapter at index 0 is shown as "1. <title>".
		text_courseName.setText((List_Index + 1) + ". "
				+ list_chapterlist.get(List_Index).getAreaTitle());
		list_items = (ListView) findViewById(R.id.list_items);

		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				retry();
			}
		});

		list_items.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Pojo_ChaptersList chapter = list_chapterlist.get(List_Index);
				// The pager gets the full term list plus the tapped position, so row i maps to
				// list_terms entry i.
				startActivity(new Intent(Activity_Terms.this, Activity_terms1.class)
						.putExtra("List_Index", List_Index)
						.putExtra("ChapterId", chapter.getChapterId())
						.putExtra("ChapterName", chapter.getAreaTitle())
						.putExtra("List_Terms", list_terms)
						.putExtra("Term_Index", position)
						.putExtra("Footer", Footer));
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		callback = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int statusCode) {
				// LongRunningOperationTask reports a request that threw as the body "error" with
				// status 0, so this is checked before the status code.
				if (result.equals("error")) {
					showRetry(getResources().getString(R.string.alert_nonetwork));
				} else if (statusCode != 200) {
					showRetry(getResources().getString(R.string.alert_error));
				} else {
					try {
						JSONArray arr = new JSONArray(result);
						ArrayList<String> names = new ArrayList<String>();
						// The list is rebuilt on every reply, so a retry replaces the terms rather
						// than appending to them.
						list_terms = new ArrayList<Pojo_TermsData>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json_data = arr.getJSONObject(i);
							Pojo_TermsData data = new Pojo_TermsData();
							data.setTerm(json_data.getString("Term"));
							// The footer follows the definition after a blank line, as in the term
							// pager's own load.
							if ((Footer != null) && !Footer.equals("null") && !Footer.equals(""))
								data.setDefinition(json_data.getString("Definition")
										+ "\n\n" + Footer);
							else
								data.setDefinition(json_data.getString("Definition"));
							list_terms.add(data);
							// names is filled in step with list_terms, which keeps list rows and
							// term indexes aligned.
							names.add(data.getTerm());
						}
						// An empty JSON array is not treated as an error: it shows the no-data
						// message without a retry button.
						if (names.size() == 0) {
							showNoDataAvailable();
						} else {
							list_items.setAdapter(new Adapter_StudyGuideList(
									Activity_Terms.this,
									R.layout.list_chaptersundercourse, names, -1));
							showListView();
						}
					} catch (Exception e) {
						showRetry(getResources().getString(R.string.alert_error));
					}
				}
			}
		};

		// The first load runs straight from onCreate, once the callback exists.
		retry();
	}

	public void retry() {
		showProgressBar();
		// A cancelled AsyncTask skips onPostExecute, so only the newest request can update the
		// screen.
		if (longtask != null)
			longtask.cancel(true);
		// Query values come from the "Login" preferences, defaulting to 0 for the ids and 1 for
		// the language.
		longtask = new LongRunningOperationTask(this, callback, getResources()
				.getString(R.string.App_Server)
				+ getResources().getString(R.string.getTerms_Url)
				+ "brandId=" + pref.getInt("VendorId", 0)
				+ "&certificationId=" + pref.getInt("CertificationId", 0)
				+ "&chapterId=" + list_chapterlist.get(List_Index).getChapterId()
				+ "&languageId=" + pref.getInt("LanguageId", 1)
				+ "&courseId=" + pref.getInt("CourseId", 0));
		longtask.execute();
	}

	/**
	 * Hides the list and the retry block so only the spinner shows while loading.
	 */
	public void showProgressBar() {
		layout_progress.setVisibility(View.VISIBLE);
		list_items.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}

	public void showRetry(String message) {
		layout_progress.setVisibility(View.VISIBLE);
		list_items.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(message);
		btn_retry.setVisibility(View.VISIBLE);
	}

	public void showNoDataAvailable() {
		showRetry(getResources().getString(R.string.alert_nodatafound));
		// Reuses the retry layout for the message, then hides its button.
		btn_retry.setVisibility(View.GONE);
	}

	public void showListView() {
		layout_progress.setVisibility(View.GONE);
		list_items.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Stops the pending request so its callback never runs against this finished screen.
		if (longtask != null)
			longtask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}

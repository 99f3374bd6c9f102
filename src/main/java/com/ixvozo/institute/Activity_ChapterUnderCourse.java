/*
 * Lists the chapters of the current course, loading them from the server and showing each with its
 * completion state and an overall course progress. Course and user identifiers come from the
 * "Login" preferences, and only the footer text comes from the launching intent. retry() clears
 * the shared chapter list, shows the spinner and starts a request. The callback then parses the
 * JSON into that list, computes the average completion, and switches to the list, a retry message
 * or a no-data message. Tapping a chapter within the user's course level opens its contents,
 * returning from there triggers a fresh load, and back passes the average to the caller.
 */
package com.ixvozo.institute;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.util.Adapter_ChapterUnderCourse;
import com.util.ApiResultCallback;
import com.util.EnrolledCourses_ClickListener;
import com.util.Pojo_ChaptersList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_ChapterUnderCourse extends Activity {
	View layout_progress, footerView;
	ListView listview_chapterUnderCourses;
	TextView text_retry, text_courseName, text_numcourses, text_numchapters,
			text_percentagecomplete, title_previousPage;
	LinearLayout layout_retry;
	ApiResultCallback callback;
	/**
	 * Static, so it is shared beyond this instance; retry() replaces it with a new empty list
	 * before each load, and fetchChaptersFromjson appends to it.
	 */
	public static ArrayList<Pojo_ChaptersList> list_chapterlist;

	ArrayList<Pojo_ChaptersList> list_chapters;
	ProgressBar progressbar;
	Button btn_retry, btn_logout;
	Context con;
	ActionBar actionbar;
	SharedPreferences pref;
	int UserId, CourseId, CertificationId, VendorId, LanguageId, CourseLevel,
			Progressed_Course;
	ImageView image_iconinfo, icon_chapters, icon_home;
	EnrolledCourses_ClickListener listview_click;
	AlertDialog.Builder ab;
	String ProviderInfo, CourseName, Footer;
	Dialog d;
	/**
	 * Static copy of the last tapped row position, set just before the content screen is opened.
	 */
	public static int List_Index;
	UILApplication application;
	Intent in;
	Tracker tracker;
	LongRunningOperationTask longtask;
	ProgressBar progressbar_course;
	int average_percentagecomplete;
	/**
	 * Running sums for the average; retry() resets both, and fetchChaptersFromjson resets
	 * totalactivechapters again.
	 */
	int totalpercentage = 0, totalactivechapters = 0, customerCourseId;

	// =========================================[OnCreate Method]================================================

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		application = UILApplication.getInstance();
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.fragment_chapterundercourse);

		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
		customerCourseId = pref.getInt("customerCourseId", 0);
		// When nothing is stored, language and course level default to 1 and the ids fall back to
		// 0.
		LanguageId = pref.getInt("LanguageId", 1);
		in = getIntent();
		UserId = pref.getInt("UserId", 0);
		CourseId = pref.getInt("CourseId", 0);
		CourseLevel = pref.getInt("CourseLevel", 1);
		ProviderInfo = pref.getString("ProviderInfo", "");
		VendorId = pref.getInt("VendorId", 0);
		CertificationId = pref.getInt("CertificationId", 0);
		CourseName = pref.getString("CourseName", "");

		Footer = in.getStringExtra("Footer");

		icon_chapters = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);
		icon_chapters.setVisibility(View.GONE);

		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress
				.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress
				.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);

		tracker = ((UILApplication) getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Chapters");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		progressbar_course = (ProgressBar) findViewById(R.id.progressbar);
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_numchapters = (TextView) findViewById(R.id.text_numchapters);
		text_percentagecomplete = (TextView) findViewById(R.id.text_percentagecomplete);

		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(
				R.string.title_chaptersListpage));

		listview_chapterUnderCourses = (ListView) findViewById(R.id.list_chapterundercourses);

		list_chapters = new ArrayList<Pojo_ChaptersList>();

		text_courseName.setText(CourseName);

		icon_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Activity_ChapterUnderCourse.this,
						HomePage.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivity(i);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});

		btn_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retry();
			}
		});

		callback = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int statusCode) {
				// A result of "error" is treated as a network failure and shows the no-network
				// message; any other result with a status other than 200 shows the generic error,
				// and only a 200 response is parsed.
				if (result.equals("error")) {
					showRetry(getResources().getString(R.string.alert_nonetwork));
				} else {
					if (statusCode != 200) {
						showRetry(getResources().getString(R.string.alert_error));
					} else {
						// Parsing must come before the size check, because it fills the list; a
						// JSON error part way through leaves only the chapters read up to that
						// point.
						fetchChaptersFromjson(result);
						if (list_chapterlist.size() > 0) {
							showListView();
							updateProgress();

							Adapter_ChapterUnderCourse adapter = new Adapter_ChapterUnderCourse(
									Activity_ChapterUnderCourse.this,
									R.layout.list_enrolledcoursepattern,
									list_chapterlist, CourseLevel);
							listview_chapterUnderCourses.setAdapter(adapter);
						} else {
							showNoChapterAvailable();
						}
					}
				}

			}

			// Averages of 98 or more show a full bar with the success drawable and 100 in the
			// text; for example 97 keeps the progress drawable and shows 97.
			private void updateProgress() {

				if (average_percentagecomplete >= 98) {
					progressbar_course.setProgress(100);
					progressbar_course
							.setProgressDrawable(getResources().getDrawable(
									R.drawable.progressbar_success));
					text_percentagecomplete.setText(100
							+ getResources().getString(
									R.string.text_percentagecomplete));
				} else {
					progressbar_course.setProgressDrawable(getResources()
							.getDrawable(R.drawable.progressbar_progress));
					progressbar_course.setProgress(average_percentagecomplete);
					text_percentagecomplete
							.setText(average_percentagecomplete
									+ getResources().getString(
											R.string.text_percentagecomplete));
				}

			}

		};

		// Starts the first load; the callback must already exist here, because it is handed to the
		// task.
		retry();

		title_previousPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();

			}
		});

		listview_chapterUnderCourses
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// the footer row has no chapter behind it
						if (position >= list_chapterlist.size())
							return;
						// A chapter opens only when its required level is at most the user's
						// course level; higher levels show the upgrade dialog instead.
						if (list_chapterlist.get(position).getCourseLevel() <= CourseLevel) {
							Intent intent = new Intent(
									Activity_ChapterUnderCourse.this,
									Activity_ContentUnderChapter.class);
							intent.putExtra("List_Index", position);
							// The whole list is sent along with the tapped index, so the content
							// screen can reach the other chapters.
							intent.putExtra("list_chapterlist", list_chapterlist);
							intent.putExtra("Footer", Footer);
							List_Index = position;

							tracker.send(new HitBuilders.EventBuilder()
									.setCategory("Chapters")
									.setAction("Chapter selected")
									.setLabel(
											pref.getString("UserName", "")
													+ pref.getString(
															"ProviderName", "")
													+ CourseName
													+ list_chapterlist.get(
															position)
															.getAreaTitle())
									.build());
							// Uses request code 1; onActivityResult reloads the list whatever
							// comes back.
							startActivityForResult(intent, 1);

							overridePendingTransition(R.anim.left_in,
									R.anim.left_out);

						} else {
							// The literal text "null" counts as no provider information, and the
							// dialog then falls back to its built-in subscription message.
							if (!ProviderInfo.equals("null"))
								show_dialog(
										ProviderInfo,
										getResources().getString(
												R.string.text_alert));
							else
								show_dialog(
										"",
										getResources().getString(
												R.string.text_alert));
						}
					}
				});

	}

	/**
	 * Builds one chapter entry per array element and appends it to list_chapterlist. retry() must
	 * reset the list and totalpercentage before this runs, otherwise entries and sums from earlier
	 * loads accumulate.
	 */
	protected void fetchChaptersFromjson(String result) {
		try {
			average_percentagecomplete = 0;
			totalactivechapters = 0;

			JSONArray jsonarray = new JSONArray(result);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject obj = jsonarray.getJSONObject(i);
				Pojo_ChaptersList pojo = new Pojo_ChaptersList();
				pojo.setKNo(obj.getInt("SeqNo"));
				pojo.setChapterId(obj.getInt("ChapterId"));
				pojo.setAreaTitle(obj.getString("ChapterName"));

				pojo.setIsActive(obj.getBoolean("IsEnabled"));
				pojo.setCourseLevel(obj.getInt("CourseLevel"));
				// Completed and Progressed are optional: if either is missing, both are set to 0
				// and the chapter is not counted toward the average, even when it is enabled.
				try {
					pojo.setCompleted(obj.getInt("Completed"));
					pojo.setProgressed(obj.getInt("Progressed"));
					pojo.setProgresstodisplay(pojo.getCompleted());
					// Only enabled chapters add to the active count and the completion total.
					if (pojo.getIsActive()) {
						totalactivechapters = totalactivechapters + 1;
						totalpercentage = totalpercentage + pojo.getCompleted();
					}
				} catch (Exception e) {
					pojo.setCompleted(0);
					pojo.setProgressed(0);
					pojo.setProgresstodisplay(0);
				}

				list_chapterlist.add(pojo);

			}
			// For example, completed values 50 and 75 on two enabled chapters give 125 / 2.0 =
			// 62.5, which rounds to 63; the branches below then recompute with integer division,
			// which gives 62.
			average_percentagecomplete = Math.round(totalpercentage
					/ (float) totalactivechapters);

			// With no chapters the plural label is used and the average is forced to 0; exactly
			// one chapter uses the singular label.
			if (list_chapterlist.size() == 0) {
				text_numchapters.setText(list_chapterlist.size() + " "
						+ getResources().getString(R.string.title_chapters));
				average_percentagecomplete = 0;
			} else if (list_chapterlist.size() == 1) {
				text_numchapters.setText(list_chapterlist.size() + " "
						+ getResources().getString(R.string.title_chapter));

				average_percentagecomplete = (totalpercentage / totalactivechapters);
			} else {
				text_numchapters.setText(list_chapterlist.size() + " "
						+ getResources().getString(R.string.title_chapters));
				average_percentagecomplete = (totalpercentage / totalactivechapters);
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the chapters after returning from a chapter's contents, so completion values
		// reflect progress made there; the request and result codes are not checked.
		retry();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current list, the course values and the average in the saved state bundle.
		outState.putSerializable("list_chapterlist", list_chapterlist);
		outState.putInt("VendorId", VendorId);
		outState.putInt("CertificationId", CertificationId);
		outState.putString("CourseName", CourseName);
		outState.putInt("average_percentagecomplete", average_percentagecomplete);

		super.onSaveInstanceState(outState);
	}

	/**
	 * An empty Content shows a fixed upgrade message with a link; otherwise Content is rendered as
	 * HTML. The movement method is set after show(), once the message view exists, so that links
	 * in the message can be tapped.
	 */
	public void show_dialog(String Content, String title) {
		ab = new AlertDialog.Builder(Activity_ChapterUnderCourse.this);
		ab.setTitle(title + " !!");
		if (Content.equals(""))
			ab.setMessage(Html
					.fromHtml("To access this chapter, please upgrade to Acme Learning paid subscription. <a href=\"http://www.learning-portal.example/Subscription/Subscription-Plans\"> Click here</a> to subscribe."));
		else
			ab.setMessage(Html.fromHtml(Content));
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// d holds the most recently created dialog, so OK dismisses that one.
				d.dismiss();
			}
		});
		d = ab.create();
		d.show();
		((TextView) d.findViewById(android.R.id.message))
				.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		// Cancels any request still in progress when the screen is destroyed.
		if (longtask != null)
			longtask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The average is returned only when chapters were loaded; it is added to the launching
		// intent and sent with result code 1.
		if (list_chapterlist != null && list_chapterlist.size() > 0) {
			in.putExtra("average_percentagecomplete", average_percentagecomplete);
			setResult(1, in);
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	public void showProgressBar() {
		layout_progress.setVisibility(View.VISIBLE);
		// The four show methods switch between spinner, retry message, no-data message and list by
		// toggling the same views.
		listview_chapterUnderCourses.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}

	public void showRetry(String message) {
		layout_progress.setVisibility(View.VISIBLE);
		listview_chapterUnderCourses.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(message);

		btn_retry.setVisibility(View.VISIBLE);
	}

	public void showNoChapterAvailable() {
		layout_progress.setVisibility(View.VISIBLE);
		listview_chapterUnderCourses.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(getResources().getString(R.string.alert_nodatafound));
		// Unlike showRetry, this hides the retry button, so an empty result offers no reload from
		// this view.
		btn_retry.setVisibility(View.GONE);
	}

	public void showListView() {

		if ((Footer != null) && (!Footer.equals("null")) && (!Footer.equals(""))) {
			// The footer count check stops repeated loads from adding the footer a second time;
			// the footer is added only for real text, not "null" or empty.
			if (listview_chapterUnderCourses.getFooterViewsCount() == 0) {
				footerView = LayoutInflater.from(Activity_ChapterUnderCourse.this)
						.inflate(R.layout.footer_layout, null);
				((TextView) footerView.findViewById(R.id.footer_text))
						.setText(Footer);
				listview_chapterUnderCourses.addFooterView(footerView);
			}
		}
		layout_progress.setVisibility(View.GONE);
		listview_chapterUnderCourses.setVisibility(View.VISIBLE);

	}

	public void retry() {
		totalpercentage = 0;
		totalactivechapters = 0;
		// clear
		list_chapterlist = new ArrayList<Pojo_ChaptersList>();
		showProgressBar();
		// Any request still running is cancelled before a new task is created for this load.
		if (longtask != null)
			longtask.cancel(true);
		longtask = new LongRunningOperationTask(
				Activity_ChapterUnderCourse.this, callback,
				getResources().getString(R.string.App_Server)
						+ getResources().getString(R.string.ListOfChapters_Url)
						+ "customerCourseId=" + customerCourseId + "&languageId="
						+ LanguageId + "&courseId=" + CourseId + "&custId="
						+ UserId);
		longtask.execute();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}

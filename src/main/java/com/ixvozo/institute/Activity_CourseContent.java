/*
 * Shows the content sections of one enrolled course, with its logos, a days-left line and an
 * overall progress bar. onCreate reads login preferences and the launching intent, then fills the
 * list in one of three ways: a fixed message for course id 93, the list saved in the instance
 * state, or a server request run by LongRunningOperationTask. That request's result comes back
 * through the callback, which adds a study-materials row when there are chapters, parses the JSON
 * and binds Adapter_CourseContent. Row 0 opens the chapter screen for a result, whose percentage
 * updates row 0 and the bar, and going back hands row 0's progress to the caller.
 */
package com.ixvozo.institute;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.util.Adapter_CourseContent;
import com.util.ApiResultCallback;
import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_ContentUnderChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_CourseContent extends AbsListViewBaseActivity1
{
	ListView listview_contentundercourse;
	TextView text_certification;
	TextView text_certificationprovider;
	TextView title_previousPage;
	UILApplication application;
	ProgressBar progressbar_course;
	TextView text_percentagecomplete;
	/**
	 * Overall course percentage drawn by UpdateProgress; it comes from the intent at start and
	 * from the chapter screen's result later.
	 */
	int Progressed_Course;

	int customerCourseId;
	int UserId;
	int LanguageId;
	int VendorId;
	int CertificationId;
	int courseId;
	/**
	 * When above zero, a study-materials row is put at index 0 of the list, and the click handler
	 * and result handling rely on that position.
	 */
	int Chapter_Count;
	int Progressed_Course_toDisplay;
	String Image_Logo;
	String Image_Logo_ATP;
	String CourseName;
	String brandName;

	int Progressed_Chapters;
	/**
	 * Text shown in a list footer; it is also passed on to the screens opened from rows.
	 */
	String Footer;
	View footerView;
	String expriydate;

	LinearLayout layout_atplogo, layout_courselogo;
	View seperator_logos;

	Intent in;
	View layout_progress;
	LinearLayout layout_retry;
	ProgressBar progressbar;
	Button btn_retry;
	TextView text_retry;

	DisplayImageOptions options;
	ApiResultCallback callback;
	LongRunningOperationTask longtask;
	Adapter_CourseContent adapter;
	ImageView image_logo, image_logo_ATP, image_iconinfo;
	

	Pojo_ContentUnderChapter pojo;
	Pojo_CaseStudyModel pojo_casestudyModel;
	/**
	 * Rows for the adapter, filled by the callback or restored from the saved instance state.
	 */
	ArrayList<Pojo_ContentUnderChapter> list_coursecontent;

	/**
	 * One listener is shared by every logo load so that the first appearance of each image fades
	 * in.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursecontent);
		application = UILApplication.getInstance();

		// Runs before the views are filled so that the resource strings read below use the chosen
		// language.
		UILApplication.changeLocalLanguage();
		
		listview_contentundercourse = (ListView) findViewById(R.id.list_contentundercourse);
		text_certification = (TextView) findViewById(R.id.text_certification);
		text_certificationprovider = (TextView) findViewById(R.id.text_certificationprovider);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		seperator_logos = findViewById(R.id.seperator_logos);

		image_logo = (ImageView) findViewById(R.id.img_course);
		image_logo_ATP = (ImageView) findViewById(R.id.image_logo_ATP);
		layout_atplogo = (LinearLayout) findViewById(R.id.layout_atplogo);
		layout_courselogo = (LinearLayout) findViewById(R.id.layout_courselogo);
		title_previousPage.setText(getResources().getString(R.string.title_courseContentpage));

		// For Progressbar
		progressbar_course = (ProgressBar) findViewById(R.id.progressbar);
		text_percentagecomplete = (TextView) findViewById(R.id.text_percentagecomplete);

		// For Error Message and Retry
		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);
		

		btn_retry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				retry();
			}
		});

		// Empty or failed logo URLs show the placeholder, and loaded images are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.place_holder).showImageOnFail(R.drawable.place_holder).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		
		title_previousPage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		// User, course and language ids come from the saved login, while chapter count, logos,
		// branding and expiry come from the caller's intent.
		SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
		in = this.getIntent();

		CourseName = sp.getString("CourseName", "");
		brandName = sp.getString("BrandName", "");
		UserId = sp.getInt("UserId", 0);
		LanguageId = sp.getInt("LanguageId", 1);
		Chapter_Count = in.getIntExtra("Chapter_Count", 0);
		customerCourseId = sp.getInt("customerCourseId", 0);
		Image_Logo = in.getStringExtra("Image_Logo");
		Image_Logo_ATP = in.getStringExtra("Image_Logo_ATP");
		int brandingtype = in.getIntExtra("BrandingType", 0);
		expriydate = in.getStringExtra("Course_Expiry");
		
		// Encode spaces in the logo URL
		if(Image_Logo != null && Image_Logo.contains(" "))
		{
			String[] arrayimagelogo  = Image_Logo.split(" ");
			String imagelogo = "";
			for(int i=0;i<arrayimagelogo.length;i++)
			{
				if(i == arrayimagelogo.length -1)
				{
					imagelogo = imagelogo + arrayimagelogo[i];
				}
				else
				{
					imagelogo = imagelogo + arrayimagelogo[i] + "%20";
				}
			}
			Image_Logo = imagelogo;
		}

		imageLoader.displayImage(Image_Logo, image_logo, options, animateFirstListener);

		// Branding type 2 hides the course logo and the separator, shows only the ATP logo, and
		// puts only the days-left text in the provider line; other types show the brand name, with
		// the days left appended after " | " when an expiry is given.
		if (brandingtype == 2)
		{
			if (expriydate.equals(""))
				text_certificationprovider.setText("");
			else
				text_certificationprovider.setText(expriydate + " " + getResources().getString(R.string.text_daysleft));
			
			layout_courselogo.setVisibility(View.GONE);
			seperator_logos.setVisibility(View.GONE);
			imageLoader.displayImage(Image_Logo_ATP, image_logo_ATP, options, animateFirstListener);
		}
		else
		{
			if (expriydate.equals(""))
				text_certificationprovider.setText(brandName);
			else
				text_certificationprovider.setText(brandName + " | " + expriydate + " " + getResources().getString(R.string.text_daysleft));

			// The literal string "null" is treated the same as a missing value, so that logo's
			// layout and the separator are hidden.
			if (Image_Logo_ATP == null || Image_Logo_ATP.equals("null"))
			{
				layout_atplogo.setVisibility(View.GONE);
				seperator_logos.setVisibility(View.GONE);

			}

			if (Image_Logo == null || Image_Logo.equals("null") || Image_Logo.equals(""))
			{
				layout_courselogo.setVisibility(View.GONE);
				seperator_logos.setVisibility(View.GONE);
			}

			imageLoader.displayImage(Image_Logo_ATP, image_logo_ATP, options, animateFirstListener);
		}

		imageLoader.displayImage(Image_Logo, image_logo, options, animateFirstListener);
		VendorId = sp.getInt("VendorId", 0);
		CertificationId = sp.getInt("CertificationId", 0);
		courseId = sp.getInt("CourseId", 0);
		
		Progressed_Course= in.getIntExtra("Progressed_Course", 0);
		Progressed_Chapters = in.getIntExtra("Progressed_Chapters", 0);
		
		Footer = in.getStringExtra("Footer");

    	
		UpdateProgress();
		
		text_certification.setText(CourseName);
		// The request result is handled here: "error" means no network, any status other than 200
		// shows a general error, and both cases leave the list unchanged and offer retry.
		callback = new ApiResultCallback()
		{
			@Override
			public void getResult_Callback(String result, int statusCode)
			{
				if (result.equals("error"))
				{
					showRetry(getResources().getString(R.string.alert_nonetwork));
					return;
				}
				if (statusCode != 200)
				{
					showRetry(getResources().getString(R.string.alert_error));
					return;
				}
				else
				{

					// The chapters row is added before parsing, so it always sits at index 0; e.g.
					// a count of 1 reads "1 " plus the singular chapter label, and a count of 3
					// uses the plural.
					if (Chapter_Count > 0)
					{
						Pojo_ContentUnderChapter pojo = new Pojo_ContentUnderChapter();
						pojo.setItem_Name(getResources().getString(R.string.title_chaptersListpage));
						pojo.setItem_Name_onlyenglish("Study Materials");
						pojo.setProgressed(Progressed_Chapters);
						pojo.setIscompleted(Progressed_Chapters);
						pojo.setProgresstodisplay(Progressed_Chapters);

						if (Chapter_Count == 1)
							pojo.setNumber_contentInside_toDisplay(Chapter_Count + " " + getResources().getString(R.string.title_chapter));

						else
							pojo.setNumber_contentInside_toDisplay(Chapter_Count + " " + getResources().getString(R.string.title_chapters));

						pojo.setNumber_contentInside(Chapter_Count);
						list_coursecontent.add(pojo);
					}

					fetchChaptersFromjson(result);
					// An empty list here means there were no chapters and no usable entries in the
					// JSON, so a message without a retry button is shown.
					if (list_coursecontent.size() > 0)
					{
						showListView();
						adapter = new Adapter_CourseContent(Activity_CourseContent.this, R.layout.list_enrolledcoursepattern, list_coursecontent);
						listview_contentundercourse.setAdapter(adapter);
					}
					else
					{
						showNoChapterAvailable();
					}
				}
			}
		};

		// A restored list is shown without a new request, and if it is empty the no-data message
		// appears with a retry button.
		if (savedInstanceState != null)
		{
			list_coursecontent = (ArrayList<Pojo_ContentUnderChapter>) savedInstanceState.getSerializable("list_coursecontent");
			if(courseId == 93)
			{
				showPreperatoryCourse();
			}
			else
			{
				if (list_coursecontent.size() > 0)
				{
					showListView();
					adapter = new Adapter_CourseContent(Activity_CourseContent.this, R.layout.list_enrolledcoursepattern, list_coursecontent);
					listview_contentundercourse.setAdapter(adapter);
				}
				else
					showRetry(getResources().getString(R.string.alert_nodatafound));
			}
		}
		else
		{
			// The list must exist before retry() starts the request, because the callback appends
			// to this field.
			list_coursecontent = new ArrayList<Pojo_ContentUnderChapter>();
			if(courseId == 93)
			{
				showPreperatoryCourse();
			}
			else
				retry();
		}
		


		listview_contentundercourse.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions at or past the list size belong to the footer view, so they are
				// ignored.
				if (position >= list_coursecontent.size()) return;

				if (position == 0 && Chapter_Count > 0)
				{
					
					Intent in = new Intent(Activity_CourseContent.this, Activity_ChapterUnderCourse.class);
					in.putExtra("Footer", Footer);
					startActivityForResult(in, 1);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
				else
				{
					// Only case-study rows (type 11) open another screen; a simulated-test row
					// (type 8) does nothing on tap.
					if(list_coursecontent.get(position).getObjectId() == 11)
					{
						Intent in = new Intent(Activity_CourseContent.this,Activity_BubbleManHome.class);
						in.putExtra("Footer", Footer);
						startActivity(in);
					}
				}
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		// When rows exist, row 0's progress values are written into the launching intent and
		// returned with result code 1, tagged as coming from this screen.
		if (list_coursecontent != null && list_coursecontent.size() > 0)
		{
			in.putExtra("Progressed_Course", list_coursecontent.get(0).getProgressed());
			in.putExtra("Progressed_Course_toDisplay", list_coursecontent.get(0).getProgresstodisplay());
			in.putExtra("FromScreen", "CourseContent");
			setResult(1, in);
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();

	}

	/**
	 * Each of the show methods sets the same four views into one state: this one shows the spinner
	 * and hides both the list and the retry panel.
	 */
	public void showProgressBar()
	{
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentundercourse.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);

	}

	/**
	 * Shows the message with a retry button, which calls retry().
	 */
	public void showRetry(String message)
	{
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentundercourse.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);

		text_retry.setText(message);
		
		btn_retry.setVisibility(View.VISIBLE);
	}

	/**
	 * Same panel as showRetry but without the button, because fetching again would return the same
	 * empty content.
	 */
	public void showNoChapterAvailable()
	{
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentundercourse.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(getResources().getString(R.string.alert_nodatafound));
		
		btn_retry.setVisibility(View.GONE);
	}
	
	/**
	 * Used for course id 93, whose content is not loaded in the app; no request is made and no
	 * retry is offered.
	 */
	public void showPreperatoryCourse()
	{
		layout_progress.setVisibility(View.VISIBLE);
		listview_contentundercourse.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText("Please access this course through our website.");
		
		btn_retry.setVisibility(View.GONE);
	}

	public void showListView()
	{
	
		// The footer is added only once, checked by the list's footer count, and only when the
		// text is neither empty nor "null".
		if(Footer != null && !Footer.equals("null") && !Footer.equals(""))
		{
			if(listview_contentundercourse.getFooterViewsCount() == 0)
			{
				footerView=LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
				TextView footer_text = (TextView) footerView.findViewById(R.id.footer_text);
				footer_text.setText(Footer);
				listview_contentundercourse.addFooterView(footerView);
			}
		}
		
		layout_progress.setVisibility(View.GONE);
		listview_contentundercourse.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the spinner, cancels any request still running, and starts a new one whose URL carries
	 * the customer course, course, user and language ids as query parameters.
	 */
	public void retry()
	{
		showProgressBar();
		if (longtask != null)
			longtask.cancel(true);
		longtask = new LongRunningOperationTask(Activity_CourseContent.this, callback, getResources().getString(R.string.App_Server)
				+ getResources().getString(R.string.GetCourseContentSummary_Url) + "customerCourseId=" + customerCourseId + "&courseId=" + courseId + "&custId=" + UserId + "&languageId="
				+ LanguageId);
		longtask.execute();
	}

	/**
	 * Expects a JSON array of objects with ObjectTypeCount and ObjectTypeId; only types 8 and 11
	 * become rows, appended after any chapters row, and other types are skipped.
	 */
	protected void fetchChaptersFromjson(String object)
	{
		try
		{
			JSONArray arrayStudyMaterial = new JSONArray(object);
			for (int i = 0; i < arrayStudyMaterial.length(); i++)
			{
				JSONObject objectStudyMaterial = arrayStudyMaterial.getJSONObject(i);
				// An entry missing a required field is skipped on its own, and the rest of the
				// array is still read.
				try
				{
					pojo = new Pojo_ContentUnderChapter();

					
					// "Coming soon" is the default count text, and it stays that way for type 8
					// rows.
					pojo.setNumber_contentInside_toDisplay(getResources().getString(R.string.text_comingsoon));
					pojo.setNumber_contentInside(objectStudyMaterial.getInt("ObjectTypeCount"));
					pojo.setObjectId(objectStudyMaterial.getInt("ObjectTypeId"));
					// Completed and Progressed are optional; if they are missing, the row keeps
					// the values the new object starts with.
					try
					{
						pojo.setIscompleted(objectStudyMaterial.getInt("Completed"));
						pojo.setProgressed(objectStudyMaterial.getInt("Progressed"));
					}
					catch(Exception e)
					{
						
					}
							
					if (objectStudyMaterial.getInt("ObjectTypeId") == 8)
					{
						pojo.setItem_Name_onlyenglish("Simulated Practice Test");
						pojo.setItem_Name(getResources().getString(R.string.title_simulatedtest));
						list_coursecontent.add(pojo);							
					}
					else if (objectStudyMaterial.getInt("ObjectTypeId") == 11)
					{
						try
						{
							// Counts above 1 use the plural label, e.g. 3 gives "3 " plus the
							// case-studies text, and 0 or 1 use the singular label.
							if (objectStudyMaterial.getInt("ObjectTypeCount") > 1)
							{
								pojo.setNumber_contentInside_toDisplay(objectStudyMaterial.getInt("ObjectTypeCount") + " " + getResources().getString(R.string.text_casestudies));
								pojo.setItem_Name_onlyenglish("Interactive Case Study");
								pojo.setItem_Name(getResources().getString(R.string.title_casestudy));
							}
							else
							{
								pojo.setNumber_contentInside_toDisplay(objectStudyMaterial.getInt("ObjectTypeCount") + " " + getResources().getString(R.string.text_casestudy));
								pojo.setItem_Name_onlyenglish("Interactive Case Study");
								pojo.setItem_Name(getResources().getString(R.string.title_casestudy));
							}
							
							list_coursecontent.add(pojo);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saved under the same key that onCreate and onRestoreInstanceState read back.
		outState.putSerializable("list_coursecontent", list_coursecontent);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Row 0 must exist here. A returned average above 50 makes row 0 show 100 while the bar
		// keeps the real value: e.g. 60 gives 100 on the row and 60 on the bar, and 30 gives 30 on
		// both.
		if (data != null)
		{
			Progressed_Course = data.getIntExtra("average_percentagecomplete", 0);
			if (Progressed_Course > 50)
				list_coursecontent.get(0).setProgresstodisplay(100);
			else
				list_coursecontent.get(0).setProgresstodisplay(Progressed_Course);
			UpdateProgress();
			// A new adapter is set so the list redraws with row 0's updated value.
			adapter = new Adapter_CourseContent(Activity_CourseContent.this, R.layout.list_enrolledcoursepattern, list_coursecontent);
			listview_contentundercourse.setAdapter(adapter);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void UpdateProgress()
	{
		// Values of 98 and above count as finished: the success drawable is used and the bar and
		// text show 100, e.g. 98 reads "100" followed by the percentage text.
		if (Progressed_Course >= 98)
		{
			progressbar_course.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_success));
			progressbar_course.setProgress(100);
			text_percentagecomplete.setText("100" + getResources().getString(R.string.text_percentagecomplete));

		}
		else
		{
			progressbar_course.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_progress));
			progressbar_course.setProgress(Progressed_Course);
			text_percentagecomplete.setText(Progressed_Course + getResources().getString(R.string.text_percentagecomplete));

		}

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{

		// Replaces the field with the saved list after onCreate has run.
		list_coursecontent = (ArrayList<Pojo_ContentUnderChapter>) savedInstanceState.getSerializable("list_coursecontent");
		super.onRestoreInstanceState(savedInstanceState);
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		/**
		 * Static and synchronized, so the record of shown URIs is kept across activity instances
		 * while the process lives; a URI fades in only on its first load, and failed loads with a
		 * null bitmap are not recorded.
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
}

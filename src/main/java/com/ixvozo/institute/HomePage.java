/*
 * Shows the signed-in user's enrolled courses and lets them open a course, change the app language
 * or log out. onCreate reads the session from the "Login" preferences and builds two callbacks;
 * refreshViews_newLanguage then finds the list empty and calls retry, which starts a
 * LongRunningOperationTask whose result comes back to callback. That callback parses the JSON
 * array into Pojo_EnrolledCourses objects and sorts them into four buckets by active or expired
 * state and by whether the course language matches preferredLanguageId. displayDatainList joins
 * the buckets into list_enrolledcourses, which the inner adapter reads directly for every row.
 * Tapping an active row writes that course's details to preferences and opens the course screen
 * for a result; onActivityResult either patches that row's progress or fetches everything again.
 */
package com.ixvozo.institute;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.CaptioningManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.util.ApiResultCallback;
import com.util.FetchChapters_ClickListener;
import com.util.Pojo_ChapterCount;
import com.util.Pojo_EnrolledCourses;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The imageLoader used in the adapter's getView is not declared in this class, so it is inherited
 * from AbsListViewBaseActivity1.
 */
public class HomePage extends AbsListViewBaseActivity1 {

	Context con;
	UILApplication application;
	Button btn_retry;
	TextView btn_logout;
	LinearLayout layout_retry;
	TextView text_retry, text_logout, text_rateus, text_preferredlanguage,
			text_settings;
	String UserName, ProviderName, parsedData_courses, ProviderInfo;
	TextView text_username, text_title, text_logoutold, text_numcourses;
	LongRunningOperationTask longtask;
	LongRunningOperationPost2 longpost;
	Thread t;
	ActionBar actionbar;
	Adapter_EnrolledCouses adapter;
	SharedPreferences pref;
	int ProviderId, UserId;
	ImageView image_primarylogo,image_secondarylogo, icon_settings;
	int ProviderType,resultcode;
	ListView listview_enrolledcourses;
	FetchChapters_ClickListener listview_click;
	Pojo_EnrolledCourses pojo;
	Intent intent;
	View layout_progress;
	int firstProcess = 0, secondProcess = 0;
	ProgressBar progressbar;
	/**
	 * The adapter reads this field on every getCount and getView call, so the rows show whatever
	 * list it refers to at draw time. retry, the parse paths and displayDatainList replace it with
	 * a new list rather than clearing it in place.
	 */
	ArrayList<Pojo_EnrolledCourses> list_enrolledcourses = new ArrayList<Pojo_EnrolledCourses>();
	/**
	 * Rebuilt on each parse: every parsed course lands in exactly one of these, chosen by its
	 * IsActive flag.
	 */
	ArrayList<Pojo_EnrolledCourses> list_activecourses, list_expiredcourses;
	ArrayList<Pojo_ChapterCount> list_masterChapterCount;
	ArrayList<CaptioningManager.CaptioningChangeListener> mListeners;
	/**
	 * Counts IsActive courses in the last parse and feeds the "N active courses" text. The fetch
	 * callback only increments it, so it depends on retry or retry_toUpdate resetting it to 0
	 * first; sort_byLanguage resets it itself.
	 */
	int errorcount = 0, activeCourses = 0;
	Parcelable state;
	/**
	 * Index of the last tapped row, so onActivityResult can update that course's progress when the
	 * course screen returns.
	 */
	int savedPosition;
	View view;
	// logo image
	ArrayList<Bitmap> logourls;
	// Flag for Branding type
	boolean flag_brandingtype = false;

	/**
	 * Shared by every row: it fades an image in only the first time its URI is displayed.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;

	Dialog dialog_settings, d1;
	int BrandingType = 0;
	Tracker tracker;
	// Sorting courses
	ArrayList<Pojo_EnrolledCourses> list_activepreferredLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
	ArrayList<Pojo_EnrolledCourses> list_expiredpreferredLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
	ArrayList<Pojo_EnrolledCourses> list_activeotherLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
	ArrayList<Pojo_EnrolledCourses> list_expiredotherLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
	ArrayList<Pojo_EnrolledCourses> list_sortedcourse_byLanguage = new ArrayList<Pojo_EnrolledCourses>();
	/**
	 * Language id used to split courses into preferred and other buckets. The mapping below must
	 * agree with array_languageid in the language picker (en 1, es 2, pt 3, fr 4, de 5) and with
	 * the LanguageId values the server sends.
	 */
	int preferredLanguageId = 1;
	/**
	 * callback handles the enrolled-courses fetch, and callback_logout handles the logout post.
	 */
	ApiResultCallback callback, callback_logout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// applyPreferredLanguage runs here before setContentView, and refreshViews_newLanguage
		// runs it again before it re-reads string resources.
		application=UILApplication.getInstance();
		UILApplication.applyPreferredLanguage();

		setContentView(R.layout.homepage);
		// Missing keys fall back to "" or 0, so a session without UserId still sends custId=0 in
		// the fetch URL.
		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
		UserName = pref.getString("UserName", "");
		ProviderName = pref.getString("ProviderName", "");
		ProviderId = pref.getInt("ProviderId", 0);
		ProviderType = pref.getInt("ProviderType", 0);
		BrandingType = pref.getInt("Branding_Type", 0);
		UserId = pref.getInt("UserId", 0);
		ProviderInfo = pref.getString("ProviderInfo", "");
		// preferredlanguage
		final ArrayList<String> array_language = new ArrayList<String>();
		// Only one display name is added, while the picker's code and id lists hold five entries.
		// The picker therefore shows one row, and position 0 maps to "en" and id 1.
		array_language.add("English");
		// Get Tracker.
				tracker = ((UILApplication) getApplication()).getTracker(UILApplication.TrackerName.APP_TRACKER);

				// Set screen name.
				tracker.setScreenName("My Courses");

				// Send a screen view to analytics.
				tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Example: a preferred language of "fr" gives id 4; "en" or any code not listed falls to
		// the default id 1.
		if (application.getPreferredLanguage().equalsIgnoreCase("es")) {
			preferredLanguageId = 2;

		} else if (application.getPreferredLanguage().equalsIgnoreCase("fr")) {
			preferredLanguageId = 4;
		} else if (application.getPreferredLanguage().equalsIgnoreCase("de")) {
			preferredLanguageId = 5;
		} else if (application.getPreferredLanguage().equalsIgnoreCase("pt")) {
			preferredLanguageId = 3;
		}else {
			preferredLanguageId = 1;
		}
		// logout call back

		callback_logout = new ApiResultCallback() {
			
			@Override
			public void getResult_Callback(String result, int responsecode) {
				// Only an exact "error" body counts as a network failure here, whereas the fetch
				// callback uses contains. Failures are only printed, and the user stays on this
				// screen.
				if (result.equals("error"))
					System.out.println(getResources().getString(R.string.alert_nonetwork));
				else if (responsecode != 200) {
					System.out.println(getResources().getString(R.string.alert_error));
				} else {
					// NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from the login
					// screen cannot return here after logout.
					Intent intent = new Intent(HomePage.this, Activity_Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// clear the saved user name
					SharedPreferences.Editor e = pref.edit();
					// Only UserName is blanked; UserId, ProviderId and the other session keys stay
					// stored.
					e.putString("UserName", "");
					e.commit();
					HomePage.this.startActivity(intent);
					HomePage.this.finish();
				}
			}
		};
		icon_settings = (ImageView) findViewById(R.id.icon_settings);
		icon_settings.setVisibility(View.VISIBLE);
		layout_progress = findViewById(R.id.layout_progressinfo);
		// The retry panel, spinner and retry button all live inside layout_progress, which the
		// show* methods toggle as one block.
		layout_retry = (LinearLayout) layout_progress
				.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress
				.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);
		image_primarylogo = (ImageView) findViewById(R.id.logo_primary);
		image_secondarylogo = (ImageView) findViewById(R.id.logo_secondary);
		listview_enrolledcourses = (ListView) findViewById(R.id.list_enrolledcourses);
		view = findViewById(R.id.view);

		// callback
		callback = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int responsecode) {
				// The fetch result arrives through this method. Any body containing "error" is
				// shown as a network failure, any non-200 code as a generic error, and only a 200
				// body is parsed.
				resultcode = responsecode;
						HashMap<Integer, String> map1 = new HashMap<Integer, String>();
		
						if (result.contains("error"))
							showRetry(getResources().getString(
									R.string.alert_nonetwork));
						else if (responsecode != 200) {
							showRetry(getResources().getString(R.string.alert_error));
						}
						else {
		
							try {
								// Fresh lists on every parse mean a second fetch never appends to
								// the courses of the first.
								list_enrolledcourses = new ArrayList<Pojo_EnrolledCourses>();
								list_activecourses = new ArrayList<Pojo_EnrolledCourses>();
								list_expiredcourses = new ArrayList<Pojo_EnrolledCourses>();
								// sorting list by language
								list_activepreferredLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
								list_expiredpreferredLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
								list_activeotherLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
								list_expiredotherLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
								list_sortedcourse_byLanguage = new ArrayList<Pojo_EnrolledCourses>();
		
								// Collects the distinct BrandingType values across all courses;
								// its size and content choose the logo layout below.
								Set<Integer> set = new HashSet<Integer>();
		
								parsedData_courses = result;
								JSONArray jArray = new JSONArray(parsedData_courses);
								// An empty array shows the no-data panel. displayDatainList then
								// runs on four empty buckets, which shows that panel again and
								// writes the zero count.
								if (jArray.length() == 0) {
									showNoChapterAvailable();
									displayDatainList();
								} else {
		
									// Each course is parsed in its own try. A course missing a
									// required key throws before it reaches any bucket, so it is
									// skipped and logged while the rest are still listed.
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject json = jArray.getJSONObject(i);
										try {
		
											pojo = new Pojo_EnrolledCourses();
		
											pojo.setCertificationId(json.getInt("CertId"));
											pojo.setLanguageId(json.getInt("LanguageId"));
		
											pojo.setProgressed(json.getInt("Progressed"));
											pojo.setCourseCompleted(json
													.getInt("CourseCompleted"));
											// The displayed progress starts as CourseCompleted, a
											// percentage the adapter compares with 100 and feeds
											// to the progress bar.
											pojo.setProgresstodisplay(pojo
													.getCourseCompleted());
											pojo.setNum_chapters(json
													.getInt("ActiveChaptersCount"));
		
											pojo.setCourseName(json.getString("ItemName"));
											pojo.setBrandName(json.getString("BrandName"));
											pojo.setVendorId(json.getInt("BrandId"));
											pojo.setLogoUrl(json.getString("BrandLogoUrl"));
											pojo.setCourseId(json.getInt("CourseId"));
											pojo.setChaptersCompleted(json
													.getInt("ChaptersProgressed"));
											pojo.setChaptersProgressed(json
													.getInt("ChaptersProgressed"));
											pojo.setFooter(json.getString("Footer"));
											pojo.setcustomerCourseId(json
													.getInt("CustomerCourseId"));
											pojo.setCourseLevel(json.getInt("CourseLevel"));
											pojo.setThumbnail(json.getString("Thumbnail"));
											Boolean isActive = json.getBoolean("IsActive");
											pojo.setIsActive(isActive);
		
											// ProviderLogoUrl, BrandingType and CourseVideoId are
											// optional. A missing one is logged, and only
											// BrandingType gets an explicit fallback, 0, which is
											// also kept out of the set.
											try {
		
												pojo.setATPLogoUrl(json.getString("ProviderLogoUrl"));
		
											} catch (Exception e) {
												System.out
														.println(e.getMessage());
		
											}
		
											try {
												set.add(json.getInt("BrandingType"));
												pojo.setBrandingType(json.getInt("BrandingType"));
											} catch (Exception e) {
												pojo.setBrandingType(0);
												System.out
														.println("Null Branding type");
		
											}
		
											try {
												pojo.setVideoCourseId(json
														.getInt("CourseVideoId"));
		
											} catch (Exception e) {
												System.out
														.println("Null CourseVideoId");
		
											}
		
											// The count goes up before the date is parsed, so an
											// active course with a bad date is still counted.
											if (isActive) {
		
												String current_date = json
														.getString("Course_ValidTill");
												activeCourses++;
												if (!(current_date.equals(null))
														&& (current_date != null)) {
		
													System.out.println("Date="
															+ current_date);
		
													// Days left are counted from now to midnight of the
													// valid-till date, truncated, plus one. Example: at
													// 15:00, a date three days ahead gives 2 days 9
													// hours → 2 → "3". Today's date gives −15 h → 0 →
													// "1", and yesterday's gives −39 h → −1 → "0".
													Date startDate = new Date();
													SimpleDateFormat dateFormat = new SimpleDateFormat(
															"yyyy-MM-dd");
		
													try {
		
														Date endDate = dateFormat
																.parse(current_date);
														pojo.setDateValid(endDate
																.getTime());
														
		
														long difference = endDate
																.getTime()
																- startDate.getTime();
		
														long daysBetween = difference
																/ (24 * 60 * 60 * 1000);
														// we need to add one day
														// because there is
														// offset
														pojo.setExpirydate((daysBetween + 1) + "");
		
													} catch (Exception e) {
														// A date that will not parse leaves an empty expiry
														// string, which the adapter shows as no days-left
														// text.
														pojo.setExpirydate("");
														e.printStackTrace();
		
													}
		
												} else {
													System.out.println("null date");
													pojo.setExpirydate("");
		
												}
		
												list_activecourses.add(pojo);
												// put in the respective list
												if (pojo.getLanguageId() != preferredLanguageId) {
		
													list_activeotherLanguagecourses
															.add(pojo);
		
												} else {
		
													list_activepreferredLanguagecourses
															.add(pojo);
		
												}
		
											} else {
												// "Expired" is a sentinel string the adapter
												// compares against to choose the expired label.
												pojo.setExpirydate("Expired");
												list_expiredcourses.add(pojo);
		
												if (pojo.getLanguageId() != preferredLanguageId) {
		
													list_expiredotherLanguagecourses
															.add(pojo);
		
												} else {
													list_expiredpreferredLanguagecourses
															.add(pojo);
												}
		
											}
		
										} catch (Exception e) {
											e.printStackTrace();
		
										}
		
									}
		
									System.out.println("Total number of Atps are: "
											+ map1.size());
		
									// The list is drawn before the logos are chosen, so
									// showimage_secondary can read the first row of the new list.
									displayDatainList();
									// ProviderId 0 (the preference default) shows only the primary
									// logo. Otherwise a set of more than one type such as {0, 2}
									// shows both logos, a set of exactly {2} hides the primary,
									// and any other single type shows both.
									if (ProviderId == 0) {
										image_primarylogo.setVisibility(View.VISIBLE);
										image_secondarylogo.setVisibility(View.GONE);
									} else {
		
										flag_brandingtype = set.contains(2);
		
										if (set.size() > 1) {
											flag_brandingtype = false;
											image_primarylogo
													.setVisibility(View.VISIBLE);
											image_secondarylogo
													.setVisibility(View.VISIBLE);
		
											showimage_secondary();
		
										} else {
											if (flag_brandingtype) {
												image_primarylogo
														.setVisibility(View.GONE);
												image_secondarylogo
														.setVisibility(View.VISIBLE);
		
											} else {
												image_primarylogo
														.setVisibility(View.VISIBLE);
												image_secondarylogo
														.setVisibility(View.VISIBLE);
		
											}
											showimage_secondary();
		
										}
		
									}
		
								}
								// end of else
		
							} catch (JSONException e) {
		
								// Reached when the body is not a JSON array, for example an HTML
								// error page; the user gets the generic error with a retry button.
								e.printStackTrace();
								showRetry(getResources().getString(R.string.alert_error));
							}
		
						}// end of else for success
					}

				
		
		
// Downloads the provider logo on a background thread, then scales it on the UI thread to 512 px
// wide, keeping the aspect ratio. A null bitmap, from a failed download or undecodable data,
// leaves the image view unchanged.
private void showimage_secondary()
{
	// Uses the first course's provider logo for the whole screen, read here on the UI thread.
	final String logoUrl = list_enrolledcourses.get(0).getATPLogoUrl();
	// The download runs on a plain Thread because getBitmapFromURL blocks on the network. The view
	// update is posted back with runOnUiThread because views may only be touched on the main
	// thread.
	final Runnable loadLogo = new Runnable() {
		public void run() {
			final Bitmap b = getBitmapFromURL(logoUrl);
			runOnUiThread(new Runnable() {
				 
                @Override
                public void run() {
                    // Update your UI here.	
                		try {
                			if(b==null){
                				return;
                			}
                			double original_height=b.getHeight();
                			double original_width=b.getWidth();
                			// Example: a 200×100 logo gives a new height of 512 × (100/200) = 256,
                			// so it becomes 512×256.
                			double newheight=512*(original_height/original_width);
                			// scale it
                			
                		Bitmap resizedbitmap=Bitmap.createScaledBitmap(b, 512, (int) newheight, true);
                		image_secondarylogo.setImageBitmap(resizedbitmap);
                			
						} catch (NoSuchMethodError e) {
							System.out.println("No Such Method");
						}catch(Exception e){
							System.out.println(e.getMessage());
						}
                }
            });
			}
		};

	new Thread(loadLogo).start();
	
}
					
			};

		// This must follow the assignment of callback and the view lookups. With
		// list_enrolledcourses still empty it calls retry, which uses showProgressBar's views and
		// passes callback to the task; it also sets text_title, which is read just below.
		refreshViews_newLanguage();

		intent = getIntent();

		pojo = new Pojo_EnrolledCourses();

		// getView passes these options to every image load. Empty and failed URIs show the
		// placeholder, and images are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.place_holder)
				.showImageOnFail(R.drawable.place_holder).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// With a missing extra or an ATP_Count of 1, the title loses its drawable and is disabled,
		// so the click listener set in refreshViews_newLanguage never fires.
		if (intent.getIntExtra("ATP_Count", 1) == 1) {
			text_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			text_title.setEnabled(false);
		}

		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				retry();

			}
		});

		// Only active rows respond; tapping an expired row does nothing. The course fields are
		// committed to the "Login" preferences before the course screen is launched.
		listview_enrolledcourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list_enrolledcourses.get(position).getIsActive()) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt(
							"CourseLevel",
							list_enrolledcourses.get(position)
									.getCourseLevel());
					editor.putString("CourseName", list_enrolledcourses.get(
							position).getCourseName());
					editor.putInt("VendorId", list_enrolledcourses.get(
							position).getVendorId());
					editor.putInt("CertificationId",
							list_enrolledcourses.get(position).getCertificationId());
					editor.putString("BrandName", list_enrolledcourses.get(
							position).getBrandName());
					editor.putInt("CourseVideoId", list_enrolledcourses.get(
							position).getVideoCourseId());

					editor.putInt("CourseId", list_enrolledcourses.get(
							position).getCourseId());
					editor.putInt("LanguageId", list_enrolledcourses.get(
							position).getLanguageId());
					editor.putInt("customerCourseId", list_enrolledcourses.get(
							position).getcustomerCourseId());
					editor.putString("ProviderInfo", ProviderInfo);

					editor.commit();
					// start the activity

					Intent intent = new Intent(HomePage.this,
							Activity_CourseContent.class);

					intent.putExtra("Course_Expiry", list_enrolledcourses.get(
							position).getExpirydate());

					// A Thumbnail holding the literal text "null" falls back to the brand logo URL
					// for the next screen's image.
					if (!list_enrolledcourses.get(position).getThumbnail()
							.equals("null")) {

						intent.putExtra("Image_Logo", list_enrolledcourses.get(
								position).getThumbnail());

					} else {

						intent.putExtra("Image_Logo", list_enrolledcourses.get(
								position).getLogoUrl());
					}

					intent.putExtra("Image_Logo_ATP", list_enrolledcourses.get(
							position).getATPLogoUrl());

					intent.putExtra("BrandingType", list_enrolledcourses.get(
							position).getBrandingType());

					intent.putExtra("Chapter_Count", list_enrolledcourses.get(
							position).getNum_chapters());
					intent.putExtra("Progressed_Course", list_enrolledcourses
							.get(position).getProgresstodisplay());
					intent.putExtra("Progressed_Chapters", list_enrolledcourses
							.get(position).getChaptersCompleted());
					intent.putExtra("Footer", list_enrolledcourses.get(position)
							.getFooter());

					// Recorded before launch so the returned progress can be written to this same
					// row.
					savedPosition = position;
					
					// The event label joins user name, provider name and course name with no
					// separator.
					tracker.send(new HitBuilders.EventBuilder()
				    .setCategory("Course")
				    .setAction("Course selected")
				    .setLabel(UserName+ProviderName+list_enrolledcourses.get(position)
							.getCourseName())
				    .build());
					// onActivityResult does not look at request code 1; it branches only on
					// whether result data came back.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);

				}
			}
		});

		// The settings dialog is built fresh on each tap. Its label views are stored in activity
		// fields so refreshViews_newLanguage can relabel them; until the first tap those fields
		// are null.
		icon_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater_settings = getLayoutInflater();

				View layout_settings = LayoutInflater.from(HomePage.this)
						.inflate(R.layout.layout_settings_homepage,
								null);

				dialog_settings = new Dialog(HomePage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog_settings.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				dialog_settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_settings.setContentView(layout_settings);

				TextView logout = (TextView) layout_settings
						.findViewById(R.id.logout);

				text_logout = (TextView) layout_settings
						.findViewById(R.id.label_logout);
				text_rateus = (TextView) layout_settings
						.findViewById(R.id.label_rateus);
				text_settings = (TextView) layout_settings
						.findViewById(R.id.text_title);
				text_preferredlanguage = (TextView) layout_settings
						.findViewById(R.id.label_preferrdlanguage);
				final TextView label_selectedlanguage = (TextView) layout_settings
						.findViewById(R.id.label_selectedlanguage);
				if (application.getPreferredLanguage().equalsIgnoreCase(
						"es")) {
					label_selectedlanguage.setText(getResources()
							.getString(R.string.language_espaol));
				} else if (application.getPreferredLanguage()
						.equalsIgnoreCase("fr")) {
					label_selectedlanguage.setText(getResources()
							.getString(R.string.language_Franais));
				} else if (application.getPreferredLanguage()
						.equalsIgnoreCase("de")) {
					label_selectedlanguage.setText(getResources()
							.getString(R.string.language_German));
				} else if (application.getPreferredLanguage()
						.equalsIgnoreCase("pt")) {
					label_selectedlanguage.setText(getResources()
							.getString(R.string.language_portugus));
				} else {
					label_selectedlanguage.setText(getResources()
							.getString(R.string.language_English));
				}
				LinearLayout layout_languagesettings = (LinearLayout) layout_settings
						.findViewById(R.id.layout_languagesettings);
				text_settings.setText(getResources().getString(
						R.string.text_settings));
				// The dialog's title text acts as its close control.
				text_settings.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_settings.dismiss();

					}
				});
				// The logout row in this layout is hidden; logout is reached through text_logout
				// instead.
				logout.setVisibility(View.GONE);
				// The picker is kept in d1 so that its item click listener can dismiss it.
				layout_languagesettings.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								HomePage.this);

						LayoutInflater inflater = getLayoutInflater();
						final View layout = LayoutInflater.from(HomePage.this)
								.inflate(R.layout.layout_setting_language,
										null);
						TextView text_title = (TextView) layout
								.findViewById(R.id.text_title);
						TextView logout = (TextView) layout
								.findViewById(R.id.logout);
						logout.setVisibility(View.GONE);
						text_title.setCompoundDrawables(null, null, null, null);
						text_title.setText(getResources().getString(
								R.string.text_changelanguage));
						ListView list_language = (ListView) layout
								.findViewById(R.id.list_language);

						list_language.setAdapter(new ArrayAdapter<String>(
								HomePage.this,
								android.R.layout.simple_list_item_1,
								array_language));

						// These two lists are index-aligned with array_language: row i maps to
						// code i and id i.
						final ArrayList<String> array_languagecode = new ArrayList<String>();
						array_languagecode.add("en");
						array_languagecode.add("es");
						array_languagecode.add("pt");
						array_languagecode.add("fr");
						array_languagecode.add("de");

						final ArrayList<Integer> array_languageid = new ArrayList<Integer>();
						array_languageid.add(1);
						array_languageid.add(2);
						array_languageid.add(3);
						array_languageid.add(4);
						array_languageid.add(5);

						list_language
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View view,
											int position, long arg3) {

										// A pick saves the new code and id, then relabels the
										// screen. With courses already loaded,
										// refreshViews_newLanguage redraws the existing buckets,
										// which were split by the id in effect when they were
										// parsed, and does not fetch again.
										label_selectedlanguage
												.setText(array_language
														.get(position));
										d1.dismiss();

										application
												.updatePreferredLanguage(array_languagecode
														.get(position));
										preferredLanguageId = array_languageid
												.get(position);

										refreshViews_newLanguage();
									}
								});
						builder1.setView(layout);

						d1 = builder1.create();
						d1.show();

					}
				});

				// Opens the app's store page through a generic ACTION_VIEW intent.
				text_rateus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri
								.parse("market://details?id=com.ixvozo.institute"));
						startActivity(i);

					}
				});
				// Logout goes through a confirmation dialog before anything is posted.
				text_logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog();

					}
				});
				dialog_settings.show();

			}
		});
		con = this;
		// The saved lists are restored, but retry then clears list_enrolledcourses and fetches
		// again. It also cancels the task that refreshViews_newLanguage started earlier in this
		// same onCreate.
		if (savedInstanceState != null) {
			list_enrolledcourses= (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.get("EnrolledCourses");
			list_activeotherLanguagecourses = (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.get("list_activeotherLanguagecourses");
			list_activepreferredLanguagecourses = (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.get("list_activepreferredLanguagecourses");
			list_expiredpreferredLanguagecourses = (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.get("list_expiredpreferredLanguagecourses");
			list_expiredotherLanguagecourses = (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.get("list_expiredotherLanguagecourses");
			list_masterChapterCount = (ArrayList<Pojo_ChapterCount>) savedInstanceState.get("list_masterChapterCount");
			list_activecourses = (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.get("list_activecourses");
			activeCourses = savedInstanceState.getInt("activeCourses",0);
			retry();
			
		}else{
			System.out.println("Data saved not found");
		}
		// The flag is reset before the change-password screen opens, so it opens once, and only on
		// a fresh creation rather than a recreation.
		if (savedInstanceState == null && pref.getBoolean("ChangePassword", false)) {
			pref.edit().putBoolean("ChangePassword", false).commit();
			startActivity(new Intent(this, Activity_ChangePassword.class));
		}

	}

	/**
	 * Result data from the course screen means only progress changed, so that row is patched and
	 * redrawn without a fetch. No data, as when that screen finishes without setting a result,
	 * reapplies the language and fetches the whole list again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent results) {
		if (results != null) {
			// Relies on list_enrolledcourses still holding the list that was shown when
			// savedPosition was recorded.
			list_enrolledcourses.get(savedPosition).setProgressed(
					results.getIntExtra("Progressed_Course", 0));
			list_enrolledcourses.get(savedPosition).setProgresstodisplay(
					results.getIntExtra("Progressed_Course_toDisplay", 0));
			System.out.println("progress="
					+ results.getIntExtra("Progressed_Course", 0));
			refreshViews_newLanguage();
		} else {
			application.applyPreferredLanguage();
			retry();

		}
		super.onActivityResult(requestCode, resultCode, results);
	}

	/**
	 * The keys must match the ones read back in onCreate. The pojo lists must be Serializable for
	 * the Bundle to save them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("EnrolledCourses", list_enrolledcourses);
		outState.putSerializable("list_activeotherLanguagecourses", list_activeotherLanguagecourses);
		outState.putSerializable("list_activepreferredLanguagecourses", list_activepreferredLanguagecourses);
		outState.putSerializable("list_expiredpreferredLanguagecourses", list_expiredpreferredLanguagecourses);
		outState.putSerializable("list_expiredotherLanguagecourses", list_expiredotherLanguagecourses);
		outState.putSerializable("list_masterChapterCount", list_masterChapterCount);
		outState.putSerializable("list_activecourses", list_activecourses);
		outState.putInt("activeCourses",activeCourses);
		
	}

	/**
	 * This runs after onCreate, so it overwrites the list that retry just emptied; the pending
	 * fetch replaces it again when its result arrives.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		list_enrolledcourses = (ArrayList<Pojo_EnrolledCourses>) savedInstanceState.getSerializable("EnrolledCourses");
		// Always call the superclass so it can restore the view hierarchy
		System.out.println("Instance Restored= Homepage");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
		}

	/**
	 * Rebuilds the shown list from the four buckets and makes a new adapter on each call. Example:
	 * two active preferred-language courses, one active other-language course and one expired
	 * course give rows 0–1, then 2, then 3. list_activecourses and list_expiredcourses are not
	 * read.
	 */
	public void displayDatainList() {
		// Active courses first, preferred language before other languages, then expired ones
		list_enrolledcourses=new ArrayList<Pojo_EnrolledCourses>();
			
		list_enrolledcourses.addAll(list_activepreferredLanguagecourses);
		list_enrolledcourses.addAll(list_activeotherLanguagecourses);
		list_enrolledcourses.addAll(list_expiredpreferredLanguagecourses);					
		list_enrolledcourses.addAll(list_expiredotherLanguagecourses);
		
			
			// there is some content
			if (list_enrolledcourses.size() > 0) {
				// This view is hidden once there are rows to show.
				view.setVisibility(View.GONE);
				showListView();
				adapter = new Adapter_EnrolledCouses(HomePage.this,
						R.layout.list_enrolledcoursepattern);
				listview_enrolledcourses.setAdapter(adapter);
				
	
			}
			// There is no content
			else
				showNoChapterAvailable();
			// Exactly one active course takes the singular string; 0, 2 or more take the plural.
			if(activeCourses==1)
			text_numcourses.setText(activeCourses+" "+getResources().getString(R.string.text_activecourse));
			else
			text_numcourses.setText(activeCourses+" "+getResources().getString(R.string.text_activecourses));	


	}

	/**
	 * Blocks on network I/O, so it must not run on the main thread. An IOException, including a
	 * malformed URL, is logged and gives null; data BitmapFactory cannot decode also gives null.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			Log.e("src", src + "");
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			return BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Exception", e.getMessage());
			return null;
		}
	}

	/**
	 * One of four screen states: spinner only, while a fetch runs.
	 */
	public void showProgressBar() {
		layout_progress.setVisibility(View.VISIBLE);
		listview_enrolledcourses.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);

	}

	/**
	 * Error state: the message plus a visible retry button that calls retry.
	 */
	public void showRetry(String message) {
		layout_progress.setVisibility(View.VISIBLE);
		listview_enrolledcourses.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(message);
		btn_retry.setVisibility(View.VISIBLE);

	}

	/**
	 * No-data state: it reuses the retry panel but hides the button, since fetching again would
	 * give the same empty result.
	 */
	public void showNoChapterAvailable() {
		layout_progress.setVisibility(View.VISIBLE);
		listview_enrolledcourses.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(getResources().getString(
				R.string.alert_nodatafound));
		btn_retry.setVisibility(View.GONE);

	}

	/**
	 * List state: it hides the whole progress and retry block.
	 */
	public void showListView() {
		layout_progress.setVisibility(View.GONE);
		listview_enrolledcourses.setVisibility(View.VISIBLE);

	}

	/**
	 * Resets the count and shown list, and cancels any earlier task so a second call does not
	 * leave two fetches running. Only custId comes from the session; providerType, providerId,
	 * brandingType and brandId are constants in the query.
	 */
	public void retry() {
		showProgressBar();
		activeCourses=0;
		list_enrolledcourses = new ArrayList<Pojo_EnrolledCourses>();
		if (longtask != null)
			longtask.cancel(true);
		longtask = new LongRunningOperationTask(
				this,
				callback,
				getResources().getString(R.string.App_Server)
						+ getResources()
								.getString(R.string.getEnrolledCourses_Url)
						+ "custId=" + UserId + "&providerType=2"
						+ "&providerId=" + 1124 + "&brandingType=2"
						+ "&brandId=20");
		longtask.execute();
	}

	/**
	 * Same fetch as retry, but it keeps the current view and does not cancel an earlier task, so
	 * the list stays visible while new data loads.
	 */
	public void retry_toUpdate() {

		activeCourses=0;
		list_enrolledcourses = new ArrayList<Pojo_EnrolledCourses>();
		longtask = new LongRunningOperationTask(
				this,
				callback,
				getResources().getString(R.string.App_Server)
						+ getResources()
								.getString(R.string.getEnrolledCourses_Url)
						+ "custId=" + UserId + "&providerType=2"
						+ "&providerId=" + 1124 + "&brandingType=2"
						+ "&brandId=20");
		longtask.execute();

	}

	/**
	 * On OK, the logout request is posted and its result goes to callback_logout, and the settings
	 * dialog is closed. It is only reachable from the settings dialog, so dialog_settings is set
	 * by then.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.text_alert));
		builder.setMessage(getResources().getString(R.string.alert_logout));
		builder.setPositiveButton(
				getResources().getString(R.string.alert_button_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						try {
							longpost = new LongRunningOperationPost2(
									HomePage.this,
									callback_logout,
									getResources().getString(
											R.string.App_Server)
											+ getResources()
													.getString(
															R.string.Logout_Url),false);
							longpost.execute();
							dialog_settings.dismiss();
						} catch (Exception e) {
							Log.i("Exception while Logout", "ee");
							e.printStackTrace();
						}

					}

				});
		builder.setNegativeButton(
				getResources().getString(R.string.alert_button_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}

				});
		// The confirm dialog is kept apart from dialog_settings, so the settings dialog can still
		// be closed after a cancel.
		builder.create().show();

	}

	/**
	 * Reapplies the language and re-reads every localized string, so it can run again after a
	 * language pick. It then either starts a fetch or redraws from the buckets, and reinstalls the
	 * title listener, which returns result 1 with the launching intent.
	 */
	public void refreshViews_newLanguage() {
		application.applyPreferredLanguage();

		// The local UserName hides the field. The greeting is built from FirstName and LastName,
		// capitalized word by word: "ab" and "cd" give "Ab Cd", and a missing first name leaves a
		// leading space before the last name.
		String UserName = getResources().getString(R.string.text_welcome) + " "
				+ ((WordUtils.capitalize(pref.getString("FirstName", "") + " "
						+ pref.getString("LastName", ""))));
		text_logoutold = (TextView) HomePage.this.findViewById(R.id.logout);
		text_logoutold.setVisibility(View.GONE);
		// These labels exist only after the settings dialog has been opened once, hence the null
		// check on text_rateus.
		if (text_rateus != null) {
			text_rateus.setText(getResources().getString(R.string.text_rateus));
			text_logout.setText(getResources()
					.getString(R.string.text_logout));
			text_preferredlanguage.setText(getResources().getString(
					R.string.text_preferredlanguage));
			text_settings.setText(getResources().getString(
					R.string.text_settings));
		}
		text_username = (TextView) findViewById(R.id.text_userName);
		text_numcourses = (TextView) findViewById(R.id.text_numchapters);

		text_username.setText(UserName);
		System.out.println("UserName" + this.UserName);
		layout_progress = findViewById(R.id.layout_progressinfo);
		text_title = (TextView) HomePage.this.findViewById(R.id.text_title);
		text_title.setText(getResources().getString(R.string.title_homepage));
		
		// An empty or null list means nothing has loaded yet, so this starts a fetch with the
		// spinner; otherwise it redraws without using the network.
		if (list_enrolledcourses==null||list_enrolledcourses.size()<=0) {
			System.out.println("Again Retry Called");
			retry();
		
			// progressbar is showing
		} else {
			displayDatainList();
	
		}
		text_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(1, intent);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

	}

	/**
	 * Parses a fetch result like callback, but buckets by the LanguageId argument and resets
	 * activeCourses itself. It reads ChaptersCompleted from its own key and leaves the logos
	 * alone. An empty array shows the no-data panel without rewriting the count, and a
	 * JSONException is only logged, leaving the current view as it is.
	 */
	public void sort_byLanguage(final int LanguageId,final String result,final int responsecode){
		
		activeCourses=0;
		HashMap<Integer, String> map1 = new HashMap<Integer, String>();

		if (result.contains("error"))
			showRetry(getResources().getString(
					R.string.alert_nonetwork));
		else if (responsecode != 200) {
			showRetry(getResources().getString(R.string.alert_error));
		}
		else {

		try {
			list_enrolledcourses = new ArrayList<Pojo_EnrolledCourses>();
			list_activecourses = new ArrayList<Pojo_EnrolledCourses>();
			list_expiredcourses = new ArrayList<Pojo_EnrolledCourses>();
			// sorting list by language
			list_activepreferredLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
			list_expiredpreferredLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
			list_activeotherLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
			list_expiredotherLanguagecourses = new ArrayList<Pojo_EnrolledCourses>();
			list_sortedcourse_byLanguage = new ArrayList<Pojo_EnrolledCourses>();

			Set<Integer> set = new HashSet<Integer>();

			parsedData_courses = result;
			JSONArray jArray = new JSONArray(parsedData_courses);
			if (jArray.length() == 0) {
				showNoChapterAvailable();

			} else {

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);

					try {

						pojo = new Pojo_EnrolledCourses();

						pojo.setCertificationId(json.getInt("CertId"));
						pojo.setLanguageId(json.getInt("LanguageId"));

						pojo.setProgressed(json.getInt("Progressed"));
						pojo.setCourseCompleted(json.getInt("CourseCompleted"));
						pojo.setProgresstodisplay(pojo.getCourseCompleted());
						pojo.setNum_chapters(json
								.getInt("ActiveChaptersCount"));

						pojo.setCourseName(json.getString("ItemName"));
						pojo.setBrandName(json.getString("BrandName"));
						pojo.setChaptersCompleted(json
								.getInt("ChaptersCompleted"));
						pojo.setChaptersProgressed(json
								.getInt("ChaptersProgressed"));
						pojo.setFooter(json.getString("Footer"));
						pojo.setVendorId(json.getInt("BrandId"));
						pojo.setLogoUrl(json.getString("BrandLogoUrl"));
						pojo.setCourseId(json.getInt("CourseId"));
						pojo.setcustomerCourseId(json
								.getInt("CustomerCourseId"));
						pojo.setCourseLevel(json.getInt("CourseLevel"));
						Boolean isActive = json.getBoolean("IsActive");
						pojo.setIsActive(isActive);

						try {

							pojo.setATPLogoUrl(json.getString("ProviderLogoUrl"));

						} catch (Exception e) {

						}

						try {
							set.add(json.getInt("BrandingType"));
							pojo.setBrandingType(json.getInt("BrandingType"));
						} catch (Exception e) {
							pojo.setBrandingType(0);
							System.out.println("Null Branding type");

						}

						try {
							pojo.setVideoCourseId(json
									.getInt("CourseVideoId"));

						} catch (Exception e) {
							System.out.println("Null CourseVideoId");

						}

						if (isActive) {
							
							// The count goes up before the date is read, as in callback. The day
							// calculation below gives the same results as the worked example
							// there.
							activeCourses++;
							
							String current_date = json
									.getString("Course_ValidTill");

							if (!(current_date.equals(null))
									&& (current_date != null)) {

								System.out.println("Date=" + current_date);

								Date startDate = new Date();
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd");

								try {

									Date endDate = dateFormat
											.parse(current_date);
									pojo.setDateValid(endDate
											.getTime());
									

									long difference = endDate.getTime()
											- startDate.getTime();

									long daysBetween = difference
											/ (24 * 60 * 60 * 1000);
									// we need to add one day because there is
									// offset
									pojo.setExpirydate((daysBetween + 1) + "");

								} catch (Exception e) {
									pojo.setExpirydate("");
									e.printStackTrace();

								}

							} else {
								System.out.println("null date");
								pojo.setExpirydate("");

							}

							list_activecourses.add(pojo);
							// put in the respective list
							if (pojo.getLanguageId() != LanguageId) {

								list_activeotherLanguagecourses
										.add(pojo);

							} else {

								list_activepreferredLanguagecourses
										.add(pojo);

							}

						} else {
							pojo.setExpirydate("Expired");
							list_expiredcourses.add(pojo);

								if (pojo.getLanguageId() != LanguageId) {

									list_expiredotherLanguagecourses
											.add(pojo);

								} else {
									list_expiredpreferredLanguagecourses
											.add(pojo);
								}

					

					
						}
						
						

					} catch (Exception e) {
						e.printStackTrace();

					}

				}

				displayDatainList();

			}
			// end of else
		} catch (JSONException e) {

			e.printStackTrace();
		}

		}// end of else for success
	}
	/**
	 * The list is static and wrapped so that each call on it is synchronized. It therefore
	 * persists across activity instances for the whole process: each URI gets the 500 ms fade only
	 * once, and the list grows with every distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * No items are ever added to the ArrayAdapter's own storage. getCount and getView read
	 * list_enrolledcourses from the enclosing activity instead, and getView inflates its own
	 * layout rather than the resource id passed in.
	 */
	public class Adapter_EnrolledCouses extends
			ArrayAdapter<ArrayList<Pojo_EnrolledCourses>> {
		Context context;

		public Adapter_EnrolledCouses(Context context,
				int resourceId) {
			super(context, resourceId);

			this.context = context;
		}

		@Override
		public int getPosition(ArrayList<Pojo_EnrolledCourses> item) {
			return super.getPosition(item);
		}

		@Override
		public int getCount() {

			return list_enrolledcourses.size();
		}

		@Override
		public View getView(final int pos, View row, ViewGroup parent) {
			View rowView = row;
			ViewHolder holder = null;
			// Rows are recycled through the holder, so a reused row still carries the previous
			// course's state. That is why every branch below explicitly sets each height,
			// visibility, drawable, alpha and color it touches.
			if (row == null) {
				// holder pattern
				holder = new ViewHolder();
				rowView = LayoutInflater.from(context).inflate(
						R.layout.list_enrolledcoursepattern1, null);
				holder.layout_courseimage = (LinearLayout) rowView
						.findViewById(R.id.imagecourselayout);
				holder.img_course = (ImageView) rowView
						.findViewById(R.id.img_course);
				holder.img_arrow=(ImageView)rowView.findViewById(R.id.img_arrow);
				holder.text_certification = (TextView) rowView
						.findViewById(R.id.text_certification);
				holder.text_certificationprovider = (TextView) rowView
						.findViewById(R.id.text_certificationprovider);
				holder.text_expiredTitle=(TextView)rowView.findViewById(R.id.text_expiredcourses);
				holder.progressbar = (ProgressBar) rowView
						.findViewById(R.id.progressbar);
				holder.text_percentagecomplete = (TextView) rowView
						.findViewById(R.id.text_percentagecomplete);
				holder.seperator_list=rowView.findViewById(R.id.seperator_list);

				rowView.setTag(holder);

			} else
				holder = (ViewHolder) rowView.getTag();
			// The last row gets a zero-height separator; every other row gets 12, a raw pixel
			// value because LayoutParams heights are in pixels.
			if(pos==list_enrolledcourses.size()-1){
				ViewGroup.LayoutParams params = holder.seperator_list.getLayoutParams();
				params.height =0;
				holder.seperator_list.setLayoutParams(params);
			}else{
				ViewGroup.LayoutParams params = holder.seperator_list.getLayoutParams();
				params.height =12;
				holder.seperator_list.setLayoutParams(params);
				
			}
			// Only exactly 100 percent switches to the success drawable and shows the arrow.
			if (list_enrolledcourses.get(pos).getProgresstodisplay() == 100) {

				holder.progressbar
						.setProgressDrawable(getResources()
								.getDrawable(
										R.drawable.progressbar_success));
				holder.img_arrow.setVisibility(View.VISIBLE);
			} else {

				holder.progressbar
						.setProgressDrawable(getResources()
								.getDrawable(
										R.drawable.progressbar_progress));
				holder.img_arrow.setVisibility(View.GONE);

			}

			holder.progressbar.setProgress(list_enrolledcourses.get(pos)
					.getProgresstodisplay());
			// Example: a progress of 45 shows "45" followed by the percentage-complete string and
			// a space.
			holder.text_percentagecomplete.setText(list_enrolledcourses.get(
					pos).getProgresstodisplay()
					+ getResources().getString(
							R.string.text_percentagecomplete) + " ");
			
			
			// For branding type 2, the second line shows only the expiry state and the image falls
			// back to the provider logo. For other types, the brand name comes first, as in "Brand
			// | 3 days left", and the image falls back to the brand logo.
			if (list_enrolledcourses.get(pos).getBrandingType() == 2) {
				
					if (list_enrolledcourses.get(pos).getExpirydate()
							.equals("")) {
						holder.text_certificationprovider
								.setText("");
	
					} else if (list_enrolledcourses.get(pos).getExpirydate()
							.equals("Expired")) {
						holder.text_certificationprovider
								.setText(getResources().getString(
										R.string.text_expired));
	
					} else {
						holder.text_certificationprovider
								.setText(list_enrolledcourses.get(pos)
										.getExpirydate()
										+ " "
										+ getResources().getString(
												R.string.text_daysleft));
	
					}
				if (!list_enrolledcourses.get(pos).getThumbnail()
						.equals("null")) {

					imageLoader.displayImage(list_enrolledcourses.get(pos).getThumbnail(),
							holder.img_course, options,
							animateFirstListener);
					
				}else{
					imageLoader.displayImage(list_enrolledcourses.get(pos).getATPLogoUrl(),
							holder.img_course, options,
							animateFirstListener);

				}
			} else {
				if (list_enrolledcourses.get(pos).getExpirydate()
						.equals("")) {
					holder.text_certificationprovider
							.setText(list_enrolledcourses.get(pos)
									.getBrandName());

				} else if (list_enrolledcourses.get(pos).getExpirydate()
						.equals("Expired")) {
					holder.text_certificationprovider
							.setText(list_enrolledcourses.get(pos)
									.getBrandName()
									+ " | "
									+ getResources().getString(
											R.string.text_expired));

				} else {
					holder.text_certificationprovider
							.setText(list_enrolledcourses.get(pos)
									.getBrandName()
									+ " | "
									+ list_enrolledcourses.get(pos)
											.getExpirydate()
									+ " "
									+ getResources().getString(
											R.string.text_daysleft));

				}
				if (!list_enrolledcourses.get(pos).getThumbnail()
						.equals("null")) {

					imageLoader.displayImage(list_enrolledcourses.get(pos).getThumbnail(),
							holder.img_course, options,
							animateFirstListener);
					
				}else{
					imageLoader.displayImage(list_enrolledcourses.get(pos).getLogoUrl(),
							holder.img_course, options,
							animateFirstListener);

				}

			}

			holder.text_certification.setText(list_enrolledcourses.get(pos)
					.getCourseName());
			// change alpha
			int sdkVersion=Build.VERSION.SDK_INT;
			if (list_enrolledcourses.get(pos).getIsActive()) {
				
				System.out.println("Android Version="+sdkVersion);

				if(sdkVersion>=Build.VERSION_CODES.HONEYCOMB)
				{

					holder.img_course.setAlpha(1.0f);
					holder.img_arrow.setAlpha(1.0f);
					holder.progressbar.setAlpha(1.0f);
				
				}
		
				holder.text_expiredTitle.setVisibility(View.GONE);
				holder.text_certification
						.setTextColor(getResources()
								.getColor(R.color.color_text_default_blue));

				holder.text_certificationprovider
						.setTextColor(getResources().getColor(
								R.color.color_xsmall));
				holder.text_percentagecomplete
						.setTextColor(getResources().getColor(
								R.color.color_xsmall));
			} else {
				
				if(sdkVersion>=Build.VERSION_CODES.HONEYCOMB)
				{

					holder.img_course.setAlpha(0.3f);
					holder.img_arrow.setAlpha(0.3f);
					holder.progressbar.setAlpha(0.3f);
					
				}
				
				
				// The "expired" header appears only on the first expired row, the one just after
				// an active row. This depends on displayDatainList putting active courses first;
				// when every course is expired, row 0 gets no header because of the pos > 0 check.
				if(pos>0&&list_enrolledcourses.get(pos-1).getIsActive())
				{
					holder.text_expiredTitle.setVisibility(View.VISIBLE);
					
				}else{
					holder.text_expiredTitle.setVisibility(View.GONE);
					
					
				}
				// Expired rows use fixed grey text instead of the theme colors that active rows
				// use.
				holder.text_certification.setTextColor(Color.parseColor("#bbbbbb"));

				holder.text_certificationprovider
						.setTextColor(Color.LTGRAY);
				holder.text_percentagecomplete.setTextColor(Color.LTGRAY);
			}

			return rowView;

		}

		private class ViewHolder {
			LinearLayout layout_courseimage;
			TextView text_certification, text_certificationprovider,
					text_percentagecomplete,text_expiredTitle;
			ImageView img_course,img_arrow ;
			ProgressBar progressbar;
			View seperator_list;

		}
	}



}

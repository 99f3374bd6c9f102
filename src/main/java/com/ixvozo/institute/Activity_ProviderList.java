/*
 * Shows the providers passed in the launching intent as a list, grouped under section headers by
 * provider type, and lets the user pick one. Picking one stores it in the "Login" preferences and
 * opens HomePage. onCreate reads session values, wires the settings icon (language picker, store
 * link, logout confirmation), then calls refreshViews to bind views, reads the provider list, and
 * calls showListView to attach the adapter. The adapter reads the activity's list_ATP directly
 * rather than its own items, so that list must be set before showListView runs. Returning from
 * HomePage re-applies the language and rebuilds the views and adapter.
 */
package com.ixvozo.institute;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.util.Pojo_ATPsList;
import com.util.Pojo_EnrolledCourses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends AbsListViewBaseActivity1, whose inherited imageLoader is used by the adapter below to
 * fetch provider logos.
 */
public class Activity_ProviderList extends AbsListViewBaseActivity1 {

	Intent intent;
	DisplayImageOptions options;
	Dialog settingsDialog, languageDialog;
	Tracker tracker;
	/**
	 * Backed by the private "Login" preferences file, which both the logout callback and the item
	 * click listener write to.
	 */
	SharedPreferences pref;
	String UserName, ProviderName;
	int ProviderId, ProviderType;
	TextView text_username, text_rateus, text_settings, title_previouspage,
			text_logout, text_preferredlanguage, title_continue;
	View layout_progress;
	ProgressBar progressbar;
	LinearLayout layout_retry;
	ListView listview_freecourses;
	Button btn_retry;
	TextView text_logoutold, text_retry;
	ImageView icon_settings;
	Adapter_EnrolledCouses adapter;
	int UserId;
	/**
	 * Shared by every getView call and reassigned on each one, so it only holds the row currently
	 * being bound.
	 */
	ViewHolder holder;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Comes from the "list_ATP" serializable extra and is the only data source for the adapter's
	 * count and rows.
	 */
	ArrayList<Pojo_ATPsList> list_ATP;
	LongRunningOperationPost2 longpost;
	LongRunningOperationTask longtask;
	ApiResultCallback callback, callback_logout;
	UILApplication application;
	/**
	 * Numeric id for the current language code, kept in step with UILApplication's preferred
	 * language: es=2, pt=3, fr=4, de=5, anything else 1.
	 */
	int preferredLanguageId = 1;
	int BrandingType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application instance and language must be applied before setContentView so that the
		// inflated layout picks up strings in the preferred locale.
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		UILApplication.applyPreferredLanguage();
		this.setContentView(R.layout.activity_listoffreecourses);
		icon_settings = (ImageView) findViewById(R.id.icon_settings);
		icon_settings.setVisibility(View.VISIBLE);

		pref = getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		UserName = pref.getString("UserName", "");
		ProviderName = pref.getString("ProviderName", "");
		// Missing keys default to 0 for ints and "" for strings, so a fresh install yields UserId
		// 0 and an empty UserName.
		ProviderId = pref.getInt("ProviderId", 0);
		ProviderType = pref.getInt("ProviderType", 0);
		BrandingType = pref.getInt("Branding_Type", 0);
		UserId = pref.getInt("UserId", 0);
		// Display names in the same order as the code and id lists built in the language picker
		// (English, español, português, Français, Deutsch), so one list position selects matching
		// entries in all three.
		final ArrayList<String> array_language = new ArrayList<String>();
		array_language.add(getResources().getString(
				R.string.language_English));
		array_language.add(getResources().getString(
				R.string.language_espaol));
		array_language.add(getResources().getString(
				R.string.language_portugus));
		array_language.add(getResources().getString(
				R.string.language_Franais));
		array_language.add(getResources().getString(
				R.string.language_Deutsch));

		tracker = ((UILApplication) getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Training Provider");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Maps the stored language code to its id; for example "FR" matches "fr" ignoring case and
		// gives 4.
		if (UILApplication.getPreferredLanguage().equalsIgnoreCase("es"))
			preferredLanguageId = 2;
		else if (UILApplication.getPreferredLanguage().equalsIgnoreCase("fr"))
			preferredLanguageId = 4;
		else if (UILApplication.getPreferredLanguage().equalsIgnoreCase("de"))
			preferredLanguageId = 5;
		else if (UILApplication.getPreferredLanguage().equalsIgnoreCase("pt"))
			preferredLanguageId = 3;
		else
			preferredLanguageId = 1;
		// Runs when the logout request finishes. Only a result other than "error" together with
		// HTTP 200 clears the stored UserName and restarts at Activity_Login; any other outcome
		// leaves the user on this screen with no message.
		callback_logout = new ApiResultCallback() {
			@Override
			public void getResult_Callback(String result, int ResponseCode) {
				if (!result.equals("error")) {
					if (ResponseCode == 200) {
						Intent intent = new Intent(Activity_ProviderList.this,
								Activity_Login.class);
						// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login
						// screen cannot return to this signed-in list.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("UserName", "");
						editor.commit();
						startActivity(intent);
						finish();

					}
				}

			}
		};
		// Builds a new full-screen settings dialog on every tap, so its views and listeners are
		// re-bound each time rather than reused.
		icon_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getLayoutInflater();
				View view = LayoutInflater.from(
						Activity_ProviderList.this).inflate(
						R.layout.layout_settings_homepage, null);
				settingsDialog = new Dialog(Activity_ProviderList.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				settingsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				// requestWindowFeature has to be called before setContentView, because the
				// platform rejects window features once content has been added.
				settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				settingsDialog.setContentView(view);

				TextView logoutold = (TextView) view
						.findViewById(R.id.logout);
				text_logout = (TextView) view.findViewById(R.id.label_logout);
				
				text_rateus = (TextView) view.findViewById(R.id.label_rateus);
				text_settings = (TextView) view.findViewById(R.id.text_title);
				text_preferredlanguage = (TextView) view
						.findViewById(R.id.label_preferrdlanguage);
				final TextView label_selectedlanguage = (TextView) view
						.findViewById(R.id.label_selectedlanguage);
				 // Shows the current language's name; "de" uses the language_German string here,
				 // while the picker list uses language_Deutsch.
				 if (UILApplication.getPreferredLanguage().equalsIgnoreCase("es"))
						label_selectedlanguage.setText(getResources().getString(
										R.string.language_espaol));
					else if (UILApplication.getPreferredLanguage().equalsIgnoreCase("fr"))
						label_selectedlanguage.setText(getResources().getString(
										R.string.language_Franais));
					else if (UILApplication.getPreferredLanguage().equalsIgnoreCase("de"))
						label_selectedlanguage.setText(getResources().getString(
										R.string.language_German));
					else if (UILApplication.getPreferredLanguage().equalsIgnoreCase("pt"))
						label_selectedlanguage.setText(getResources().getString(
										R.string.language_portugus));
					else
						label_selectedlanguage.setText(getResources().getString(
										R.string.language_English));
				 LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_languagesettings);
				text_settings.setText(getResources().getString(
								R.string.text_settings));
				text_settings
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								settingsDialog.dismiss();
							}
						});
				// The old logout entry in the settings layout is hidden; logout is offered through
				// label_logout instead.
				logoutold.setVisibility(View.GONE);
				// Opens a picker over the settings dialog. Choosing a row updates the label,
				// closes the picker, stores the new language code and updates preferredLanguageId,
				// while the settings dialog stays open.
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Activity_ProviderList.this);
						getLayoutInflater();
						View viewlist = LayoutInflater.from(
								Activity_ProviderList.this).inflate(
								R.layout.layout_setting_language, null);
						TextView text_title = (TextView) viewlist
								.findViewById(R.id.text_title);
						TextView logout = (TextView) viewlist
								.findViewById(R.id.logout);
						logout.setVisibility(View.GONE);
						text_title.setCompoundDrawables(null, null, null, null);
						text_title.setText(getResources().getString(
										R.string.text_changelanguage));
						ListView list_language = (ListView) viewlist
								.findViewById(R.id.list_language);
						list_language.setAdapter(new ArrayAdapter(Activity_ProviderList.this,
								android.R.layout.simple_list_item_1,
								array_language));

						// Parallel to array_language by index. For example, position 3 gives
						// "Français", code "fr" and id 4.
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
											AdapterView<?> parent, View view,
											int position, long id) {
										label_selectedlanguage
												.setText(array_language
														.get(position));
										// languageDialog is assigned below, before show(), so it
										// is always set by the time a row can be clicked.
										languageDialog.dismiss();
										UILApplication
												.updatePreferredLanguage(array_languagecode
														.get(position));
										preferredLanguageId = array_languageid
												.get(position);
									}
								});
						builder.setView(viewlist);
						languageDialog = builder.create();
						languageDialog.show();
					}
				});
				// Opens the store listing through a market: URI, which needs an app on the device
				// that handles that scheme.
				text_rateus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.vmedu")));
					}
				});
				text_logout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog();
					}

					private void showDialog() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Activity_ProviderList.this);
						builder.setTitle(getResources().getString(
										R.string.text_alert));
						builder.setMessage(getResources().getString(
										R.string.alert_logout));
						// Confirming posts to App_Server + Logout_Url in the background. The
						// result reaches callback_logout, and the settings dialog is dismissed
						// right away without waiting for the response.
						builder.setPositiveButton(
								getResources().getString(
										R.string.alert_button_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										try {
											longpost = new LongRunningOperationPost2(
													Activity_ProviderList.this,
													callback_logout,
													getResources()
															.getString(
																	R.string.App_Server)
															+ getResources()
																	.getString(
																			R.string.Logout_Url),
													false);
											longpost.execute();
											settingsDialog.dismiss();
										} catch (Exception e) {
											Log.i("Exception while Logout",
													"ee");
											e.printStackTrace();
										}
									}
								});

						builder.setNegativeButton(
								getResources().getString(
										R.string.alert_button_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						// The confirmation dialog is kept apart from settingsDialog, so the
						// dismiss calls close the full-screen settings dialog.
						builder.create().show();

					}
				});
				settingsDialog.show();
			}
		});

		// Must run before title_continue and listview_freecourses are used just below, because
		// those fields are only assigned inside refreshViews.
		refreshViews();
		// The unchecked cast assumes the extra holds an ArrayList of Pojo_ATPsList, sorted by
		// provider type so that the section headers group correctly.
		list_ATP = (ArrayList<Pojo_ATPsList>) getIntent().getSerializableExtra("list_ATP");
		title_continue.setVisibility(View.VISIBLE);
		title_continue.setVisibility(View.GONE);

		// Missing or failing logo URLs show place_holder. Images are cached in memory and on disk,
		// and decoded as RGB_565 to halve the bytes per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.place_holder)
				.showImageOnFail(R.drawable.place_holder).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Stores the tapped provider in the session and opens HomePage for a result, so
		// onActivityResult rebuilds this screen on return.
		listview_freecourses
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(Activity_ProviderList.this,
								HomePage.class);
						SharedPreferences.Editor editor = getSharedPreferences(
								"Login",
								Context.MODE_PRIVATE).edit();
						// ATP_Id and ProviderId both receive the selected provider's id.
						editor.putInt("ATP_Id",
								list_ATP.get(position).getProviderId());
						editor.putInt("ProviderId",
								list_ATP.get(position).getProviderId());
						editor.putString("ProviderName",
								list_ATP.get(position).getProviderName());
						editor.putInt("ProviderType",
								list_ATP.get(position).getProviderType());
						editor.putString("ProviderInfo",
								list_ATP.get(position).getProviderInfo());
						// Provider id 0 gets branding type 0, and every other id gets 3.
						if (list_ATP.get(position).getProviderId() == 0)
							editor.putInt(
									"Branding_Type",
									0);
						else
							editor.putInt(
									"Branding_Type",
									3);
						// ATP_Count tells HomePage how many providers were listed, and FromScreen
						// names the screen it was opened from.
						intent.putExtra("ATP_Count", list_ATP.size());
						intent.putExtra("FromScreen", "ProviderList");
						// commit writes synchronously, so HomePage sees the new provider values
						// when it starts.
						editor.commit();
						// The event label is UserName joined directly to the provider name, with
						// no separator.
						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("ATP")
								.setAction("ATP selected")
								.setLabel(
										UserName
												+ list_ATP.get(position)
														.getProviderName())
								.build());
						startActivityForResult(intent, 1);
						overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
					}
				});
		showListView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The user may have changed the language on the next screen, so the language is applied
		// again and the views and adapter are rebuilt to reload their strings.
		UILApplication.applyPreferredLanguage();
		refreshViews();
		showListView();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up the progress, retry and list views and resets the header bar texts. It has to run
	 * after setContentView and before any method that uses these fields.
	 */
	public void refreshViews() {
		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress
				.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress
				.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);
		listview_freecourses = (ListView) findViewById(R.id.list_freecourses);
		title_previouspage = (TextView) findViewById(R.id.title_previousPage);

		// Removes any drawable from the previous-page title, so the header shows only the page
		// title with no back icon.
		title_previouspage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		title_continue = (TextView) findViewById(R.id.title_right);
		title_previouspage
				.setText(getResources()
						.getString(R.string.title_courseproviderspage));
		title_continue.setText(getResources().getString(R.string.text_continue));
	}

	/**
	 * Creates a fresh adapter on each call, then hides the progress layout and shows the list. No
	 * loading happens here, because the data already came from the intent.
	 */
	public void showListView() {
		adapter = new Adapter_EnrolledCouses(Activity_ProviderList.this,
				R.layout.list_enrolledcoursepattern1);
		listview_freecourses.setAdapter(adapter);

		layout_progress.setVisibility(View.GONE);
		listview_freecourses.setVisibility(View.VISIBLE);
	}

	private class ViewHolder {
		TextView text_certification, text_certificationprovider, header_section;
		ImageView img_course;
		CheckBox checkbox_selectcourse;
	}

	/**
	 * Fades in an image only the first time its URI finishes loading. The static list is shared by
	 * all instances for the life of the process, so images loaded again later appear without the
	 * animation.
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
	 * The superclass holds no items; the count and every row come from the activity's list_ATP
	 * instead.
	 */
	public class Adapter_EnrolledCouses extends
			ArrayAdapter<ArrayList<Pojo_EnrolledCourses>> {

		Context context;

		public Adapter_EnrolledCouses(Context context, int TextViewResourceId) {
			super(context, TextViewResourceId);
			this.context = context;
		}

		@Override
		public int getPosition(ArrayList<Pojo_EnrolledCourses> item) {

			return super.getPosition(item);
		}

		@Override
		public int getCount() {

			// Ties the row count to list_ATP, so a null list would make the list view fail as soon
			// as it asks for the count.
			return list_ATP.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			holder = null;

			// Rows are recycled. A new row is inflated from list_enrolledcoursepattern2 only when
			// none is offered, and its looked-up views are cached in the tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_enrolledcoursepattern2, null);

				holder.img_course = (ImageView) convertView
						.findViewById(R.id.img_course);
				holder.text_certification = (TextView) convertView
						.findViewById(R.id.text_certification);
				holder.text_certificationprovider = (TextView) convertView
						.findViewById(R.id.text_certificationprovider);
				holder.checkbox_selectcourse = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				holder.header_section = (TextView) convertView
						.findViewById(R.id.header_section);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The checkbox is hidden on every bind, so recycled rows never show it.
			holder.checkbox_selectcourse.setVisibility(View.GONE);
			
			holder.text_certification.setText(list_ATP.get(position)
					.getProviderName());
			imageLoader.displayImage(list_ATP.get(position)
					.getProviderLogoUrl(), holder.img_course, options,
					animateFirstListener);
			// A header shows on the first row and wherever the provider type differs from the
			// previous row. For example, types [1,1,2,3,3] give headers at positions 0, 2 and 3,
			// reading Content Providers, Training Providers and Subscription Packages.
			if (position == 0) {
				holder.header_section.setVisibility(View.VISIBLE);
				switch (list_ATP.get(position).getProviderType()) {
				case 1:
					holder.header_section
							.setText("Content Providers");
					break;
				case 2:
					holder.header_section
							.setText("Training Providers");
					break;
				case 3:
					holder.header_section
							.setText("Subscription Packages");
					break;
				}
			} else {
				if (list_ATP.get(position - 1).getProviderType() != list_ATP
						.get(position).getProviderType()) {
					holder.header_section.setVisibility(View.VISIBLE);
					switch (list_ATP.get(position).getProviderType()) {
					case 1:
						holder.header_section
								.setText("Content Providers");
						break;
					case 2:
						holder.header_section
								.setText("Training Providers");
						break;
					case 3:
						holder.header_section
								.setText("Subscription Packages");
						break;
					}
				} else
					holder.header_section.setVisibility(View.GONE);
			}
			// Only a count of exactly 1 uses the singular string, so 0 gives "0 " followed by the
			// plural string.
			if (list_ATP.get(position).getCourseCount() == 1)
				holder.text_certificationprovider.setText(list_ATP
						.get(position).getCourseCount()
						+ " "
						+ getResources().getString(R.string.title_course));
			else
				holder.text_certificationprovider.setText(list_ATP
						.get(position).getCourseCount()
						+ " "
						+ getResources().getString(R.string.title_courses));

			return convertView;
		}
	}

}

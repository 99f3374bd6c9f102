/*
 * The process-wide Application object. onCreate stores the instance in a static singleton and
 * configures Universal Image Loader; the static helpers then reach preferences and resources
 * through that singleton, so they work only after onCreate has run. The locale helpers read the
 * language choice from the "Login" preferences and apply it to both the app's Resources and the
 * JVM default locale. Analytics trackers are built on first request and cached per TrackerName.
 * Two dialog builders share the alert_dialog layout, and plain accessors hold course progress
 * values on this one shared instance.
 */
package com.ixvozo.institute;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.util.Callback_Interface;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

public class UILApplication extends Application {

	int CertificationId;
	int VendorId;
	int CourseVideoId;
	int List_Index = 0;
	String CourseName;
	private int ObjectId;
	private int progressCompleted;
	private int completed;
	public static InputStream input;
	// The last sign-in's password, kept in memory only, for the forced sign-in after a replaced session.
	static String password = "";
	private static UILApplication singleton;
	/**
	 * Returns null until onCreate has assigned singleton.
	 */
	public static UILApplication getInstance(){
			return singleton;
	   }
	
	public enum TrackerName {
	    APP_TRACKER, // Tracker used only in this app. 
	    GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
	    ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	private static final String PROPERTY_ID = "UA-00000000-0";
	@Override
	public void onCreate() {
		System.out.println("Application Called");
		SharedPreferences login_pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
		super.onCreate();
		singleton = this;
		initImageLoader(getApplicationContext());
	}

	/**
	 * Synchronized, so two threads asking for the same name cannot both build a tracker. The first
	 * call for each name creates and caches a tracker with advertising-ID collection turned on;
	 * later calls return the cached one. APP_TRACKER is built from PROPERTY_ID, and both other
	 * names from the global_tracker XML.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
	        if (!mTrackers.containsKey(trackerId)) {

	            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	            analytics.getLogger().setLogLevel(0);
	            Tracker t;
	            if (trackerId == TrackerName.APP_TRACKER) {
	                t = analytics.newTracker(PROPERTY_ID);
	            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
	                t = analytics.newTracker(R.xml.global_tracker);
	                
	            } else {
	                t = analytics.newTracker(R.xml.global_tracker);
	            }
	            t.enableAdvertisingIdCollection(true);
	            mTrackers.put(trackerId, t);

	        }
	        return mTrackers.get(trackerId);
	    }
	
	public InputStream getInputStream() {
		return input;
	}

	/**
	 * This writes the static field, so every caller of getInputStream sees the stream set here.
	 */
	public void setInputStream(InputStream input) {
		UILApplication.input = input;
	}
	public static  void  changeLocalLanguage() {
		Resources res = singleton.getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		
		//Checking for existing selected language
		int SelectedLangId = getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("LanguageId", 1);	
		
		// LanguageId 2 maps to es, 3 to pt, 4 to fr and 5 to de. 1, the default when the key is
		// unset, and any other value give en.
		if(SelectedLangId == 2){
			conf.locale = new Locale("es");
		}
		else if(SelectedLangId == 3){
			conf.locale = new Locale("pt");
		}
		else if(SelectedLangId == 4){
			conf.locale = new Locale("fr");
		}
		else if(SelectedLangId == 5){
			conf.locale = new Locale("de");
		}
		else{
			conf.locale = new Locale("en");
		}
		System.out.println("Language selected= " + getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("LanguageId", 1));
		// Both the JVM default and the Resources configuration are updated, so later resource
		// lookups and default-locale formatting follow the choice.
		Locale.setDefault(conf.locale);
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Unlike changeLocalLanguage, this takes the language code string saved by
	 * updatePreferredLanguage, defaulting to "en", and passes it to Locale unchanged; a stored
	 * "pt", for example, selects Portuguese resources.
	 */
	public static  void applyPreferredLanguage() {
		Resources res = singleton.getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();

		
			conf.locale = new Locale(getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("PreferredLanguage", "en"));			
		

		System.out.println("Preferred Language selected= " + getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("PreferredLanguage", "en"));
		Locale.setDefault(conf.locale);
		res.updateConfiguration(conf, dm);
	}
	
	public static void updatePreferredLanguage(String preferredLang){
		SharedPreferences.Editor spEditor = getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
		spEditor.putString("PreferredLanguage", preferredLang);
		// commit writes to disk before returning.
		spEditor.commit();
	}	
	
	public static String getPreferredLanguage(){
		return getInstance().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("PreferredLanguage", "en");
	}
	
	/**
	 * Must run before any ImageLoader use; onCreate calls it. Loader threads run at NORM_PRIORITY
	 * - 2, which is 3, and only one size of each image is kept in memory. Disc-cache files are
	 * named by MD5 hash, and LIFO order loads the most recently queued image first.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																																		// for
																																		// release
																																		// app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}



	/**
	 * Terminate dismisses the dialog, then calls callback with true and the checkbox state.
	 * Cancel, and the back button allowed by setCancelable(true), close the dialog without calling
	 * back, so the caller hears nothing in those cases.
	 */
	public static void display_Dialog_DuplicateSession(Context con, final Callback_Interface callback){
		LayoutInflater li = LayoutInflater.from(con);
		final View writeview = li.inflate(R.layout.alert_dialog, null);
		
		TextView txt_message = (TextView) writeview.findViewById(R.id.text_message);
		
		Button btn_terminate = (Button) writeview.findViewById(R.id.btn_terminate);
		Button btn_cancel = (Button) writeview.findViewById(R.id.btn_cancel);
		final CheckBox check_showagain  = (CheckBox) writeview.findViewById(R.id.check_showagain);

		final Dialog dialog = new Dialog(con, R.style.PauseDialog);

		txt_message.setText(getInstance().getResources().getString(R.string.alert_dupsession));
		
		btn_terminate.setVisibility(View.VISIBLE);
		btn_terminate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.getResult(true, check_showagain.isChecked(), "");
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(writeview);
		dialog.show();
		dialog.setCancelable(true);
	}
	

	/**
	 * Both buttons only dismiss the dialog and report no result. Passing "" as btnNegativeTxt
	 * hides Cancel, leaving a single-button notice, and the checkbox is hidden on every call.
	 */
	public static void display_GeneralDialog(Context con, String message, String btnpositiveTxt, String btnNegativeTxt){
		LayoutInflater li = LayoutInflater.from(con);
		final View writeview = li.inflate(R.layout.alert_dialog, null);
		
		TextView txt_message = (TextView) writeview.findViewById(R.id.text_message);
		txt_message.setText(message);
		
		Button btn_terminate = (Button) writeview.findViewById(R.id.btn_terminate);
		btn_terminate.setText(btnpositiveTxt);
		Button btn_cancel = (Button) writeview.findViewById(R.id.btn_cancel);
		btn_cancel.setText(btnNegativeTxt);
		if(btnNegativeTxt.equals("")){
			btn_cancel.setVisibility(View.GONE);
		}
		final CheckBox check_showagain  = (CheckBox) writeview.findViewById(R.id.check_showagain);
		check_showagain.setVisibility(View.GONE);

		final Dialog dialog = new Dialog(con, R.style.PauseDialog);
		
		btn_terminate.setVisibility(View.VISIBLE);
		btn_terminate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(writeview);
		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * These are plain accessors on the single Application instance, so values set through
	 * getInstance() are visible to every component in the process.
	 */
	public int getProgressCompleted() {
		return progressCompleted;
	}

	public void setProgressCompleted(int progressCompleted) {
		this.progressCompleted = progressCompleted;
	}
	public int getObjectId() {
		return ObjectId;
	}
	public void setObjectId(int objectId) {
		ObjectId = objectId;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}
}

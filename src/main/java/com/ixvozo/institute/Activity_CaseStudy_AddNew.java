/*
 * Lets the user add a new case study, or update or delete an existing one, for the course saved in
 * the "Login" preferences. onCreate fills the form when a case study model arrives in the intent,
 * starts a looping video and requests the category list; the categories callback fills the
 * spinner. Submit and delete each build an input model with Retry_forPostCaseStudy, set the static
 * URL and open display_GeneralDialog. That dialog sets check_ToShowAlert from the URL and, on
 * confirm, posts the model as JSON, after which callback_post shows a matching toast and returns
 * to the list. URL, gson, callback_post and check_ToShowAlert are static so the static dialog can
 * reach them, so URL must be set before the dialog opens.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.Adapter_CaseStudyCategories;
import com.util.ApiResultCallback;
import com.util.CustomerCaseStudyInputModel;
import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_CasestudyCategories;

import java.util.ArrayList;
import java.util.List;

public class Activity_CaseStudy_AddNew extends Activity{

	/**
	 * Holds the request started by the latest confirm in display_GeneralDialog.
	 */
	static LongRunningOperationPost1 longtak_addcasestudy;
	Intent in;
	/**
	 * Written only by display_GeneralDialog from the URL text and read only by callback_post to
	 * choose its toast.
	 */
	static int check_ToShowAlert; // 0 - Add, 1 - Update, 2 - Delete
	LongRunningOperationTask longtask;
	ImageView icon_home,icon_chapters,icon_deletecasestudy;
	SharedPreferences pref;
	int vendorId,certificationId;
	Button btn_submit;
	EditText edit_casestudyname, edit_scenario;
	TextView title_previousPage,text_courseName,text_numchapters,text_percentagecomplete;
	ArrayList<Pojo_CasestudyCategories> list_categories;
	ApiResultCallback callback;
	static ApiResultCallback callback_post;
	ProgressBar progressbar_course;
	static Gson gson;
	/**
	 * Endpoint for the next confirmed post; its text also decides the action code in
	 * display_GeneralDialog.
	 */
	static String URL;
	VideoView videoview;
	/**
	 * Stays 0 for a new case study and takes the model's id in edit mode; it is sent with every
	 * post.
	 */
	int CaseStudyId=0;
	Spinner spinner_category;
	/**
	 * Spinner position of the category that matches the edited case study; each category reply
	 * resets it to 0.
	 */
	int selection;
	LinearLayout posterlayout;
	/**
	 * A non-null value puts the screen in update mode. It comes from the "Pojo_casestudyModel"
	 * extra, or from "SelectedCaseStudy" when the screen is opened for editing.
	 */
	Pojo_CaseStudyModel pojo_casestudyModel;
	String fromScreen;
	String contextMenuTitle, caseStudyName, caseStudyScenario;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubbleman_addcasestudy);
		in=getIntent();
		pojo_casestudyModel=(Pojo_CaseStudyModel)getIntent().getSerializableExtra("Pojo_casestudyModel");
		gson=new Gson();
		edit_scenario=(EditText)findViewById(R.id.edit_scenario);
		edit_casestudyname=(EditText)findViewById(R.id.edit_casestudyname);
		pref=getSharedPreferences("Login",MODE_PRIVATE);
		vendorId=pref.getInt("VendorId", 0);
		certificationId=pref.getInt("CertificationId",0);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		text_courseName=(TextView)findViewById(R.id.text_courseName);
		text_numchapters=(TextView)findViewById(R.id.text_numchapters);
		progressbar_course=(ProgressBar)findViewById(R.id.progressbar);
		progressbar_course.setVisibility(View.GONE);
		text_percentagecomplete=(TextView)findViewById(R.id.text_percentagecomplete);
		text_percentagecomplete.setVisibility(View.GONE);
		title_previousPage=(TextView)findViewById(R.id.title_previousPage);
		title_previousPage.setText("Case Studies");
		text_courseName.setText(pref.getString("CourseName",""));
		icon_chapters=(ImageView)findViewById(R.id.icon_chapters);
		icon_home=(ImageView)findViewById(R.id.icon_home);
		spinner_category=(Spinner)findViewById(R.id.spinner_category);
		icon_home.setVisibility(View.GONE);
		icon_chapters.setVisibility(View.GONE);
		icon_deletecasestudy=(ImageView)findViewById(R.id.icon_add);
		icon_deletecasestudy.setImageResource(R.drawable.ic_action_discard);
		list_categories=new ArrayList<Pojo_CasestudyCategories>();

		//---------  For Edit Case study  ---------//
		fromScreen=in.getStringExtra("From_Screen");
		// The intent must carry a "From_Screen" extra: a missing one gives null here, and equals
		// then throws.
		if(fromScreen.equals("CaseStudyEdit"))
		{
			contextMenuTitle=in.getStringExtra("ContextMenuTitle");
			caseStudyName=in.getStringExtra("CaseStudyName");
			caseStudyScenario=in.getStringExtra("CaseStudyScenario");
			// Replaces the model read earlier, even when this extra is absent and the result is
			// null.
			pojo_casestudyModel=(Pojo_CaseStudyModel)in.getSerializableExtra("SelectedCaseStudy");

			// Only the "Edit" title pre-fills the fields and locks the spinner; any other title
			// leaves them as they are here.
			if(contextMenuTitle.equals("Edit"))
			{
				edit_casestudyname.setText(caseStudyName);
				edit_scenario.setText(caseStudyScenario);
				spinner_category.setEnabled(false);
			}
		}

		//---------  Video  ---------//
		videoview=(VideoView)findViewById(R.id.surfaceview);
		// A null controller shows no playback controls over the video.
		videoview.setMediaController(null);
		{
			// Devices whose smallest width is at least 600dp get the first resource, and narrower
			// ones get the second.
			if(getResources().getConfiguration().smallestScreenWidthDp >= 600)		
				videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427330"));
			else
				videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427328"));
		}
		videoview.requestFocus();
		videoview.start();

		// Values from the model overwrite any text set from the edit extras. The id is kept for
		// the post, the category is locked, and the delete icon is shown.
		if(pojo_casestudyModel!=null)
		{	
			// Only type 2 makes the scenario field visible; other types keep the visibility from
			// the layout.
			if(pojo_casestudyModel.CaseStudyTypeId==2)
				edit_scenario.setVisibility(View.VISIBLE);
			edit_scenario.setText(pojo_casestudyModel.CaseStudyScenario);
			edit_casestudyname.setText(pojo_casestudyModel.CaseStudyName);
			CaseStudyId=pojo_casestudyModel.CaseStudyId;
			btn_submit.setText("Update");
			spinner_category.setEnabled(false);
			title_previousPage.setText("Edit Casestudy");
			icon_deletecasestudy.setVisibility(View.VISIBLE);
		}
		else
		{
			title_previousPage.setText("New Casestudy");
		}

		// The spinner gets an adapter over the still empty list, so it is usable before the
		// categories reply arrives.
		Adapter_CaseStudyCategories categories_adapter = new Adapter_CaseStudyCategories(this, 1, list_categories);
		spinner_category.setAdapter(categories_adapter);



		title_previousPage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_previous_item, 0, 0, 0);
		icon_deletecasestudy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This URL contains neither the add nor the update key, so display_GeneralDialog
				// maps it to action code 2.
				URL=getString(R.string.App_Server)+getResources().getString(R.string.DeleteCaseStudy);

				// Before the categories load, the delete is sent with category id 0.
				CustomerCaseStudyInputModel ccs = Retry_forPostCaseStudy();
				display_GeneralDialog(Activity_CaseStudy_AddNew.this, "Are you sure you want to delete this case study", "Okay", "Cancel",ccs);
			}
		});   

		// Only a 200 reply acts: it shows the toast and opens the list with "Recreate" set and the
		// clear-top flag, then closes this screen. Any other reply leaves the screen open with no
		// message.
		callback_post=new ApiResultCallback() {
			@Override
			public void getResult_Callback(String result,int responsecode) {				
				if(responsecode==200)
				{
					if(check_ToShowAlert==0){
						Toast.makeText(getApplicationContext(), "Case Study Added", Toast.LENGTH_LONG).show();
					}
					else if(check_ToShowAlert==1){
						Toast.makeText(getApplicationContext(), "Case Study Updated", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(getApplicationContext(), "Case Study Deleted", Toast.LENGTH_LONG).show();
					}
					Intent in = new Intent(Activity_CaseStudy_AddNew.this, Activity_CaseStudiesList.class);
					in.putExtra("Recreate", true);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}				
			}
		};

		callback=new ApiResultCallback() {
			@Override
			public void getResult_Callback(String result, int responsecode) {				
				Gson gson=new Gson();
				selection = 0;
				// Only a 200 reply holds categories; on any other reply, or an empty body that Gson
				// turns into null, the list stays empty.
				if(responsecode!=200)
					return;
				// The TypeToken keeps the generic list type, so Gson builds
				// Pojo_CasestudyCategories elements and not plain maps.
				List<Pojo_CasestudyCategories> list_csCat= gson.fromJson(result,new TypeToken<List<Pojo_CasestudyCategories>>(){}.getType());				
				if(list_csCat==null)
					return;
				for (Pojo_CasestudyCategories categories : list_csCat) {
					if(pojo_casestudyModel!=null)
					{
						// The matching category is selected at the position it is added at, whatever
						// the order and letter case the server sends.
						if(categories.CSCategoryName.equalsIgnoreCase(pojo_casestudyModel.CaseStudyCategoryName))
						{
							// The position equals the list size before the add. For example, a
							// match on the third item gives 2. When several items match, the last
							// one wins; when none match, the selection stays 0.
							selection = list_categories.size();
						}
					}
					list_categories.add(categories);
				}				
				// A new adapter over the filled list replaces the one set up in onCreate.
				Adapter_CaseStudyCategories categories_adapter = new Adapter_CaseStudyCategories(Activity_CaseStudy_AddNew.this, 1, list_categories);
				spinner_category.setAdapter(categories_adapter);
				spinner_category.setSelection(selection);				
			}
		};
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping keeps the background video playing while the screen stays open.
				mp.setLooping(true);
			}
		});

		// The category query is sent with the brand and certification ids, each 0 when missing.
		// For example, 5 and 7 append "brandId=5&certificationId=7".
		longtask = new LongRunningOperationTask(Activity_CaseStudy_AddNew.this, callback, 
				getString(R.string.App_Server)+getResources().getString(R.string.Casestudiescategories_Url)
				+"brandId="+vendorId+"&certificationId="+certificationId);
		longtask.execute();

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerCaseStudyInputModel ccs;
				// The text is trimmed, so a name made only of spaces counts as empty and stops the
				// submit.
				if(Activity_CaseStudy_AddNew.this.edit_casestudyname.getText().toString().trim().equals("")){
					Utils.showBounceAnimation_withError(Activity_CaseStudy_AddNew.this, Activity_CaseStudy_AddNew.this.edit_casestudyname, 
							Activity_CaseStudy_AddNew.this.getResources().getString(R.string.alert_required));
					return;
				}
				if(Activity_CaseStudy_AddNew.this.edit_scenario.getText().toString().trim().equals("")){
					Utils.showBounceAnimation_withError(Activity_CaseStudy_AddNew.this, Activity_CaseStudy_AddNew.this.edit_scenario, 
							Activity_CaseStudy_AddNew.this.getResources().getString(R.string.alert_required));
					return;
				}
				// The list is empty until the category reply fills it, or when the server sends
				// none; the user cannot submit then.
				if(list_categories.isEmpty())
				{
					AlertDialog.Builder myDialog = new AlertDialog.Builder(Activity_CaseStudy_AddNew.this);						
					myDialog.setMessage("Please select a category");					
					myDialog.setPositiveButton(Activity_CaseStudy_AddNew.this.getResources().getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					myDialog.show();
				}
				else
				{
					new Gson();				
					ccs = Retry_forPostCaseStudy();
					// An existing model makes this an update, and its absence makes it an add.
					if(pojo_casestudyModel!=null){
						URL=getString(R.string.App_Server)+getResources().getString(R.string.UpdateCaseStudy);
						display_GeneralDialog(Activity_CaseStudy_AddNew.this, "Sure, you want to update case study?", "Okay", "Cancel",ccs);
					}
					else{
						URL=getString(R.string.App_Server)+getResources().getString(R.string.AddNewCaseStudy);
						display_GeneralDialog(Activity_CaseStudy_AddNew.this, "Confirm to add new case study", "Okay", "Cancel",ccs);
					}
				}
			}
		});
		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}


	/**
	 * The video URI is set again and playback starts each time the screen comes to the front.
	 * Right after onCreate, this repeats the same setup.
	 */
	@Override
	protected void onResume() {
		//---------  Video  ---------//
		videoview=(VideoView)findViewById(R.id.surfaceview);
		videoview.setMediaController(null);
		{
			if(getResources().getConfiguration().smallestScreenWidthDp >= 600)		
				videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427330"));
			else
				videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427328"));	
		}
		videoview.requestFocus();
		videoview.start();
		super.onResume();
	}


	/**
	 * Builds the post body from the current form. The category id is taken from the spinner's
	 * selected position only when the list has items. The course id comes from preferences, with 0
	 * when it is missing, and the case study id comes from CaseStudyId.
	 */
	protected CustomerCaseStudyInputModel Retry_forPostCaseStudy() {
		CustomerCaseStudyInputModel ccs;
		ccs=new CustomerCaseStudyInputModel();
		if(!list_categories.isEmpty())
			ccs.CaseStudyCategoryId=list_categories.get(spinner_category.getSelectedItemPosition()).CSCategoryId;
		SharedPreferences pref=getSharedPreferences("Login", MODE_PRIVATE);
		int customerCourseId=pref.getInt("customerCourseId", 0);
		ccs.CustomerCourseId=customerCourseId;
		ccs.CaseStudyName=edit_casestudyname.getText().toString();
		ccs.CaseStudyScenario=edit_scenario.getText().toString();
		ccs.CaseStudyId=CaseStudyId;
		return ccs;
	}

	@Override
	public void onBackPressed() {
		// The screen is finished and given the slide animation before the base class handles the
		// back press.
		finish();		
		overridePendingTransition(R.anim.slider1, R.anim.slider2);
		super.onBackPressed();
	}

	/**
	 * A static confirm dialog with a custom layout; an empty negative text hides the cancel
	 * button. The action code is fixed from URL when the dialog is built, while URL and gson are
	 * read again when the user confirms.
	 */
	public static void display_GeneralDialog(Context c,String message,String positiveButtonText,String negativeButtonText,final CustomerCaseStudyInputModel input) 
	{
		View layout = LayoutInflater.from(c).inflate(R.layout.alert_dialog, null);
		((TextView)layout.findViewById(R.id.text_message)).setText(message);
		Button btn_terminate=(Button)layout.findViewById(R.id.btn_terminate);
		btn_terminate.setText(positiveButtonText);
		Button btn_cancel=(Button)layout.findViewById(R.id.btn_cancel);
		btn_cancel.setText(negativeButtonText);
		if(negativeButtonText.equals(""))
			btn_cancel.setVisibility(View.GONE);


		CheckBox check_showagain=(CheckBox)layout.findViewById(R.id.check_showagain);
		check_showagain.setVisibility(View.GONE);		
		final Dialog dialog = new Dialog(c, R.style.PauseDialog);

		btn_terminate.setVisibility(View.VISIBLE);

		// For example, a URL containing "UpdateMyCaseStudy" gives 1, and any URL with neither key,
		// including the delete one, gives 2. URL must not be null here.
		if(URL.contains("AddMyCaseStudy")){
			check_ToShowAlert=0;
		}
		else if(URL.contains("UpdateMyCaseStudy")){
			check_ToShowAlert=1;
		}
		else{
			check_ToShowAlert=2;
		}
		btn_terminate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The input is turned into JSON only when the user confirms, using the shared
				// static Gson.
				longtak_addcasestudy = new LongRunningOperationPost1(c, callback_post,URL,
						gson.toJson(input), true);
				longtak_addcasestudy.execute();

			}

		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);		
		dialog.show();
		dialog.setCancelable(true);
	}

}

/*
 * Handles sign-in. The activity checks the email and password, passes them to a background login
 * task, and then reacts through callback_forceLogin. On success, or after a duplicate-session
 * prompt, that callback fetches the user's providers. If exactly one provider survives filtering
 * the home page opens; otherwise the provider list opens. refreshViews_newLanguage binds the view
 * fields before onCreate attaches listeners. The callbacks share state through fields:
 * retry_tofetchATPList resets list_ATP and shows pdialog, and callback later consumes both. A
 * language spinner stores the chosen code and recreates the activity when the language changes.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvozo.institute.UILApplication.TrackerName;
import com.util.ApiResultCallback;
import com.util.Callback_Interface;
import com.util.Pojo_ATPsList;
import com.util.Pojo_ProviderChildren;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Login extends Activity {
	
	/**
	 * Records which of the two password input types the show-password button applied last; it
	 * starts true and each click flips it.
	 */
	boolean flag = true;
	/**
	 * custId is reset to -1 on each login click and set from the response in parseJsonData;
	 * childId holds the last child id read while parsing providers.
	 */
	int ErrorType = 1, custId, childId;
	private final int NOError = 1;
	Button btnRegister, btnLogin;
	TextView forgot_clickhere;
	LongRunningOperationTask longtask;
	ImageView imgBack;
	LinearLayout passworddetail_view, userdetails_view;
	UILApplication application;
	AlertDialog.Builder ab;
	Dialog d;
	EditText edit_userid, edit_password;
	ProgressDialog pdialog;
	LongRunningTask_Login logintask;
	SharedPreferences pref;
	ApiResultCallback callback;
	Callback_Interface callback_forceLogin;
	String UserName = null, Password = null, retSrc, androidPlaystoreVersion;
	Spinner spinner_preferredlanguage;
	Tracker tracker;
	/**
	 * Filled by callback from the provider response; retry_tofetchATPList replaces it with an
	 * empty list before each fetch, so results from earlier fetches never accumulate.
	 */
	ArrayList<Pojo_ATPsList> list_ATP;
	ArrayList<Pojo_ProviderChildren> list_providerChildren;
	/**
	 * forceloginflag is cleared on each login click and set only when the duplicate-session
	 * callback reports both result and TFflag as true.
	 */
	Boolean forceloginflag = false, ChangePassword = false;
	ImageButton imgShowPwd;
	String versionName;
	/**
	 * currentDate is set as each provider is parsed and is the cutoff the expiry filter compares
	 * ValidTill against.
	 */
	Date currentDate, packDate;

	String fontName = "Roboto-Regular.ttf";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		application = UILApplication.getInstance();
		// Runs before setContentView, so whatever locale it applies is in effect when the layout
		// is inflated.
		UILApplication.applyPreferredLanguage();
		setContentView(R.layout.activity_vmedulogin1);

		System.out.println("Recreated");
		// Binds the view fields; it must run after setContentView and before the listeners below
		// use edit_userid, imgBack and the other views, which would otherwise still be null.
		refreshViews_newLanguage();
		
		 pref = getSharedPreferences("Login", Context.MODE_PRIVATE);

		 System.out.println(this.getIntent().getBooleanExtra("ShowDialog_inbegining", false)
							+ "aa");
			
		
		
					spinner_preferredlanguage = (Spinner) findViewById(R.id.spinner_preferredlanguage);
						
						
						// Order must match the language codes used for the spinner positions below
						ArrayList<String> items_deviceNo = new ArrayList<String>();
					
						items_deviceNo.add(getResources().getString(R.string.language_English));
						items_deviceNo.add(getResources().getString(R.string.language_espaol));
						items_deviceNo.add(getResources().getString(R.string.language_Franais));
						items_deviceNo.add(getResources().getString(R.string.language_Deutsch));
						items_deviceNo.add(getResources().getString(R.string.language_portugus));
						
						TextView tv = (TextView) findViewById(R.id.powered);

						tv.setClickable(true);
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						
						String text = "Powered by <a href='http://www.learnhub.example'> LearnHub.example </a>";

						tv.setText(Html.fromHtml(text));
						
						
						final SharedPreferences pref = getSharedPreferences("Login",
								Context.MODE_PRIVATE);
						
						// Defaults to en when nothing is stored; that code matches no branch
						// below, so the spinner stays at position 0.
						String preferredLanguage=pref.getString("PreferredLanguage", "en");
						
						ArrayAdapter<String> preferredLanguagelist = new ArrayAdapter<String>(
								this, R.layout.layout_simplelistspinner, items_deviceNo);
						
						spinner_preferredlanguage.setAdapter(preferredLanguagelist);
						preferredLanguagelist
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						
						// Get tracker.
						tracker = ((UILApplication) getApplication())
								.getTracker(TrackerName.APP_TRACKER);

						// Set screen name.
						tracker.setScreenName("Login");

						// Send a screen view.
						tracker.send(new HitBuilders.ScreenViewBuilder().build());
					
						
						// Maps the stored code to the order of the list built above: es 1, fr 2,
						// de 3, pt 4; any other code, en included, keeps position 0.
						if(preferredLanguage.equalsIgnoreCase("es"))
							spinner_preferredlanguage.setSelection(1);
						else if(preferredLanguage.equalsIgnoreCase("fr"))
							spinner_preferredlanguage.setSelection(2);
						else if(preferredLanguage.equalsIgnoreCase("de"))
							spinner_preferredlanguage.setSelection(3);
						else if(preferredLanguage.equalsIgnoreCase("pt"))
							spinner_preferredlanguage.setSelection(4);
						
						// Receives the outcome of the login task and of the duplicate-session
						// dialog. A false result only shows msg. With TFflag set, the session is
						// taken over and providers are fetched; otherwise the login is resent with
						// the extra true argument. The Terminate flag written on the first path is
						// committed only after the fetch or task has been started.
						callback_forceLogin = new Callback_Interface() {

							@Override
							public void getResult(boolean result,
									boolean TFflag, String msg) {
								if (!result) {
									UILApplication.display_GeneralDialog(Activity_Login.this, msg,
											"ok", "");
								} else {
									Activity_Login.this.pref = getSharedPreferences("Login",
											Context.MODE_PRIVATE);
									Editor edit = Activity_Login.this.pref.edit();
									if (result && TFflag) {
										forceloginflag = true;
										edit.putBoolean("Terminate", false);
										retry_tofetchATPList();
									} else {
										logintask = new LongRunningTask_Login(
												Activity_Login.this, callback_forceLogin, getResources()
														.getString(
																R.string.App_Server)
														+ getResources()
																.getString(
																		R.string.Login_Url),
												UserName, Password,true);
										logintask.execute();
									}
									edit.commit();
								}
							}
						};

						// When started to resolve a duplicate session, the fields are prefilled
						// from the stored user name and the in-memory password that parseJsonData
						// kept, and the dialog reports back through callback_forceLogin.
						if (this.getIntent().getBooleanExtra("ShowDialog_inbegining", false)) {
							UserName = getSharedPreferences("Login", Context.MODE_PRIVATE).getString(
									"UserName", "");
							Password = UILApplication.password;
							edit_userid.setText(UserName);
							edit_password.setText(Password);
							UILApplication.display_Dialog_DuplicateSession(Activity_Login.this,
									callback_forceLogin);
						}
						
						
						
						imgBack.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								onBackPressed();
							}
						});
						
						spinner_preferredlanguage.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent arg1) {
								InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
							      
								 // Hides the keyboard whenever the spinner is touched; returning
								 // false lets the spinner still handle the touch and open its
								 // dropdown.
								 imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								
								return false;
							}
						});
						
						spinner_preferredlanguage.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View v, final int position, long id) {

								// Each branch captures the current language before updating to the
								// new code, then compares that captured value with the
								// PreferredLanguage entry in the Login preferences. When they
								// differ, the activity starts a fresh copy of itself and finishes,
								// so the screen is rebuilt under the new language.
								if(position==0)
								{
									
									
									 String preferredLanguage=UILApplication.getPreferredLanguage();
									 
									 UILApplication.updatePreferredLanguage("en");  
									    
									 if(!preferredLanguage.equals(pref.getString("PreferredLanguage", "en")))
										{
											
											Intent intent=null;
												 intent = new Intent(Activity_Login.this,
													Activity_Login.class);
											
											
											// finish follows startActivity so the screen built in
											// the old language is not left on the back stack.
											startActivity(intent);
											finish();
											
										}
									 
								}
								else if(position==1)
								{
									
								 String preferredLanguage=UILApplication.getPreferredLanguage();
									 
									 UILApplication.updatePreferredLanguage("es");  
									 
									 if(!preferredLanguage.equals(pref.getString("PreferredLanguage", "en")))
										{
											
											Intent intent=null;
											 intent = new Intent(Activity_Login.this,
													Activity_Login.class);
											
											startActivity(intent);
											finish();
											
										}
								}
								else if(position==2)
								{
									
								 String preferredLanguage=UILApplication.getPreferredLanguage();
									 
									 UILApplication.updatePreferredLanguage("fr");    
									 
									 if(!preferredLanguage.equals(pref.getString("PreferredLanguage", "en")))
										{
											
											Intent intent=null;
												 intent = new Intent(Activity_Login.this,
													Activity_Login.class);
											
											startActivity(intent);
											finish();
											
										}
								}
								else if(position==3)
								{
									
								 String preferredLanguage=UILApplication.getPreferredLanguage();
									 
									 UILApplication.updatePreferredLanguage("de");
									 if(!preferredLanguage.equals(pref.getString("PreferredLanguage", "en")))
										{
											
											Intent intent=null;
												 intent = new Intent(Activity_Login.this,
													Activity_Login.class);
											
											startActivity(intent);
											finish();
											
										}
								}
								else if(position==4)
								{
									
								 String preferredLanguage=UILApplication.getPreferredLanguage();
									 
									 UILApplication.updatePreferredLanguage("pt");    
									 
									 if(!preferredLanguage.equals(pref.getString("PreferredLanguage", "en")))
										{
											
											Intent intent=null;
												 intent = new Intent(Activity_Login.this,
													Activity_Login.class);
											
											startActivity(intent);
											finish();
											
										}
								}

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
						
						
						// Handles the provider-list response requested by retry_tofetchATPList.
						// The body is checked for the text error first, then for a non-200 status,
						// and only then parsed. Each element becomes a Pojo_ATPsList, and the list
						// is filtered after every append. That drops expired providers and those
						// named as another provider's child, whatever order they arrive in.
						callback = new ApiResultCallback() {

							@Override
							public void getResult_Callback(String jsonString,
									int statusCode) {
								// Closes the dialog that retry_tofetchATPList showed before this one replaces it.
								pdialog.dismiss();
								// The loading dialog is swapped for one showing the checking-login
								// text for the time spent parsing.
								pdialog = new ProgressDialog(Activity_Login.this);
								pdialog.setMessage(getResources().getString(
										R.string.text_checkingloginloading));
								pdialog.show();
								// Any occurrence of error anywhere in the body is treated as a
								// network failure, even when the status is 200.
								if (jsonString.contains("error")) {										

									show_dialog(
											getResources().getString(
													R.string.alert_nonetwork),
											getResources().getString(
													R.string.text_alert));
									
								} else if (statusCode != 200) {
									show_dialog(getResources().getString(
											R.string.alert_error), getResources()
											.getString(R.string.text_alert));
									
								} else {
									JSONArray jsonArray = null;
									try {

										jsonArray = new JSONArray(jsonString);
										JSONObject jsObject_ATP = null;

										// An element missing any required key throws inside the
										// inner try and is skipped entirely, while later elements
										// are still read.
										for (int i = 0; i < jsonArray.length(); i++) {

											Pojo_ATPsList obj_ATP = new Pojo_ATPsList();
											int bType;
											
											try {
												jsObject_ATP = jsonArray
														.getJSONObject(i);

												obj_ATP.setProviderId(jsObject_ATP
														.getInt("ProviderId"));
												obj_ATP.setProviderType(jsObject_ATP
														.getInt("ProviderType"));
												obj_ATP.setProviderName(jsObject_ATP
														.getString("ProviderName"));
												obj_ATP.setProviderLogoUrl(jsObject_ATP
														.getString("ProviderLogoUrl"));
												obj_ATP.setProviderInfo(jsObject_ATP
														.getString("ProviderInfo"));
												obj_ATP.setCourseCount(jsObject_ATP
														.getInt("CourseCount"));

												// BrandingType and BrandId are optional: a missing
												// or non-integer value falls back to 0 instead of
												// discarding the provider.
												try {

													bType = jsObject_ATP
															.getInt("BrandingType");

												} catch (Exception e) {
													System.out.println(e
															.getMessage());
													bType = 0;
												}
												obj_ATP.setBrandingType(bType);

												try {

													bType = jsObject_ATP
															.getInt("BrandId");

												} catch (Exception e) {
													System.out.println(e
															.getMessage());
													bType = 0;
												}
												obj_ATP.setBrandId(bType);
												
												obj_ATP.setValidFrom(jsObject_ATP
														.getString("ValidFrom"));
												obj_ATP.setValidTill(jsObject_ATP
														.getString("ValidTill"));
												
												
												

												// The literal text null marks a provider with no end
												// date; such a ValidTill is not parsed and never
												// counts as expired. currentDate is refreshed for
												// each element regardless.
												String ValidTill ="";
												
												try{													
													ValidTill=jsObject_ATP
													.getString("ValidTill");
												System.out.println(ValidTill);
												
													if(!ValidTill.equals("null"))
													{
													SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
													 packDate = dateFormat.parse(ValidTill);
													 
													}
													 currentDate=new Date();
													 System.out.println(""+currentDate.toString());
												 
												
											}
												catch (Exception e) {
													e.printStackTrace();
												}											
	
													// A fresh child list is built for each provider from
													// the ProviderChildId of every entry; a missing
													// ProviderChildren array is caught here and the
													// provider is still added.
													try{
													JSONArray jsonArray_ProviderChildren=jsObject_ATP.getJSONArray("ProviderChildren");
													
													
													list_providerChildren = new ArrayList<Pojo_ProviderChildren>();
													for (int j = 0; j < jsonArray_ProviderChildren.length(); j++) {
													Pojo_ProviderChildren objProviderChildren=new Pojo_ProviderChildren();
													JSONObject jsObject_ProviderChildren = jsonArray_ProviderChildren
															.getJSONObject(j);
													childId= jsObject_ProviderChildren.getInt("ProviderChildId");
													objProviderChildren.setProviderChildId(childId);
													
													list_providerChildren.add(objProviderChildren);
													obj_ATP.setListProviderChildren(list_providerChildren);
													
													
													System.out.println(childId);
														}
											}
													catch (Exception e) {
														System.out.println(e.getMessage());
													}

												list_ATP.add(obj_ATP);
												
												
												// Drop expired providers and providers that are children of another provider
												for(int k=0;k<list_ATP.size();k++){
													Pojo_ATPsList obj = list_ATP.get(k);
													
													try{
														if(!obj.getValidTill().equals("null") && new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(obj.getValidTill()).compareTo(currentDate)<0)
														{															
															list_ATP.remove(k--);
														}
														else if(obj.getListProviderChildren()!=null)
														{
														// Scanning m downward keeps the indices still to
														// visit valid after a removal. When the removed
														// index is at or before k, k drops by one so it
														// still points at obj or at the next unvisited slot.
														// Example: [id1, id2, id3] with id3 at k=2 listing
														// child 1: index 0 is removed, k becomes 1, and id3
														// is still at index 1.
														for(int l=0;l<obj.getListProviderChildren().size();l++)
															for(int m=list_ATP.size()-1;m>=0;m--)
															if(list_ATP.get(m).getProviderId() == obj.getListProviderChildren().get(l).getProviderChildId()){
																list_ATP.remove(m);
																if(m<=k) k--;
															}
														}
													}
													catch (Exception e) {
														System.out.println(e.getMessage());
													}
													
													
												}
											

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// A single surviving provider skips the chooser: its id,
										// type and name are stored and the home page opens.
										// Branding_Type is 0 for provider id 0 and 3 for any other
										// id. With zero or several providers the list screen opens
										// instead, so an empty result also lands there.
										if (list_ATP.size() == 1) {
											SharedPreferences sp = getSharedPreferences(
													"Login", Context.MODE_PRIVATE);
											 androidPlaystoreVersion = sp.getString(
													"AndroidAppVersion",
													"");
																						
											int ATP_Id = list_ATP.get(0)
													.getProviderId();
											Intent i = new Intent(Activity_Login.this,
													HomePage.class);

											Editor editor = sp.edit();
											editor.putInt("ATP_Id", ATP_Id);
											editor.putInt("ProviderId",
													list_ATP.get(0).getProviderId());
											editor.putInt(
													"ProviderType",
													list_ATP.get(0)
															.getProviderType());
											editor.putString("ProviderName",
													list_ATP.get(0)
															.getProviderName());
											if (ATP_Id == 0)
												editor.putInt(
														"Branding_Type",
														0);
											else
												editor.putInt(
														"Branding_Type",
														3);
											i.putExtra("ATP_Count", 1);
											editor.commit();
											startActivity(i);
											Activity_Login.this.overridePendingTransition(
													R.anim.left_in, R.anim.left_out);
											finish();
										} else {
											SharedPreferences sp = getSharedPreferences(
													"Login", Context.MODE_PRIVATE);
											 androidPlaystoreVersion = sp.getString(
													"AndroidAppVersion",
													"");
											Intent i = new Intent(Activity_Login.this,
													Activity_ProviderList.class);
											i.putExtra("list_ATP", list_ATP);

											System.out.println("ATPList Size="+list_ATP.size());
											
											startActivity(i);
											finish();
										}
									} catch (Exception ex) {
										ex.printStackTrace();
										show_dialog(getResources().getString(
												R.string.alert_error), getResources()
												.getString(R.string.text_alert));
									}
								}
								// Closes the checking-login dialog shown at the start of this
								// callback on every path, the alert ones included.
								pdialog.dismiss();

							}
						};

						
						forgot_clickhere.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(Activity_Login.this,
										Activity_ForgotPassword.class);
								startActivity(intent);
								Activity_Login.this.overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							}
						});

						imgShowPwd.setOnClickListener(new View.OnClickListener() {

							@Override public void onClick(View view) {
								switch (view.getId()) {

									case R.id.imageBtnShowPwd:
										// When flag is true the field gets the first input type
										// and the icon switches to the off image; the next click
										// restores the combined text-and-password type.
										if (flag) {
											imgShowPwd.setImageResource(R.drawable.ic_visibility_off_black_24dp);
											edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
											flag = false;
										} else {
											imgShowPwd.setImageResource(R.drawable.ic_visibility_black_24dp);
											edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
											flag = true;
										}
										break;

									default:
										break;
								}
							}
						});

						btnLogin.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								
								// Each attempt starts as a normal login: the force flag and custId
								// are cleared before the fields are read.
								forceloginflag = false;
								
								custId = -1;
								
								UserName = edit_userid.getText().toString();
								Password = edit_password.getText().toString();
								// Checks run in order: empty user name, empty password, then email
								// format; only the first failure is shown and no task starts.
								if (UserName.trim().equals("")) {									
									Utils.showBounceAnimation_withError(
											Activity_Login.this, edit_userid, getResources()
													.getString(R.string.alert_required));
								}
								else if (Password.trim().equals("")) {
									Utils.showBounceAnimation_withError(
											Activity_Login.this, edit_password, getResources()
													.getString(R.string.alert_required));
								}
								else if(isValidEmail(UserName.trim())){

									// Unlike the duplicate-session retry, this call omits the
									// trailing boolean argument; the result arrives through
									// callback_forceLogin.
									logintask = new LongRunningTask_Login(
											Activity_Login.this, callback_forceLogin, getResources()
													.getString(R.string.App_Server)
													+ getResources().getString(
															R.string.Login_Url),
											UserName, Password);
									logintask.execute();
								
								}
								else{
									Utils.showBounceAnimation_withError(
											Activity_Login.this, edit_userid, getResources()
													.getString(R.string.alert_validemailfield));
									
								}
							}
						});

		
	}
	
	
	
	/**
	 * Returns false for null; otherwise the whole text must match the platform email pattern, so
	 * an address followed by extra words fails.
	 */
	public final static boolean isValidEmail(CharSequence target) {
    if (target == null) 
        return false;
    else 
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	/**
	 * display an alert dialog with the given message and title
	 */
	public void show_dialog(String jsonString, String title) {
		// Builds a fresh dialog on each call and keeps it in d, so the OK handler closes the most
		// recently shown one. The first argument is the message, and the title gets " !!"
		// appended.
		ab = new AlertDialog.Builder(Activity_Login.this);
		ab.setTitle(title + " !!");
		ab.setMessage(jsonString);
		ab.setPositiveButton(
				getResources().getString(R.string.alert_button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						d.dismiss();
					}
				});
		d = ab.create();
		d.show();
	}
	
	
	/**
	 * to fetch the atp list
	 */
	public void retry_tofetchATPList() {		
		// A new empty list is needed because callback appends to list_ATP without clearing it. The
		// progress dialog shown here is the one callback dismisses first.
		list_ATP = new ArrayList<Pojo_ATPsList>();
		pdialog = new ProgressDialog(Activity_Login.this);
		pdialog.show();
		// The query ends with custId set to the UserId that parseJsonData stored; 0 is sent when
		// no id has been stored yet.
		longtask = new LongRunningOperationTask( 
				Activity_Login.this,
				callback,
				Activity_Login.this.getResources().getString(R.string.App_Server)
						+ getResources().getString(R.string.ATP_List_Url1)
						+ "custId="
						+ Activity_Login.this
								.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt(
										"UserId", 0));
		
		System.out.println("ATP List URL="+Activity_Login.this.getResources().getString(R.string.App_Server)
				+ getResources().getString(R.string.ATP_List_Url1)
				+ "custId="
				+ Activity_Login.this
				.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt(
						"UserId", 0));
		longtask.execute();
	}
	
	
	
	public void refreshViews_newLanguage() {

		
		
		userdetails_view = (LinearLayout) findViewById(R.id.userdetails);
		passworddetail_view = (LinearLayout) findViewById(R.id.passworddetail);
		btnLogin = (Button)findViewById(R.id.btnlogin);
		edit_userid = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		forgot_clickhere =(TextView)findViewById(R.id.forgot_clickhere);
		imgShowPwd = (ImageButton) findViewById(R.id.imageBtnShowPwd);
		imgBack = (ImageView)findViewById(R.id.imageViewBack);
		
	}
	
	
	/**
	 * Copies the login response into the Login preferences. A missing key or a non-integer CustId
	 * throws before commit, so in that case none of the edits are saved.
	 */
	public void parseJsonData(String jsonString) {

		JSONObject mainObject;
		try {
			mainObject = new JSONObject(jsonString);

			Log.i("Name=", mainObject.getString("FirstName"));

			SharedPreferences sp = getSharedPreferences("Login",
					Context.MODE_PRIVATE);
			Editor edit = sp.edit();

			edit.putString("FirstName", mainObject.getString("FirstName"));
			edit.putString("UserName", mainObject.getString("Email"));
			// Any stored Password entry is removed; the password typed on this screen is kept only
			// in UILApplication.password, which the duplicate-session path reads back.
			edit.remove("Password");
			UILApplication.password = Password;
			edit.putString("LastName", mainObject.getString("LastName"));
			edit.putString("SessionId", mainObject.getString("SessionId"));
			edit.putString("CustId", mainObject.getString("CustId"));
			edit.putString("BrandingType",
					mainObject.getString("BrandingType"));
			edit.putString("ServerlUrl", mainObject.getString("ServerlUrl"));
			edit.putString("ClientUrl", mainObject.getString("ClientUrl"));
			
			edit.putString("AndroidAppVersion", mainObject.getString("AndroidAppVersion"));

			ChangePassword = mainObject.getBoolean("ChangePassword");
			
			edit.putBoolean("ChangePassword",ChangePassword);
			
			// CustId is stored both as the string CustId and as the integer UserId;
			// retry_tofetchATPList reads the integer form.
			custId = mainObject.getInt("CustId");
			
			System.out.println("CustId" + "=" + custId);

			edit.putInt("UserId", custId);

			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	
}

/*
 * Shows the course's chapters and hands back the one picked, unless the user's level locks it. The
 * chapter list arrives in the intent; the user's CourseLevel, the ProviderInfo text and the course
 * name come from the Login preferences. A locked chapter opens an alert through show_dialog
 * instead of returning.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.util.Adapter_ChapterUnderCourse;
import com.util.Pojo_ChaptersList;

import java.util.ArrayList;

/**
 * Chapter picker: returns the chosen chapter as "List_Index" with result code 1; Back returns the
 * index it was opened with.
 */
public class Activity_ListOfChapters extends Activity {
	ArrayList<Pojo_ChaptersList> list_chapterlist;
	ListView list_items;
	TextView title_previousPage, text_courseName;
	int CourseLevel;
	String ProviderInfo;
	Dialog d;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.activity_simplelist);

		SharedPreferences pref = getSharedPreferences("Login", 0);
		// With no stored level the user is treated as level 1.
		CourseLevel = pref.getInt("CourseLevel", 1);
		ProviderInfo = pref.getString("ProviderInfo", "");
		list_chapterlist = (ArrayList<Pojo_ChaptersList>) getIntent()
				.getSerializableExtra("list_chapterlist");

		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(
				R.string.title_chaptersListpage));
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_courseName.setText(pref.getString("CourseName", ""));
		list_items = (ListView) findViewById(R.id.list_items);
		list_items.setAdapter(new Adapter_ChapterUnderCourse(this,
				R.layout.list_chapterundercourse2, list_chapterlist, CourseLevel));

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		list_items.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same level rule as the chapter screen: locked chapters show the alert and
				// return nothing.
				if (list_chapterlist.get(position).getCourseLevel() <= CourseLevel) {
					// A chapter opens when its level is at most the user's: a level 1 user opens
					// level 1 chapters, while a level 2 chapter shows the alert.
					setResult(1, getIntent().putExtra("List_Index", position));
					finish();
					overridePendingTransition(R.anim.slider1, R.anim.slider2);
				} else if (!ProviderInfo.equals("null"))
					show_dialog(ProviderInfo,
							getResources().getString(R.string.text_alert));
				else
					show_dialog("", getResources().getString(R.string.text_alert));
			}
		});
	}

	/**
	 * An empty Content selects the built-in upgrade message, and any other content is rendered as
	 * HTML. A ProviderInfo missing from preferences is "", and one stored as the text "null" is
	 * replaced by "" before the call, so both reach the built-in message.
	 */
	public void show_dialog(String Content, String title) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title + " !!");
		if (Content.equals(""))
			ab.setMessage(Html
					.fromHtml("To access this chapter, please upgrade to Acme Learning paid subscription. <a href=\"http://www.learning-portal.example/Subscription/Subscription-Plans\"> Click here</a> to subscribe."));
		else
			ab.setMessage(Html.fromHtml(Content));
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// d is the last dialog created; it is set below before the dialog is shown.
				d.dismiss();
			}
		});
		d = ab.create();
		// The message view exists only once the dialog is shown, so the link movement method is
		// set after show(); it makes the HTML links in the message tappable.
		d.show();
		((TextView) d.findViewById(android.R.id.message))
				.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onBackPressed() {
		// The intent still holds the "List_Index" it came with, so the caller keeps its chapter.
		setResult(1, getIntent());
		finish();
		overridePendingTransition(R.anim.slider1, R.anim.slider2);
	}
}

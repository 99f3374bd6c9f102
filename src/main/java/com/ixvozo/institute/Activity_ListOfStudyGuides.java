/*
 * Lists the slide titles handed in by the caller and reports one slide index back through
 * setResult. onCreate reads "List_StudyGuides" and "Current_Index" from the intent and builds the
 * header and the adapter from them. The row listener, the title link and Back all end in
 * returnSlide, so every exit finishes the screen with the same result shape.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.util.Adapter_StudyGuideList;

import java.util.ArrayList;

/**
 * Slide picker of a study guide: returns the chosen 0-based slide as "Count" with result code 1;
 * Back returns the slide it was opened on.
 */
public class Activity_ListOfStudyGuides extends Activity {
	ArrayList<String> list_studyguides;
	int Current_Index;
	ListView list_items;
	TextView title_previousPage, text_courseName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.activity_simplelist);

		// The caller must pass this list, because the header below reads its size unconditionally.
		list_studyguides = getIntent().getStringArrayListExtra("List_StudyGuides");
		// If the extra is missing, the first slide counts as current.
		Current_Index = getIntent().getIntExtra("Current_Index", 0);

		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText(getResources().getString(
				R.string.title_studyguides));
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		// The header is 1-based against the total: index 2 in a list of 10 reads "3 <text_of> 10".
		text_courseName.setText((Current_Index + 1) + " "
				+ getResources().getString(R.string.text_of) + " "
				+ list_studyguides.size());
		list_items = (ListView) findViewById(R.id.list_items);
		list_items.setAdapter(new Adapter_StudyGuideList(this,
				R.layout.list_chaptersundercourse, list_studyguides, Current_Index));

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
				returnSlide(position);
			}
		});
	}

	// The study guide screen reads "Count" without a null check, so every exit returns it.
	private void returnSlide(int index) {
		setResult(1, new Intent().putExtra("Count", index));
		finish();
		// This runs after finish so the slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.slider1, R.anim.slider2);
	}

	@Override
	public void onBackPressed() {
		returnSlide(Current_Index);
	}
}

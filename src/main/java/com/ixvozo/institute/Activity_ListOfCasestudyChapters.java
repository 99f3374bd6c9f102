/*
 * Lists every case-study chapter and restarts the scenario screen on the one that is tapped. The
 * chapters arrive as ChaptersList and the whole case study as Pojo_casestudyModel. On a tap, the
 * flat position is turned back into a phase index and a place within that phase, and the scenario
 * gets the same set of extras the chapter-list screen sends.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.Adapter_InflateCaseStudyChapters;
import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel;

import java.util.ArrayList;

/**
 * Lets the user switch to another chapter of the case study; a tap reopens that chapter's scenario.
 */
public class Activity_ListOfCasestudyChapters extends Activity {
	Pojo_CaseStudyModel pojo_casestudyModel;
	ArrayList<CaseStudyChapterModel> list_chapters;
	TextView title_previousPage, text_courseName;
	ListView list_items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplelist);
		pojo_casestudyModel = (Pojo_CaseStudyModel) getIntent().getSerializableExtra("Pojo_casestudyModel");
		list_chapters = getIntent().getParcelableArrayListExtra("ChaptersList");
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		list_items = (ListView) findViewById(R.id.list_items);
		title_previousPage.setText("Chapters");
		text_courseName.setText(getIntent().getStringExtra("ChapterName"));
		title_previousPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		list_items.setAdapter(new Adapter_InflateCaseStudyChapters(this, list_chapters));
		list_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The list is phase-major: walk the phases to find the chapter's phase and place.
				int phaseIndex = 0, chapterIndex_Phase = position;
				// Example: with phases of 3 and 2 chapters, position 4 leaves 1 after phase 0, and
				// 1 < 2 stops there, giving phaseIndex 1 and chapterIndex_Phase 1.
				while (chapterIndex_Phase >= pojo_casestudyModel.getPhasesList().get(phaseIndex).getChaptersList().size()) {
					chapterIndex_Phase -= pojo_casestudyModel.getPhasesList().get(phaseIndex).getChaptersList().size();
					phaseIndex++;
				}
				Intent in = new Intent(Activity_ListOfCasestudyChapters.this, Activity_BubbleMan_Scenario.class);
				// With CLEAR_TOP, if an Activity_BubbleMan_Scenario is already in the task, the
				// activities above it are removed; finish then closes this list as well.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("Pojo_casestudyModel", pojo_casestudyModel);
				in.putExtra("phaseIndex", phaseIndex);
				in.putExtra("chapterIndex_Phase", chapterIndex_Phase);
				in.putExtra("selectedChapter", position);
				in.putExtra("ChapterName", list_chapters.get(position).getChapterName());
				in.putExtra("QuestionSize", list_chapters.get(position).getQuestionsList().size());
				in.putExtra("ChaptersList", list_chapters);
				startActivity(in);
				finish();
			}
		});
	}
}

/*
 * Flattens all chapters of a case study into one list and opens the scenario of the chapter that
 * is tapped. onCreate walks the phases in order and stamps each chapter with its phase and its
 * place in that phase. Each chapter adds exactly one adapter row and one entry in list_chapters,
 * so a row position is also its index in list_chapters.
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

import com.util.CustomAdapter;
import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel;

import java.util.ArrayList;

/**
 * Lists the chapters of one case study, phase by phase; a tap opens the chapter's scenario.
 */
public class Activity_Casestudy_chapters extends Activity {
	Pojo_CaseStudyModel pojo_casestudyModel;
	/**
	 * Filled in onCreate in adapter-row order and passed on whole as ChaptersList.
	 */
	ArrayList<CaseStudyChapterModel> list_chapters = new ArrayList<CaseStudyChapterModel>();
	TextView title_previousPage, text_courseName;
	ListView list_items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplelist);
		pojo_casestudyModel = (Pojo_CaseStudyModel) getIntent().getSerializableExtra("SelectedCaseStudy");
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		list_items = (ListView) findViewById(R.id.list_items);
		title_previousPage.setText("Case Studies");
		text_courseName.setText(pojo_casestudyModel.getCaseStudyName());
		title_previousPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		CustomAdapter adapter = new CustomAdapter(this);
		for (int p = 0; p < pojo_casestudyModel.getPhasesList().size(); p++) {
			CaseStudyPhaseModel phase = pojo_casestudyModel.getPhasesList().get(p);
			for (int c = 0; c < phase.getChaptersList().size(); c++) {
				CaseStudyChapterModel chapter = phase.getChaptersList().get(c);
				chapter.setPhaseIndex(p);
				chapter.setChapterIndex_Phase(c);
				int questionCount = chapter.getQuestionsList().size();
				// The first chapter of each phase becomes a section-header row that also carries
				// the phase name, as "phase_chapter_count"; later chapters become plain rows,
				// "chapter_count Questions". A phase with no chapters adds no row.
				if (c == 0)
					adapter.addSectionHeaderItem(phase.getPhaseName() + "_" + chapter.getChapterName() + "_" + questionCount);
				else
					adapter.addItem(chapter.getChapterName() + "_" + questionCount + " Questions");
				list_chapters.add(chapter);
			}
		}
		list_items.setAdapter(adapter);
		list_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				CaseStudyChapterModel chapter = list_chapters.get(position);
				// The phase position travels as int extras: a Parcel round trip of the list drops it.
				Intent in = new Intent(Activity_Casestudy_chapters.this, Activity_BubbleMan_Scenario.class);
				in.putExtra("Pojo_casestudyModel", pojo_casestudyModel);
				in.putExtra("phaseIndex", chapter.getPhaseIndex());
				in.putExtra("chapterIndex_Phase", chapter.getChapterIndex_Phase());
				// selectedChapter is the flat position used with ChaptersList; the two extras
				// above address the same chapter inside the case study.
				in.putExtra("selectedChapter", position);
				in.putExtra("ChapterName", chapter.getChapterName());
				in.putExtra("QuestionSize", chapter.getQuestionsList().size());
				in.putExtra("ChaptersList", list_chapters);
				startActivity(in);
			}
		});
	}
}

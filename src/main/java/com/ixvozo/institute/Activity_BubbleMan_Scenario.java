/*
 * Renders the scenario text of one chapter and leads on to its question selector. The case study,
 * phase index and chapter index all come from the intent; both indices default to 0 and pick the
 * phase and chapter whose scenarios are shown.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel;

/**
 * Shows the scenario of a case-study phase and chapter; works from the launch extras alone, as a
 * CLEAR_TOP launch re-creates it.
 */
public class Activity_BubbleMan_Scenario extends Activity {
	TextView title_previousPage, text_courseName, text_scenario;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubbleman_scenario);
		Pojo_CaseStudyModel pojo_casestudyModel = (Pojo_CaseStudyModel) getIntent().getSerializableExtra("Pojo_casestudyModel");
		CaseStudyPhaseModel phase = pojo_casestudyModel.getPhasesList().get(getIntent().getIntExtra("phaseIndex", 0));
		CaseStudyChapterModel chapter = phase.getChaptersList().get(getIntent().getIntExtra("chapterIndex_Phase", 0));
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_scenario = (TextView) findViewById(R.id.text_scenario);
		text_courseName.setText(getIntent().getStringExtra("ChapterName"));
		// Phase name, then phase scenario, a blank line, and the chapter scenario.
		text_scenario.setText(phase.getPhaseName() + "\n" + phase.getPhaseScenario() + "\n\n" + chapter.getChapterScenario());
		title_previousPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_questions).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The question screen takes the same seven extras, plus FromScreen.
				Intent in = new Intent(Activity_BubbleMan_Scenario.this, Activity_BubbleMan_QuestionSelector.class);
				// putExtras copies every extra of the launch intent, so the question selector sees
				// the same indices, case study and chapter list.
				in.putExtras(getIntent());
				in.putExtra("FromScreen", "Questions");
				startActivity(in);
			}
		});
	}
}

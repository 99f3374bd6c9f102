/*
 * Displays one question of a case-study chapter at a time and lets the user page through them.
 * onCreate reads the chapter list, chapter index, question index and question count from the
 * intent. showQuestion renders the question at index and sets whether each button is enabled;
 * onClick moves index by one and renders again.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel.CaseStudyQuestionModel;
import com.util.Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel.CaseStudyQuestionModel.CaseStudyHintModel;

import java.util.ArrayList;

/**
 * Shows one question of a case-study chapter with its hints, the recommended answer and the
 * user's answer; Previous and Next step through the chapter's questions.
 */
public class Activity_BubbleMan_QuestionAttempt extends Activity implements OnClickListener {
	ArrayList<CaseStudyChapterModel> list_chapters;
	/**
	 * index is the zero-based question within the selected chapter; questionSize comes from the
	 * intent and bounds the paging.
	 */
	int selectedChapter, index, questionSize;
	TextView title_previousPage, text_courseName, text_questionnumber, text_question, text_hints,
			text_recommendedanswer, text_youranswer;
	Button btn_prev, btn_next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubbleman_questionattempt);
		list_chapters = getIntent().getParcelableArrayListExtra("ChaptersList");
		selectedChapter = getIntent().getIntExtra("selectedChapter", 0);
		index = getIntent().getIntExtra("Index", 0);
		questionSize = getIntent().getIntExtra("QuestionSize", 0);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_questionnumber = (TextView) findViewById(R.id.text_questionnumber);
		text_question = (TextView) findViewById(R.id.text_question);
		text_hints = (TextView) findViewById(R.id.text_hints);
		text_recommendedanswer = (TextView) findViewById(R.id.text_recommendedanswer);
		text_youranswer = (TextView) findViewById(R.id.text_youranswer);
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_next = (Button) findViewById(R.id.btn_next);
		text_courseName.setText(getIntent().getStringExtra("ChapterName"));
		title_previousPage.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		showQuestion();
	}

	void showQuestion() {
		CaseStudyQuestionModel question = list_chapters.get(selectedChapter).getQuestionsList().get(index);
		// Index 0 of 5 questions shows "1", the localised "of" text, then "5".
		text_questionnumber.setText((index + 1) + " " + getString(R.string.text_of) + " " + questionSize);
		text_question.setText(question.getQuestionText());
		StringBuilder hints = new StringBuilder();
		for (CaseStudyHintModel hint : question.getHintsList()) {
			// A newline goes only between hints, giving lines such as "1. first hint" with no
			// trailing break.
			if (hints.length() > 0)
				hints.append("\n");
			hints.append(hint.getHintSeqNo() + ". " + hint.getHintText());
		}
		text_hints.setText(hints);
		text_recommendedanswer.setText(question.getRecommendedAnswer());
		// An answer stored as the text "null" is shown as blank.
		text_youranswer.setText("null".equals(question.getCustomerAnswer()) ? "" : question.getCustomerAnswer());
		// These two checks keep index within 0 to questionSize - 1: at index 0 Previous is off,
		// and at index 4 of 5 Next is off.
		btn_prev.setEnabled(index > 0);
		btn_next.setEnabled(index < questionSize - 1);
	}

	@Override
	public void onClick(View v) {
		if (v == title_previousPage) {
			onBackPressed();
			return;
		}
		// Any view other than the title and Next is treated as Previous.
		index += v == btn_next ? 1 : -1;
		showQuestion();
	}
}

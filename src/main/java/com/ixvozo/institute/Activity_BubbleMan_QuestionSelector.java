/*
 * Shows one case-study chapter's questions as a grid of numbered circles over a looping background
 * video, and opens the attempt screen for the tapped question. onCreate reads the case-study
 * model, the chapter list and the position indices from the intent. It then builds the grid from
 * list_chapters at selectedChapter, colouring each circle by whether its customer answer is blank.
 * The same indices and list are forwarded unchanged to the attempt screen, the chapter list screen
 * and, on back, the scenario screen, so those extras must be present when this screen starts.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;

import com.util.Pojo_CaseStudyModel;

import java.util.ArrayList;

public class Activity_BubbleMan_QuestionSelector extends Activity {
	TableLayout tablelayout;
	TableRow tablerow;
	LinearLayout posterlayout;
	TextView text_courseName, text_question, title_previousPage, text_percentagecomplete, text_numchapters;
	VideoView videoview;
	ProgressBar progressbar_course;
	Pojo_CaseStudyModel pojo_casestudyModel;
	Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel pojo_chapterModel;
	String fromScreen,chapterName;
	ImageView icon_home, icon_chapter;
	ArrayList<Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel> list_chapters;
	ArrayList<Pojo_CaseStudyModel.CaseStudyPhaseModel> list_phases;
	int selectedChapter,phaseIndex,chapterIndex_Phase,questionSize;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubbleman_questionselect);
		overridePendingTransition(0, 0);
		text_numchapters = (TextView) findViewById(R.id.text_numchapters);
		text_percentagecomplete = (TextView) findViewById(R.id.text_percentagecomplete);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		progressbar_course = (ProgressBar) findViewById(R.id.progressbar);
		progressbar_course.setVisibility(View.GONE);
		// FromScreen must be present because equals is called on it; any value other than
		// Review-Questions titles the page Questions, and that title is later forwarded as
		// FromScreen.
		fromScreen=getIntent().getStringExtra("FromScreen");
		if (fromScreen.equals("Review-Questions")) {
			title_previousPage.setText("" + fromScreen);
		} else {
			title_previousPage.setText("Questions");
		}
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		pojo_casestudyModel = (Pojo_CaseStudyModel) getIntent().getSerializableExtra("Pojo_casestudyModel");
		pojo_chapterModel = new Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel();
		pojo_chapterModel = (Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel) getIntent().getSerializableExtra(
				"Pojo_chapterModel");
		// list_chapters and selectedChapter must agree, because the grid reads
		// list_chapters.get(selectedChapter) for each of the questionSize questions.
		list_chapters =getIntent().getParcelableArrayListExtra("ChaptersList");
		chapterIndex_Phase=getIntent().getIntExtra("chapterIndex_Phase", 0);
		phaseIndex=getIntent().getIntExtra("phaseIndex", 0);
		selectedChapter=getIntent().getIntExtra("selectedChapter", 0);
		chapterName=getIntent().getStringExtra("ChapterName");
		// QuestionSize sets both the header count and the number of circles; a value of 0 leaves
		// the grid empty.
		questionSize=getIntent().getIntExtra("QuestionSize", 0);
		text_numchapters.setText(questionSize + " Questions");
		text_courseName.setText(chapterName);
		text_courseName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		text_courseName.setSelected(true);
		text_courseName.setSingleLine(true);
		// The field icon_home holds the view with id icon_chapters, which is hidden, while
		// icon_chapter holds the icon_home view, which gets the chapter icon and opens the chapter
		// list.
		icon_home = (ImageView) findViewById(R.id.icon_chapters);
		icon_chapter = (ImageView) findViewById(R.id.icon_home);
		icon_chapter.setImageResource(R.drawable.nav_chapter_icon);
		icon_chapter.setVisibility(View.VISIBLE);
		icon_home.setVisibility(View.GONE);
		text_percentagecomplete.setVisibility(View.GONE);
		videoview = (VideoView) findViewById(R.id.surfaceview);
		videoview.setMediaController(null);
		// Devices whose smallest width is 600dp or more play a different bundled video resource
		// than smaller screens.
		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427330"));
		} else {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427328"));
		}
		videoview.requestFocus();
		videoview.start();
		// Looping is switched on once the player is prepared, so the background video repeats.
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		icon_chapter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent showChapters = new Intent(Activity_BubbleMan_QuestionSelector.this, Activity_ListOfCasestudyChapters.class);
				showChapters.putExtra("Pojo_casestudyModel", pojo_casestudyModel);
				showChapters.putExtra("FromScreen",fromScreen);
				showChapters.putExtra("ChaptersList",list_chapters);
				showChapters.putExtra("ChaptersList_Index",selectedChapter);
				showChapters.putExtra("ChapterName",chapterName);
				showChapters.putExtra("QuestionSize",questionSize);
				startActivity(showChapters);
				overridePendingTransition(R.anim.slider1, R.anim.slider2);
				
			}
		});
		title_previousPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tablelayout = (TableLayout) findViewById(R.id.tablelayout);
		// Question circles are laid out in a grid of four per row
		final int columnSize = 4;
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
        // Cell sizes derive from the screen width: at 1080 px each column is 270 px, the margin is
        // 10 percent of that (27), and the padding is (270 - 27) / 5 = 48 with integer division.
        int margin = ((width / columnSize) * 10) / 100;
		int padding = ((width / columnSize) - margin) / 5;
		for (int i = 0; i < questionSize; i++) {
			int index = i + 1;
			int currentIndex = i % columnSize;
			// A new row starts at every fourth question and is added to the table at once; later
			// questions in that row are appended to the same object, so 6 questions give rows of 4
			// and 2.
			if (currentIndex == 0) {
				tablerow = new TableRow(this);
			}
			LinearLayout layout = (LinearLayout) LayoutInflater.from(Activity_BubbleMan_QuestionSelector.this).inflate(R.layout.layout_bubbleman_questioncircle, null);
			TextView text_question = (TextView) layout.findViewById(R.id.text_questioncircle);
			// Numbers are one-based and zero-padded below 10: i = 0 shows 01, i = 9 shows 10.
			if (i < 9) {
				text_question.setText("0" + index);
			} else {
				text_question.setText(index + "");
			}
			// An answer stored as the literal text null or as blank text counts as unanswered and
			// gets the not-answered style; anything else is drawn green with white text.
			if (list_chapters.get(selectedChapter).getQuestionsList().get(i).getCustomerAnswer().equals("null")
					|| list_chapters.get(selectedChapter).getQuestionsList().get(i).getCustomerAnswer().trim().equalsIgnoreCase("")) {
				text_question.setBackground(getResources().getDrawable(R.drawable.roundcircle_notanswered));
				text_question.setTextColor(getResources().getColor(R.color.color_xsmall));
			} else {
				text_question.setBackground(getResources().getDrawable(R.drawable.round_circle_green));
				text_question.setTextColor(getResources().getColor(R.color.color_colorwhite));
			}
			text_question.setPadding(padding, padding, padding, padding);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			layout.setLayoutParams(params);
			tablerow.addView(layout);
			tablerow.setPadding(margin, 10, margin, 10);
			// The view id is the zero-based question index, which the click listener reads back as
			// the Index extra.
			layout.setId(i);
			if (currentIndex == 0) {
				tablelayout.addView(tablerow);
			}
			if (i >= questionSize) {
				layout.setVisibility(View.INVISIBLE);
			}
			layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent(Activity_BubbleMan_QuestionSelector.this,Activity_BubbleMan_QuestionAttempt.class);
					in.putExtra("Pojo_casestudyModel", pojo_casestudyModel);
					in.putExtra("phaseIndex", phaseIndex);
					in.putExtra("chapterIndex_Phase", chapterIndex_Phase);
					in.putExtra("selectedChapter", selectedChapter);
					in.putExtra("ChapterName", chapterName);
					in.putExtra("QuestionSize", questionSize);
					in.putExtra("Index", v.getId());
					// The page title is passed as FromScreen, so its value is either
					// Review-Questions or Questions.
					in.putExtra("FromScreen", title_previousPage.getText().toString());
					in.putExtra("ChaptersList",list_chapters);
					startActivity(in);
				}
			});				
		}
	}

	/**
	 * Back does not simply pop to the previous screen; it starts Activity_BubbleMan_Scenario with
	 * the current state, and CLEAR_TOP removes any activities above an existing Scenario instance
	 * in the task.
	 */
	@Override
	public void onBackPressed() {
		Intent in=new Intent(Activity_BubbleMan_QuestionSelector.this,Activity_BubbleMan_Scenario.class);
		in.putExtra("Pojo_casestudyModel", pojo_casestudyModel);
		in.putExtra("phaseIndex", phaseIndex);
		in.putExtra("chapterIndex_Phase", chapterIndex_Phase);
		in.putExtra("selectedChapter", selectedChapter);
		in.putExtra("ChapterName", chapterName);
		in.putExtra("QuestionSize", questionSize);
		in.putExtra("ChaptersList",list_chapters);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	/**
	 * Sets up and starts the background video again each time the activity comes to the
	 * foreground, using the same width-dependent resource as onCreate.
	 */
	@Override
	protected void onResume() {
		videoview = (VideoView) findViewById(R.id.surfaceview);
		videoview.setMediaController(null);
		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427330"));
		} else {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/2131427328"));
		}
		videoview.requestFocus();
		videoview.start();
		super.onResume();
	}
}

/*
 * Shows the result of a chapter test using values passed in the launching intent: total, attempted
 * and correct counts, a percentage and the chapter name. onCreate reads these once, fills the
 * result screen and picks a message for scores of 75 or more. It also wires three exits: the title
 * and the back key close the screen, the home icon returns to the home page, and the button opens
 * the chapter test home with the footer text passed on.
 */
package com.ixvozo.institute;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_ChapterTestResult extends Activity implements
		OnClickListener {

	UILApplication application;
	int answered_correctly;
	int percentage;
	int total_questions;
	String Footer;
	Button workonQuestions;
	View HeaderLayout;
	ImageView icon_home,icon_chapter;
	TextView footerView, title_previouspage, text_courseName,
			text_totalquestion, text_attemptquestion, text_answeredcorrectly,
			text_percentage;
	Intent in;
	TextView text_hownamypercentage, text_scoremore;
	int Questions_Attempted;
	String ChapterName;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.resultscreen);

		in = getIntent();
		// The launching intent must carry an extras bundle, because getExtras() is dereferenced
		// directly; any int key that is absent reads as 0, so a missing "Percentage" shows 0%.
		Footer = in.getStringExtra("Footer");
		total_questions = in.getExtras().getInt("Total Questions");
		answered_correctly = in.getExtras().getInt("Answered_Correctly");
		percentage = in.getExtras().getInt("Percentage");
		Questions_Attempted = in.getExtras().getInt("Questions_Attempted");
		ChapterName = in.getStringExtra("ChapterName");

		title_previouspage = (TextView) findViewById(R.id.title_previousPage);
		title_previouspage.setText(getResources().getString(
				R.string.title_chaptertestresultpage));

		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_totalquestion = (TextView) findViewById(R.id.text_totalquestion);
		text_attemptquestion = (TextView) findViewById(R.id.text_attemptquestion);
		text_answeredcorrectly = (TextView) findViewById(R.id.text_answeredcorrectly);
		text_percentage = (TextView) findViewById(R.id.text_percentage);
		text_hownamypercentage = (TextView) findViewById(R.id.hownamypercentage);
		text_scoremore = (TextView) findViewById(R.id.scoremore);
		workonQuestions = (Button) findViewById(R.id.btn_workonquestions);
		HeaderLayout = findViewById(R.id.headerlayout);
		icon_home = (ImageView) HeaderLayout.findViewById(R.id.icon_home);
		icon_chapter = (ImageView) HeaderLayout.findViewById(R.id.icon_chapters);
		// The chapters shortcut is hidden on this screen, leaving only the home icon active in the
		// header.
		icon_chapter.setVisibility(View.GONE);
		
		text_courseName.setText(ChapterName);
		// Concatenating with an empty string turns each int into text; passing a bare int to
		// setText would be taken as a string resource id.
		text_totalquestion.setText("" + total_questions);
		text_attemptquestion.setText("" + Questions_Attempted);
		text_answeredcorrectly.setText("" + answered_correctly);
		text_percentage.setText(percentage + "%");
		

		footerView = (TextView) findViewById(R.id.footer_chaptertest);
		// The literal text "null" and the empty string both count as no footer, so the footer view
		// is cleared instead of showing them.
		if ((Footer != null) && (!Footer.equals("null")) && (!Footer.equals(""))) {
			footerView.setText(Footer);
		} else {
			footerView.setText("");
		}

		title_previouspage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

		// Only scores of 75 and above change the message and hide the prompt to score more; for
		// example 80 takes the second branch, while 60 leaves both views as laid out.
		if (percentage == 75) {
			text_hownamypercentage.setText(getResources().getString(
					R.string.text_75percentage));
			text_scoremore.setVisibility(View.GONE);
		} else if (percentage > 75) {
			text_hownamypercentage.setText(getResources().getString(
					R.string.text_morethan75percentage));
			text_scoremore.setVisibility(View.GONE);
		}

		icon_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_ChapterTestResult.this,
						HomePage.class);
				// Together these flags reuse an existing HomePage instance and remove the
				// activities above it, instead of stacking a new copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
		});

		workonQuestions.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_workonquestions:
			Intent i = new Intent(this, Activity_ChapterTestHome.class);
			// The footer text is passed forward so the next screen can show the same footer.
			i.putExtra("Footer", Footer);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			startActivity(i);
			// Finishing here keeps this result screen out of the back stack once the user moves
			// on.
			finish();
			 overridePendingTransition(android.R.anim.slide_in_left,
			 android.R.anim.slide_out_right);
			break;
		}

	}
	@Override
	public void onBackPressed() {

		// finish() and the slide animation run first, and then the default back handling runs as
		// well.
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}
}

/*
 * Entry screen for case studies: the title links back, the home icon returns to HomePage, and the
 * start and resume buttons both open Activity_CaseStudiesList.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.Pojo_CaseStudyModel;

public class Activity_BubbleManHome extends Activity {
	ImageView icon_home,img_bubbleman;
	TextView title_previouspage;
	Pojo_CaseStudyModel pojo;
	String fromScreen;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubblemanhome);
		title_previouspage=(TextView)findViewById(R.id.title_previousPage);
		findViewById(R.id.icon_chapters).setVisibility(View.GONE);
		title_previouspage.setText("Case Studies");
		findViewById(R.id.icon_home).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent in=new Intent(Activity_BubbleManHome.this,HomePage.class);
				// CLEAR_TOP together with SINGLE_TOP returns to an existing HomePage instance in
				// the task and removes the screens above it, instead of stacking a new copy.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);				
			}
		});
		title_previouspage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_resume).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Activity_BubbleManHome.this,Activity_CaseStudiesList.class));
				overridePendingTransition(R.anim.left_in, R.anim.left_out);

			}
		});
		// Goes to the same destination as the resume button; neither button passes any extras.
		findViewById(R.id.btn_start).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Activity_BubbleManHome.this,Activity_CaseStudiesList.class));
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}
	/**
	 * The transition is set after finish so it replaces the default exit animation, and
	 * super.onBackPressed then runs the platform's own back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}
}

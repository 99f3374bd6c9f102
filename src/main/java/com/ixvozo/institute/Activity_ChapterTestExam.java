/*
 * Runs one sitting of a chapter test over a slice of the chapter's questions. loadQuestions starts
 * a LongRunningOperationChapterTest; its callback takes the questions and object id from the task,
 * works out the slice [first, end) from start_From and question_Count, and shows the first
 * question. Each question passes through showQuestion, then submitAnswer, then Next, which either
 * advances position or calls finishExam. finishExam and Back both call postscormdata, which counts
 * the answers in the slice and posts progress, and then close the screen with result code 1 and
 * List_Index.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.ApiResultCallback;
import com.util.Pojo_ChapterTestChoiceModel;
import com.util.Pojo_ChapterTestQuestionsDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the chosen range of a chapter's test questions one at a time, scores the answers, posts the
 * progress and ends on the result screen.
 */
public class Activity_ChapterTestExam extends Activity {
	/**
	 * start_From is one-based and question_Count is the slice length; Total_Questions is the whole
	 * chapter's count and is used only for the progress figure.
	 */
	int List_Index,start_From,question_Count,Total_Questions,ChapterId;
	int UserId,CourseId,LanguageId,customerCourseId,ObjectId;
	/**
	 * first and end bound the slice in list_questions, end exclusive; position indexes
	 * list_questions itself, not the slice.
	 */
	int first,end,position;
	/**
	 * Set by countAnswers and postscormdata, and read by finishExam and the offline callback.
	 */
	int attempted,correct,lastAnswered,progresscompleted,completed;
	String ChapterName,Footer;
	TextView title_previousPage,text_courseName,text_questionnumber,text_question,text_justification,text_retry;
	ImageView img_question,img_justification;
	RadioGroup group_choices;
	LinearLayout layout_justification,layout_retry;
	View layout_progress;
	ProgressBar progressbar;
	ScrollView scrollview;
	Button btn_submit,btn_next,btn_retry;
	SharedPreferences pref;
	UILApplication application;
	ArrayList<Pojo_ChapterTestQuestionsDetails> list_questions;
	LongRunningOperationChapterTest longtask;
	LongRunningOperationPost2 longtask_postscorm;
	ApiResultCallback callback,callback_postscorm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		UILApplication.changeLocalLanguage();
		setContentView(R.layout.activity_chaptertestexam);
		
		Intent startIntent=getIntent();
		List_Index=startIntent.getIntExtra("List_Index", 0);
		start_From=startIntent.getIntExtra("start_From", 1);
		question_Count=startIntent.getIntExtra("question_Count", 0);
		Total_Questions=startIntent.getIntExtra("Total_Questions", 0);
		ChapterName=startIntent.getStringExtra("ChapterName");
		ChapterId=startIntent.getIntExtra("ChapterId", 0);
		Footer=startIntent.getStringExtra("Footer");
		
		pref = this.getSharedPreferences("Login", MODE_PRIVATE);
		customerCourseId=pref.getInt("customerCourseId", 0);
		UserId=pref.getInt("UserId", 0);
		CourseId=pref.getInt("CourseId", 0);
		LanguageId=pref.getInt("LanguageId", 1);
		
		title_previousPage=(TextView)findViewById(R.id.title_previousPage);
		text_courseName=(TextView)findViewById(R.id.text_courseName);
		layout_progress=findViewById(R.id.layout_progressinfo);
		layout_retry=(LinearLayout)layout_progress.findViewById(R.id.layout_retry);
		progressbar=(ProgressBar)layout_progress.findViewById(R.id.progressBar1);
		btn_retry=(Button)layout_progress.findViewById(R.id.btn_retry);
		text_retry=(TextView)layout_progress.findViewById(R.id.text_retry);
		scrollview=(ScrollView)findViewById(R.id.scrollview);
		text_questionnumber=(TextView)findViewById(R.id.text_questionnumber);
		text_question=(TextView)findViewById(R.id.text_question);
		img_question=(ImageView)findViewById(R.id.img_question);
		group_choices=(RadioGroup)findViewById(R.id.group_choices);
		layout_justification=(LinearLayout)findViewById(R.id.layout_justification);
		text_justification=(TextView)findViewById(R.id.text_justification);
		img_justification=(ImageView)findViewById(R.id.img_justification);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_next=(Button)findViewById(R.id.btn_next);
		
		title_previousPage.setText(getResources().getString(R.string.title_chaptertestpage));
		text_courseName.setText((List_Index+1)+". "+ChapterName);
		
		callback=new ApiResultCallback() {
			
			@Override
			public void getResult_Callback(String result, int responseCode) {
				// On success the task hands back null and keeps the questions itself.
				if("error".equals(result)){
					showRetry(getResources().getString(R.string.alert_nonetwork));
				}else if(responseCode!=200){
					showRetry(getResources().getString(R.string.alert_error));
				}else{
					list_questions=longtask.GetQuestions();
					ObjectId=longtask.GetObjectId();
					first=start_From-1;
					// No list, or a start past the end of the list, leaves nothing to show, so the
					// no-data message appears without a retry button.
					if(list_questions==null || first>=list_questions.size()){
						showNoDataFound();
					}else{
						// Clamped to the list size: with start_From 11, question_Count 10 and 15
						// questions, first is 10 and end is 15, so five questions are asked.
						end=Math.min(first+question_Count, list_questions.size());
						position=first;
						showQuestion();
						layout_progress.setVisibility(View.GONE);
						scrollview.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		callback_postscorm=new ApiResultCallback() {
			
			@Override
			public void getResult_Callback(String result, int responseCode) {
				// Offline: MyService broadcasts until the network is back and the chapter test home re-posts.
				if("error".equals(result)){
					application.setCompleted(completed);
					application.setObjectId(ObjectId);
					application.setProgressCompleted(progresscompleted);
					startService(new Intent(getApplicationContext(), MyService.class));
				}
			}
		};
		
		btn_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadQuestions();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submitAnswer();
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The last question of the slice is end - 1; Next there finishes the exam instead.
				if(position<end-1){
					position++;
					showQuestion();
				}else{
					finishExam();
				}
			}
		});
		title_previousPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		loadQuestions();
	}
	
	public void loadQuestions(){
		showProgressBar();
		longtask=new LongRunningOperationChapterTest(this, callback, getResources().getString(R.string.App_Server)+getResources().getString(R.string.ChapterTest_Url)+"customerCourseId="+customerCourseId+"&custId="+UserId+"&courseId="+CourseId+"&chapterId="+ChapterId+"&languageId="+LanguageId);
		longtask.setLongTaskInstance(longtask);
		longtask.execute();
	}
	
	public void showQuestion(){
		Pojo_ChapterTestQuestionsDetails q=list_questions.get(position);
		// Numbering is relative to the slice: position 12 with first 10 and end 15 shows "3", the
		// "of" text, then "5".
		text_questionnumber.setText((position-first+1)+" "+getResources().getString(R.string.text_of)+" "+(end-first));
		text_question.setText(Html.fromHtml(q.getQuestionDescription()));
		showImage(img_question, q.getQuestionImage());
		// The check is cleared before the old buttons are removed; one button per choice is then
		// added, tagged with its choice number, which submitAnswer reads back.
		group_choices.clearCheck();
		group_choices.removeAllViews();
		for(Pojo_ChapterTestChoiceModel choice:q.getList_choices()){
			RadioButton radio=new RadioButton(this);
			radio.setText(Html.fromHtml(choice.getChoiceValue()));
			radio.setTag(choice.getChoiceNumber());
			group_choices.addView(radio);
		}
		// The previous question left Submit disabled and the justification and Next showing, so
		// all three are reset here.
		btn_submit.setEnabled(true);
		layout_justification.setVisibility(View.GONE);
		btn_next.setVisibility(View.GONE);
		// The button reads Finish on the last question of the slice.
		btn_next.setText(position==end-1?"Finish":"Next");
		scrollview.scrollTo(0, 0);
	}
	
	public void submitAnswer(){
		View checked=group_choices.findViewById(group_choices.getCheckedRadioButtonId());
		// Nothing is recorded until a choice is checked.
		if(checked==null)
			return;
		Pojo_ChapterTestQuestionsDetails q=list_questions.get(position);
		q.setUserAnswered(String.valueOf(checked.getTag()));
		// The tag is stored as a string and parsed back to compare with the correct choice number.
		boolean right=Integer.parseInt(q.getUserAnswered())==q.getCorrectchoice();
		String answer="";
		// Finds the text of the correct choice to show with the verdict; if no choice number
		// matches, the text stays empty.
		for(Pojo_ChapterTestChoiceModel choice:q.getList_choices()){
			if(choice.getChoiceNumber()==q.getCorrectchoice())
				answer=choice.getChoiceValue();
		}
		// Disabling the choices and Submit fixes the answer, so each question is scored once.
		for(int i=0;i<group_choices.getChildCount();i++)
			group_choices.getChildAt(i).setEnabled(false);
		btn_submit.setEnabled(false);
		text_justification.setText(Html.fromHtml((right?"Correct":"Incorrect")+"<br/>"+answer+"<br/><br/>"+q.getJustification()));
		showImage(img_justification, q.getJustificationImage());
		layout_justification.setVisibility(View.VISIBLE);
		btn_next.setVisibility(View.VISIBLE);
	}
	
	private void showImage(ImageView view,Bitmap bitmap){
		if(bitmap!=null){
			view.setImageBitmap(bitmap);
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	private void countAnswers(){
		// Counts over the slice only. lastAnswered is the one-based chapter position of the
		// furthest answered question: an answer at list index 14 gives 15.
		attempted=0;correct=0;lastAnswered=0;
		for(int i=first;i<end;i++){
			Pojo_ChapterTestQuestionsDetails q=list_questions.get(i);
			// A question with no stored answer counts toward neither total.
			if(q.getUserAnswered()!=null){
				attempted++;
				if(Integer.parseInt(q.getUserAnswered())==q.getCorrectchoice())
					correct++;
				lastAnswered=i+1;
			}
		}
	}
	
	protected void postscormdata(){
		countAnswers();
		// Nothing is posted without an object id or at least one answer. countAnswers has already
		// run, so finishExam still gets fresh counts. Back before the load leaves first and end at
		// 0, so attempted is 0 here.
		if(ObjectId<=0 || attempted==0)
			return;
		// Progress is the furthest answered question over the whole chapter, rounded up so that the test home turns it back into the start position after it.
		progresscompleted=(lastAnswered*100+Total_Questions-1)/Total_Questions;
		// Example: lastAnswered 15 of 40 gives (1500 + 39) / 40 = 38, the ceiling of 37.5. From 98
		// upward, Completed is sent as 100.
		if(progresscompleted>=98)
			completed=100;
		else
			completed=progresscompleted;
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("CustomerCourseId", customerCourseId+""));
		list.add(new BasicNameValuePair("CustId", UserId+""));
		list.add(new BasicNameValuePair("CourseId", CourseId+""));
		list.add(new BasicNameValuePair("LanguageId", LanguageId+""));
		list.add(new BasicNameValuePair("ChapterId", ChapterId+""));
		list.add(new BasicNameValuePair("ObjectTypeId", "4"));
		list.add(new BasicNameValuePair("ObjectId", ObjectId+""));
		list.add(new BasicNameValuePair("Progressed", progresscompleted+""));
		list.add(new BasicNameValuePair("Completed", completed+""));
		
		longtask_postscorm=new LongRunningOperationPost2(this, callback_postscorm, getResources().getString(R.string.App_Server)+getResources().getString(R.string.Scorm_postURL), list, false);
		longtask_postscorm.execute();
	}
	
	public void finishExam(){
		// postscormdata must come first, because its countAnswers call sets attempted and correct
		// for the extras below.
		postscormdata();
		int total=end-first;
		Intent intent=new Intent(this, Activity_ChapterTestResult.class);
		intent.putExtra("Total Questions", total);
		intent.putExtra("Questions_Attempted", attempted);
		intent.putExtra("Answered_Correctly", correct);
		// Integer percentage of the slice: 2 correct out of 3 gives 66.
		intent.putExtra("Percentage", correct*100/total);
		intent.putExtra("ChapterName", ChapterName);
		intent.putExtra("Footer", Footer);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in,R.anim.left_out);
		// Hands List_Index back to the caller while the result screen opens on top.
		setResult(1, getIntent().putExtra("List_Index", List_Index));
		finish();
	}
	
	@Override
	public void onBackPressed(){
		// Back also posts whatever was answered so far.
		postscormdata();
		setResult(1, getIntent().putExtra("List_Index", List_Index));
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a question load still in flight.
		if(longtask!=null)
			longtask.cancel(true);
		super.onDestroy();
	}
	
	public void showProgressBar(){
		layout_progress.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}
	
	public void showRetry(String message){
		layout_progress.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(message);
		btn_retry.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The same panel as showRetry but without the button, so the user is not offered a reload.
	 */
	public void showNoDataFound(){
		showRetry(getResources().getString(R.string.alert_nodatafound));
		btn_retry.setVisibility(View.GONE);
	}
}

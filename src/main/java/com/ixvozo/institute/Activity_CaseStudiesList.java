/*
 * Shows the current course's case studies in a list over a looping background video, and lets the
 * user open, edit or delete their own entries. onCreate wires the views and callbacks, then calls
 * retry, which builds a list URL from IDs kept in the "Login" preferences and runs a background
 * task. Its callback decodes the JSON into list_casestudyModel, sorts it and shows either a
 * no-data message or the list with a count. A long press on a type 2 entry enables a context menu
 * whose Delete item opens a confirmation dialog; the dialog posts a JSON body to the static Url
 * and removes the entry at pos. XML helpers turn phase, chapter, question and hint markup into
 * objects, and the class can also build and post progress data.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.Adapter_CasestudyList;
import com.util.ApiCallBack_InputStream;
import com.util.ApiResultCallback;
import com.util.CustomComparator;
import com.util.CustomerCaseStudyInputModel;
import com.util.Pojo_CaseStudyModel;
import com.util.Pojo_CasestudyList;
import com.util.Pojo_ChapterObject;
import com.util.Pojo_HintObject;
import com.util.Pojo_ObjectData;
import com.util.Pojo_PhaseObject;
import com.util.Pojo_QuestionObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Activity_CaseStudiesList extends Activity {

	TextView title_previousPage, text_percentagecomplete;
	ImageView icon_chapters, icon_home, icon_addcasestudy;
	ListView listview_casestudies;
	TextView text_courseName, text_numchapters, text_numcourses, edit_scenario;
	ProgressBar progressbar_course;
	Adapter_CasestudyList adapter;
	ArrayList<Pojo_CasestudyList> list_casestudies;
	UILApplication application;
	VideoView videoview;
	LinearLayout posterlayout;
	View layout_progress;
	ProgressBar progressbar;
	Button btn_retry;
	LinearLayout layout_retry;
	TextView text_retry;
	SharedPreferences pref;
	String ObjectData;
	/**
	 * Static, so it is shared by every instance; onCreate replaces it, and the dialog uses it to
	 * serialize the delete body.
	 */
	static Gson gson;
	LongRunningOperationTask longtask;
	LongRunningOperationPost longtask_postscorm;
	ApiResultCallback callback, callback_postscorm;
	ApiCallBack_InputStream callback_Gson;
	/**
	 * Read by showpercentageCompleted; this class never assigns it.
	 */
	int averagepercentage;
	ArrayList<Pojo_ObjectData> list_casestudiesdata;
	ArrayList<Pojo_CaseStudyModel> list_casestudyModel;
	Pojo_CaseStudyModel pojoCaseStudyModel;
	String fromScreen;
	ApiResultCallback callback_post;
	LongRunningOperationPost1 longtak_addcasestudy;
	String caseStudyName;
	/**
	 * List index of the entry picked from the context menu, set in onContextItemSelected.
	 * Retry_forPostCaseStudy and the dialog's remove both read it.
	 */
	int pos;
	/**
	 * 0 means add, 1 update, any other value delete. display_GeneralDialog sets it from Url, and
	 * callback_post reads it to choose the toast text.
	 */
	static int check_ToShowAlert;
	/**
	 * Target of the dialog's post. It must be set before display_GeneralDialog runs, because that
	 * method reads it at once.
	 */
	static String Url;
	Button btn_logout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_casestudies1);

		progressbar_course = (ProgressBar) findViewById(R.id.progressbar);
		text_courseName = (TextView) findViewById(R.id.text_courseName);
		text_numchapters = (TextView) findViewById(R.id.text_numchapters);
		text_percentagecomplete = (TextView) findViewById(R.id.text_percentagecomplete);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		edit_scenario = (TextView) findViewById(R.id.edit_scenario);
		listview_casestudies = (ListView) findViewById(R.id.list_casestudies);
		icon_chapters = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);
		icon_addcasestudy = (ImageView) findViewById(R.id.icon_add);

		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_retry = (LinearLayout) layout_progress.findViewById(R.id.layout_retry);
		progressbar = (ProgressBar) layout_progress.findViewById(R.id.progressBar1);
		btn_retry = (Button) layout_progress.findViewById(R.id.btn_retry);
		text_retry = (TextView) layout_progress.findViewById(R.id.text_retry);
		videoview = (VideoView) findViewById(R.id.surfaceview);

		gson = new Gson();
		// The "Login" preferences supply the course name and the IDs used in the list URL and the
		// post parameters.
		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);

		progressbar_course.setVisibility(View.GONE);
		
			title_previousPage.setText("Case Studies");
		
		
		text_courseName.setText(pref.getString("CourseName", ""));
		icon_addcasestudy.setVisibility(View.GONE);
		icon_chapters.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		text_numchapters.setText("");

		getIntent().getBooleanExtra("Recreate", false);
		text_percentagecomplete.setVisibility(View.GONE);

		videoview.setMediaController(null);
		// A smallest width of 600dp or more selects the tablet video. For example, 720 picks
		// tvbackground1 and 360 picks phonebackground1.
		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/" + R.raw.tvbackground1));
		} else {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/" + R.raw.phonebackground1));
		}
		videoview.requestFocus();
		videoview.start();

		icon_addcasestudy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_CaseStudiesList.this, Activity_CaseStudy_AddNew.class);
				// Request code 1. This class does not override onActivityResult, so any result
				// from the add screen goes unread here.
				startActivityForResult(intent, 1);
			}
		});

		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is set once the player is prepared, so the background video repeats for
				// as long as it plays.
				mp.setLooping(true);

			}
		});

		listview_casestudies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

				Intent intent = new Intent(Activity_CaseStudiesList.this, Activity_Casestudy_chapters.class);
				// The position indexes list_casestudyModel directly. This works because the
				// adapter is built on that same list, so both share one order.
				intent.putExtra("SelectedCaseStudy", list_casestudyModel.get(position));
				intent.putExtra("From_Screen", "CaseStudyHome");
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});

		listview_casestudies.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
				
				// Only type 2 entries get a menu. Registering here and returning false lets the
				// list go on to open the context menu for this press. Unregistering stops the menu
				// from opening for other types.
				if (list_casestudyModel.get(position).getCaseStudyTypeId() == 2) {
					
					caseStudyName = list_casestudyModel.get(position).getCaseStudyName();
					registerForContextMenu(listView);
				}
					
				else {
					unregisterForContextMenu(listView);
				}
					return false;
				}
		}
			);

		// The dialog's post task reports through it, only by toasts.
		callback_post = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int statusCode) {
				// A non-200 status shows nothing. By then the entry has already been removed from
				// the list.
				if (statusCode != 200) {
					return;
				}
				if (check_ToShowAlert == 0) {
					Toast.makeText(getApplicationContext(), "Case Study Added", Toast.LENGTH_LONG).show();
				} else if (check_ToShowAlert == 1) {
					Toast.makeText(getApplicationContext(), "Case Study Updated", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "Case Study Deleted", Toast.LENGTH_LONG).show();
				}
			}
		};

		callback_postscorm = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int statusCode) {
				// Returns early on "error"; on any other result nothing else is done either.
				if (result.equals("error")) {
					return;
				}
			}
		};

		callback = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int statusCode) {
				Gson gson = new Gson();
				// Counts the entries whose type id is 1 and passes that count to the adapter.
				int colrefnum = 0;

				list_casestudyModel = new ArrayList<Pojo_CaseStudyModel>();
				java.lang.reflect.Type listType = new TypeToken<List<Pojo_CaseStudyModel>>() {
				}.getType();

				for (Pojo_CaseStudyModel pojoAddNotesModel : (List<Pojo_CaseStudyModel>) gson.fromJson(result, listType)) {
					if (pojoAddNotesModel.getCaseStudyTypeId() == 1)
						colrefnum++;
					list_casestudyModel.add(pojoAddNotesModel);

					// The list is sorted again after each add, so it ends up in CustomComparator
					// order.
					Collections.sort(list_casestudyModel, new CustomComparator());
				}
				// An empty result shows the no-data message without a retry button.
				if (list_casestudyModel.size() == 0) {
					showNoChapterAvailable();
				} else {
					showListView();
					adapter = new Adapter_CasestudyList(Activity_CaseStudiesList.this, 1, list_casestudyModel, colrefnum);
					listview_casestudies.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					display_totalcasestudies();
					showpercentageCompleted();
				}
			}
		};
		// Starts the first load as soon as all callbacks exist, since the task reports through
		// callback.
		retry();

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});

		icon_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_CaseStudiesList.this, HomePage.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Together with CLEAR_TOP, this reuses an existing HomePage and drops the
				// activities above it, rather than starting a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// clear back
																	// stack
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				retry();
			}
		});
	}
	
	/**
	 * Show the progressbar
	 */
	public void showProgressBar() {
		// Loading state: the list is hidden and the spinner shows while the retry row stays
		// hidden.
		layout_progress.setVisibility(View.VISIBLE);
		listview_casestudies.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		layout_retry.setVisibility(View.GONE);
	}

	/**
	 * Show the Retry Button
	 */
	public void showRetry(String text) {
		// Error state: the message and the retry button replace the spinner, and the button calls
		// retry again.
		layout_progress.setVisibility(View.VISIBLE);
		listview_casestudies.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(text);
		btn_retry.setVisibility(View.VISIBLE);
	}

	/**
	 * Restart the looping background video.
	 */
	@Override
	protected void onResume() {
		// On first launch this repeats the video setup already done in onCreate. After a pause it
		// sets the resource again and restarts playback.
		videoview = (VideoView) findViewById(R.id.surfaceview);
		videoview.setMediaController(null);
		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/" + R.raw.tvbackground1));
		} else {
			videoview.setVideoURI(Uri.parse("android.resource://com.vmedu/" + R.raw.phonebackground1));
		}
		videoview.requestFocus();
		videoview.start();
		super.onResume();
	}

	/**
	 * Show the no chapters available layout
	 */
	public void showNoChapterAvailable() {
		// Shares the retry layout with showRetry but hides the button, because reloading would
		// return the same empty list.
		layout_progress.setVisibility(View.VISIBLE);
		listview_casestudies.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		layout_retry.setVisibility(View.VISIBLE);
		text_retry.setText(getResources().getString(R.string.alert_nodatafound));
		btn_retry.setVisibility(View.GONE);
	}

	/**
	 * Showing the Listview when the course data is invoked.
	 */
	public void showListView() {
		layout_progress.setVisibility(View.GONE);
		listview_casestudies.setVisibility(View.VISIBLE);
	}

	public void retry() {
		// Cancels any task still running so that only the newest request feeds callback. A missing
		// preference int counts as 0 and a missing language as 1. For example, IDs 5, 7 and 3 give
		// "customerCourseId=5&custId=7&courseId=3&languageId=1".
		showProgressBar();
		if (longtask != null)
			longtask.cancel(true);
		longtask = new LongRunningOperationTask(Activity_CaseStudiesList.this, callback,
				getResources().getString(R.string.App_Server) + getResources().getString(R.string.CaseStudyList_Url)

						+ "customerCourseId=" + pref.getInt("customerCourseId", 0) + "&custId="
						+ pref.getInt("UserId", 0) + "&courseId=" + pref.getInt("CourseId", 0) + "&languageId="
						+ pref.getInt("LanguageId", 1));
		longtask.execute();
	}

	// This is a DummyMethod
	public String createXMLObject() throws Exception {
		// Builds an ObjectData root with three identical Phase elements. Each holds PhaseId,
		// Progressed and Completed set to "12", plus one Chapter with the same three values, and
		// the tree is serialized to a string.
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document document = builder.newDocument();

		Element rootElement = document.createElement("ObjectData");
		document.appendChild(rootElement);

		for (int i = 0; i < 3; i++) {
			Element element = document.createElement("Phase");
			rootElement.appendChild(element);
			{
				Element element_PhaseId = document.createElement("PhaseId");
				element.appendChild(element_PhaseId);
				element_PhaseId.setTextContent("12");
				Element element_Progressed = document.createElement("Progressed");
				element.appendChild(element_Progressed);
				element_Progressed.setTextContent("12");
				Element element_Completed = document.createElement("Completed");
				element.appendChild(element_Completed);
				element_Completed.setTextContent("12");

				Element element_Chapter = document.createElement("Chapter");
				element.appendChild(element_Chapter);

				{
					Element element_ChapterId = document.createElement("ChapterId");
					element_Chapter.appendChild(element_ChapterId);
					element_ChapterId.setTextContent("12");
					Element element_ProgressedChapter = document.createElement("Progressed");
					element_Chapter.appendChild(element_ProgressedChapter);
					element_ProgressedChapter.setTextContent("12");
					Element element_CompletedChapter = document.createElement("Completed");
					element_Chapter.appendChild(element_CompletedChapter);
					element_CompletedChapter.setTextContent("12");
				}
			}
		}
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		DOMSource source = new DOMSource(document);
		// The default Transformer writes an XML declaration ahead of the root element.
		transformer.transform(source, result);
		return writer.toString();
	}

	/**
	 * postscorm
	 */
	protected void postscormdata() {
		// Cancels a pending post before building a new one. Chapter 0, the fixed values 16 and
		// LanguageId "1" are sent for every call, and ObjectID comes from the first element of
		// list_casestudies.
		if (longtask_postscorm != null)
			longtask_postscorm.cancel(true);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("Username", pref.getString("UserName", "")));
		param.add(new BasicNameValuePair("CustId", pref.getInt("UserId", 0) + ""));
		param.add(new BasicNameValuePair("CourseId", pref.getInt("CourseId", 0) + ""));
		param.add(new BasicNameValuePair("ChapterID", 0 + ""));
		param.add(new BasicNameValuePair("ObjectID", list_casestudies.get(0).getObjectId() + ""));
		param.add(new BasicNameValuePair("Progressed", 16 + ""));
		param.add(new BasicNameValuePair("Completed", 16 + ""));
		param.add(new BasicNameValuePair("LanguageId", "1"));
		// Drops everything up to and including the first '>', so "<?xml
		// version=\"1.0\"?><ObjectData>…" is sent as "<ObjectData>…".
		String xmldata = ObjectData.substring(ObjectData.indexOf(">") + 1);
		param.add(new BasicNameValuePair("ObjectData", xmldata));

		longtask_postscorm = new LongRunningOperationPost(Activity_CaseStudiesList.this, callback_postscorm,
				getResources().getString(R.string.Scorm_postURL1), param);
		longtask_postscorm.execute();
	}

	/**
	 * On back pressed
	 */
	@Override
	public void onBackPressed() {

		// finish plus the slide-out animation close the screen before the default back handling
		// runs.
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	/**
	 * parse the XMLString and convert it to Object
	 */
	public ArrayList<Pojo_ObjectData> parseXMLData(String Objectdata, Pojo_CasestudyList pojoObject) {
	
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			// Prepends a UTF-8 declaration so the stored fragment parses as a document, and
			// encodes the bytes as UTF-8 to match it.
			StringBuffer xmlBuffer = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(Objectdata);
			InputStream istream = new ByteArrayInputStream(xmlBuffer.toString().getBytes(StandardCharsets.UTF_8));
			parser.setInput(istream, null);
			// Resets the shared list that parseElements appends to. If the pull parser factory
			// throws before this line, the previous list, or null, is returned.
			list_casestudiesdata = new ArrayList<Pojo_ObjectData>();
			parseXML(istream, pojoObject, list_casestudiesdata);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return list_casestudiesdata;
	}

	public void parseXML(InputStream ObjectData, Pojo_CasestudyList pojoObject, ArrayList<Pojo_ObjectData> list) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Entity references are kept as nodes instead of being replaced by their text.
		dbf.setExpandEntityReferences(false);
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Parse errors are printed and swallowed, so callers receive whatever parseElements
			// added before the failure, possibly nothing.
			Document document = db.parse(ObjectData);
			parseElements(document, pojoObject);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the phase and chapter objects from the document and shows the
	 * count of chapters.
	 */
	private ArrayList<Pojo_ObjectData> parseElements(Document document, Pojo_CasestudyList pojoObject) {

		Element element = document.getDocumentElement();

		// read a nodelist of elements
		NodeList nl_Phase = element.getElementsByTagName("Phase");
		int tot_NumPhases = 0;
		ArrayList<Pojo_ChapterObject> arraylist_completechapters = new ArrayList<Pojo_ChapterObject>();

		if (nl_Phase != null && nl_Phase.getLength() > 0) {
			for (int i = 0; i < nl_Phase.getLength(); i++) {
				Element nd_Phase = (Element) nl_Phase.item(i);
				String phasename = getTextValue(nd_Phase, "PhaseName");
				String phaseid = getTextValue(nd_Phase, "PhaseId");
				String phasescenario = getTextValue(nd_Phase, "PhaseScenario");
				Pojo_ObjectData pojoObjectData = new Pojo_ObjectData();
				NodeList nl_Chapter = nd_Phase.getElementsByTagName("Chapter");

				ArrayList<Pojo_ChapterObject> arraylist_chapters = new ArrayList<Pojo_ChapterObject>();
				for (int j = 0; j < nl_Chapter.getLength(); j++) {
					Element nd_Chapter = (Element) nl_Chapter.item(j);
					String chaptername = getTextValue(nd_Chapter, "ChapterName");
					String chapterid = getTextValue(nd_Chapter, "ChapterId");
					getTextValue(nd_Chapter, "ChapterScenario");

					// Despite its name, this counts chapters across all phases. Two phases with 3
					// and 2 chapters give "5 chapters".
					tot_NumPhases++;

					{
						NodeList nl_Question = nd_Chapter.getElementsByTagName("Question");
						ArrayList<Pojo_QuestionObject> arraylist_questions = new ArrayList<Pojo_QuestionObject>();
						for (int k = 0; k < nl_Question.getLength(); k++) {
							Element nd_Question = (Element) nl_Question.item(k);
							{
								// Nested Loop for hint.
								NodeList nl_Hint = nd_Question.getElementsByTagName("Hint");
								ArrayList<Pojo_HintObject> arraylist_hints = new ArrayList<Pojo_HintObject>();
								for (int l = 0; l < nl_Hint.getLength(); l++) {
									Element nd_Hint = (Element) nl_Hint.item(l);
									int hintnumber = getIntValue(nd_Hint, "HintNumber");
									String hinttext = getTextValue(nd_Hint, "HintText");
									arraylist_hints.add(new Pojo_HintObject(hintnumber, hinttext));
								}
								int questionid = getIntValue(nd_Question, "CaseStudyQuestionId");
								String question = getTextValue(nd_Question, "CaseStudyQuestion");
								String recommendedanswer = getTextValue(nd_Question, "RecommendedAnswer");
								arraylist_questions.add(new Pojo_QuestionObject(questionid, question, recommendedanswer, arraylist_hints));
							}
						}
						// completed and progressed values are fixed at 20 and 10
						arraylist_chapters.add(new Pojo_ChapterObject(chapterid, 20, 10, chaptername, arraylist_questions, phasename, i, j));
						arraylist_completechapters.add(new Pojo_ChapterObject(chapterid, 20, 10, chaptername, arraylist_questions, phasename, i, j));
					}
				}
				{
					pojoObjectData.setPhaseobject(new Pojo_PhaseObject(phaseid, phasename, phasescenario, arraylist_chapters));
					list_casestudiesdata.add(pojoObjectData);
				}
			}
			// Set only when at least one Phase exists; otherwise pojoObject is left as it was.
			pojoObject.setComplete_chaptersobject(arraylist_completechapters);
		}
		// updating the total chapters.
		text_numchapters.setText(tot_NumPhases + " chapters");
		return list_casestudiesdata;
	}

	/**
	 * I take a xml element and the tag name, look for the tag and get the text
	 * content i. e for <employee><name>John</name></employee> xml snippet if
	 * the Element points to employee node and tagName is name I will return
	 * John
	 */

	private String getTextValue(Element element, String tagName) {
		String textVal = null;
		// Takes the first matching descendant in document order and returns its first child's
		// value, or null when the tag is absent.
		NodeList nodelist = element.getElementsByTagName(tagName);
		if (nodelist != null && nodelist.getLength() > 0) {
			Element nodeelement = (Element) nodelist.item(0);
			textVal = nodeelement.getFirstChild().getNodeValue();
		}
		return textVal;
	}

	/**
	 * Calls getTextValue and returns a int value
	 */
	private int getIntValue(Element element, String tagName) {
		// Integer.parseInt throws NumberFormatException on non-numeric text or null. For example,
		// <HintNumber>3</HintNumber> gives 3.
		return Integer.parseInt(getTextValue(element, tagName));
	}

	private void display_totalcasestudies() {
		// Exactly one entry uses the singular form. After deletes bring the list to zero, it reads
		// "0 Case Studies".
		if (list_casestudyModel.size() == 1) {
			text_numchapters.setText(list_casestudyModel.size() + " Case Study");
		} else {
			text_numchapters.setText(list_casestudyModel.size() + " Case Studies");

		}

	}

	/**
	 * Show the Percentage Completed with the Progressbar
	 */
	public void showpercentageCompleted() {
		// Writes the same value to the label and the bar. For example, 40 shows "40% Complete" and
		// fills the bar to 40 of its maximum.
		text_percentagecomplete.setText(averagepercentage + "% Complete");
		progressbar_course.setProgress(averagepercentage);
	}

	
	protected CustomerCaseStudyInputModel Retry_forPostCaseStudy() {
		// Fills only CaseStudyId, taken from the entry at pos, so pos must already be set;
		// onContextItemSelected does this before calling it.
		CustomerCaseStudyInputModel customercasestudy = new CustomerCaseStudyInputModel();
		customercasestudy.CaseStudyId = list_casestudyModel.get(pos).getCaseStudyId();
		return customercasestudy;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		// The header is the name saved at the last long press on a type 2 entry. All three items
		// share group, id and order, so only their titles tell them apart.
		menu.setHeaderTitle(caseStudyName);
		menu.add(0, v.getId(), 0, "Edit");
		menu.add(0, v.getId(), 0, "Delete");
		menu.add(0, v.getId(), 0, "Cancel");
		
		super.onCreateContextMenu(menu, v, menuInfo);
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row and indexes list_casestudyModel.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		pos = info.position;
		if (item.getTitle() == "Edit") {
			// The edit screen is started without a request code, so this list is not reloaded when
			// it closes.
			Intent intent = new Intent(Activity_CaseStudiesList.this, Activity_CaseStudy_AddNew.class);
			intent.putExtra("From_Screen", "CaseStudyEdit");
			intent.putExtra("ContextMenuTitle", item.getTitle());
			intent.putExtra("CaseStudyName", list_casestudyModel.get(pos).getCaseStudyName());
			intent.putExtra("CaseStudyScenario", list_casestudyModel.get(pos).getCaseStudyScenario());
			intent.putExtra("SelectedCaseStudy", list_casestudyModel.get(pos));
			startActivity(intent);
		} else if (item.getTitle() == "Delete") {
			// Url must be set before the dialog opens because the dialog classifies it immediately
			// and posts to it.
			Url = getString(R.string.App_Server) + getResources().getString(R.string.DeleteCaseStudy);
			display_GeneralDialog(Activity_CaseStudiesList.this, "Are you sure you want to delete this case study", "Okay", "Cancel",	Retry_forPostCaseStudy());
		} else {
			// Cancel, or any other item, returns false without opening anything.
			return false;
		}
		return super.onContextItemSelected(item);
	}
	
	public void display_GeneralDialog(final Context con, String message, String btnTerminate, String btnCancel, final CustomerCaseStudyInputModel customCaseStudy) {
		
		LayoutInflater inflater_progress = LayoutInflater.from(con);
		View layout = inflater_progress.inflate(R.layout.alert_dialog, null);

		TextView text_message = (TextView) layout.findViewById(R.id.text_message);
		text_message.setText(message);
		Button btn_terminate = (Button) layout.findViewById(R.id.btn_terminate);
		btn_terminate.setText(btnTerminate);
		Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		btn_cancel.setText(btnCancel);
		// An empty cancel label hides that button, leaving a single-choice dialog.
		if (btnCancel.equals("")) {
			btn_cancel.setVisibility(View.GONE);
		}

		CheckBox check_showagain = (CheckBox) layout.findViewById(R.id.check_showagain);
		check_showagain.setVisibility(View.GONE);

		final Dialog dialog = new Dialog(con, R.style.PauseDialog);
		btn_terminate.setVisibility(View.VISIBLE);

		// The choice of check_ToShowAlert goes by substring: a URL containing neither
		// "AddMyCaseStudy" nor "UpdateMyCaseStudy" gives 2, which selects the "Deleted" toast.
		if (Url.contains("AddMyCaseStudy")) {
			check_ToShowAlert = 0;
		} else if (Url.contains("UpdateMyCaseStudy")) {
			check_ToShowAlert = 1;
		} else {
			check_ToShowAlert = 2;
		}
		btn_terminate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// The body is the Gson JSON of the input model, such as {"CaseStudyId":42}, sent
				// to the URL current at click time.
				longtak_addcasestudy = new LongRunningOperationPost1(con, callback_post,  Url, gson.toJson(customCaseStudy), true);
				longtak_addcasestudy.execute();

				// Removes the entry right away, before the server answers, so the list and count
				// update even if the post later fails, until the next reload.
				list_casestudyModel.remove(pos);
				display_totalcasestudies();
				adapter.notifyDataSetChanged();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);
		dialog.show();
		// Back or an outside tap dismisses the dialog without posting.
		dialog.setCancelable(true);
	}
}

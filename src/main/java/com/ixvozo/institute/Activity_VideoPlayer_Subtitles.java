/*
 * Plays one video from a chapter's list with optional WebVTT subtitles, lets the user step to the
 * next or previous video or pick one from a playlist screen, and reports viewing progress to a
 * server. onCreate restores a saved state, takes the video list from the launching intent, or
 * fetches it through retry(); callMediaPlayer may first prompt to turn captions on, and playmedia
 * then asks the server for a stream URL, which callback_getVideoUrl hands to the VideoView. The
 * index List_Index_Video into list_availablevideos is shared by every handler, and the Next and
 * Previous enabled states must follow it. Before the index changes or the screen closes,
 * postscormdata turns the playback position into a percentage and posts it. A failed post is
 * handed to the application object and to MyService_Video.
 */
package com.ixvozo.institute;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.util.ApiResultCallback;
import com.util.Pojo_AvailableVideos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewApi is suppressed because subtitle calls such as addSubtitleSource exist only on KitKat and
 * later, and every such call sits behind a runtime SDK_INT check.
 */
@SuppressLint("NewApi")
public class Activity_VideoPlayer_Subtitles extends FragmentActivity {

	String videourl;
	VideoView videoview;
	/**
	 * Loader that fetches the stream URL through executeHttpPost and sets up playback in
	 * onPostExecute, in parallel with the callback_getVideoUrl path.
	 */
	MyAsyncTask m;
	/**
	 * Loading dialog created by playmedia and dismissed by the prepared, error and completion
	 * listeners set in callback_getVideoUrl.
	 */
	ProgressDialog p;
	TextView text_numvideo, text_nextslide, text_videotitle, text_slides,
			text_prevslide, text_chaptertitle, title_previousPage;
	ApiResultCallback callback_getVideoUrl, callback, callback_postscorm;
	LongRunningOperationTask longtask, longtask_getVideoUrl;
	LongRunningOperationPost2 longtask_postscorm;
	/**
	 * Playback position in milliseconds, saved in onPause and postscormdata, and restored by
	 * onResume with a seek.
	 */
	int current_position;
	int duration;
	InputStream input;
	LinearLayout layout_nextslide;
	LinearLayout layout_prevslide;
	LinearLayout list_slides, layout_footer, layout_coursedetail;
	ImageView icon_home, icon_chapters;
	Intent in;
	Dialog d;
	SharedPreferences pref;
	UILApplication application;
	String emailid ;
	int CourseId, CourseVideoId,  VendorId,  userId,
			LanguageId, ChapterId, VideoId, List_Index, List_Index_Video, posted_ObjectId;
	String ChapterName,UserName,VideoResolution,Url;
	ArrayList<Pojo_AvailableVideos> list_availablevideos ;
    View headerlayout;
	/**
	 * Codes for ErrorType; fetchChaptersFromjson sets Server_InternalError when the list response
	 * cannot be parsed.
	 */
	int NoError = 0;
	int Server_InternalError = 1;
	int NetworkError = 2;
	int ErrorType = NoError;
    RelativeLayout videoview_parent;
	/**
	 * Percentage 0 to 100 of the current video already watched. It is set from the video's stored
	 * progress when playback is prepared, and recomputed from the position by postscormdata.
	 */
	int progresscompleted = 0;

	int totalduration = 0;
	/**
	 * Completion value sent with the progress: the same as progresscompleted, but raised to 100
	 * once 98 percent or more has been watched.
	 */
	int completed =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = UILApplication.getInstance();
		application.changeLocalLanguage();
		setContentView(R.layout.fragment_playvideos);
		videoview_parent = (RelativeLayout) findViewById(R.id.videoview_parent);
		videoview = new VideoView(this);
		videoview = (VideoView) findViewById(R.id.videoview);
		title_previousPage = (TextView)findViewById(R.id.title_previousPage);
		
		/* Allow  full screen mode without the use of flags */
		  ViewGroup.LayoutParams attr = getWindow().getAttributes();
		  attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
		  attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes((WindowManager.LayoutParams) attr);
		  
			// Portrait sizing: the video is as wide as the display and 9/16 as tall. For example,
			// a width of 1080 gives 1080 * 9 / 16 = 607 after integer division. In landscape this
			// is replaced just below.
			int width = getWidth();
		    int height = width * 9 / 16;
		    int orientation = getResources().getConfiguration().orientation;
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		    videoview.setLayoutParams(lp);
		    videoview.invalidate();

		    title_previousPage.setText(getResources().getString(R.string.title_videoplayerpage));
		
		// Identity and course values come from the "Login" preferences. A missing key yields 0,
		// except LanguageId, which defaults to 1 (English in the subtitle locale switch).
		pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
		CourseVideoId = pref.getInt("CourseVideoId", 0);
		CourseId = pref.getInt("CourseId", 0);
		UserName = pref.getString("UserName", "");
		userId = pref.getInt("UserId", 0);
		VendorId = pref.getInt("VendorId", 0);
		LanguageId = pref.getInt("LanguageId", 1);
		
		videoview = (VideoView) findViewById(R.id.videoview);
		icon_chapters = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);
		layout_nextslide = (LinearLayout) findViewById(R.id.slide_next);
		text_numvideo = (TextView) findViewById(R.id.text_numvideo);
		layout_prevslide = (LinearLayout) findViewById(R.id.slide_prev);
		list_slides = (LinearLayout) findViewById(R.id.slides);
		layout_footer = (LinearLayout) findViewById(R.id.footerlayout);
		headerlayout  = findViewById(R.id.headerlayout);
		layout_coursedetail  = (LinearLayout) findViewById(R.id.title_course);
		text_slides = (TextView) findViewById(R.id.text_slides);
		text_nextslide = (TextView) findViewById(R.id.text_slidenext);
		text_prevslide = (TextView) findViewById(R.id.text_slideprev);
		text_videotitle = (TextView) findViewById(R.id.text_videostitle);
		text_chaptertitle = (TextView) findViewById(R.id.text_videotitle);

		// Receives the stream-URL response requested by playmedia. It reads the "TempUrl" field,
		// prepares the controller and titles, starts any subtitle download and installs the player
		// listeners.
		callback_getVideoUrl = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int responseCode) {
				videourl = parseVideoData(result);

				// Spaces are not valid in a URI, so each space is replaced by %20 while the words
				// are joined again. For example, "a b c" becomes "a%20b%20c".
				if (videourl.contains(" ")) {
					String[] words = videourl.split(" ");
					String c = "";
					for (int i = 0; i < words.length; i++) {

						if (i == words.length - 1) {
							c = c + words[i];
						} else {
							c = c + words[i] + "%20";
						}
					}
					videourl = c;
				}
				try {
					MediaController mediaController = new MediaController(
							Activity_VideoPlayer_Subtitles.this);
					videoview.setMediaController(mediaController);
				    videoview.requestFocus();
				   
					text_numvideo.setText((List_Index_Video + 1) + " "
							+ getResources().getString(R.string.text_of) + " "
							+ list_availablevideos.size());
				    text_videotitle.setText(list_availablevideos.get(
							List_Index_Video).getVideo_title());

					mediaController.setAnchorView(videoview);
					videoview.setVideoURI(Uri.parse(videourl));

					// Subtitle tracks can only be added to a VideoView from KitKat on; older
					// devices play without them.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

						// The literal string "null" in the video's VTT URL marks a video that has
						// no subtitle file.
						if (!list_availablevideos.get(List_Index_Video)
								.getVttFile_Url().equals("null")) {

							// The subtitle stream is opened on a separate thread because Android
							// rejects network access on the main thread. The result is placed in
							// application.input and then attached on the UI thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									// a potentially time consuming task
									String vttFile_URL = "";
									// A VTT URL containing this host marker is already complete.
									// Any other value is a relative path and is appended to the
									// Subtitlefile_Url resource.
									if (list_availablevideos
											.get(List_Index_Video)
											.getVttFile_Url().contains("rackcdn")) {
										vttFile_URL = list_availablevideos
												.get(List_Index_Video)
												.getVttFile_Url();
									} else {
										vttFile_URL = getResources().getString(
												R.string.Subtitlefile_Url)
												+ list_availablevideos
														.get(List_Index_Video)
														.getVttFile_Url();
									}
									application.input = getBitmapFromURL(vttFile_URL);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											// Maps the stored LanguageId to a language code for
											// the subtitle track: 1 en, 2 es, 3 pt, 4 fr, 5 de.
											// Any other id keeps "en".
											String locale = "en";
											switch (LanguageId) {
											case 1:
												locale = "en";
												break;
											case 2:
												locale = "es";
												break;
											case 3:
												locale = "pt";
												break;
											case 4:
												locale = "fr";
												break;
											case 5:
												locale = "de";
												break;
											}
											String language = new Locale(locale).getLanguage();
											videoview
													.addSubtitleSource(
															application.input,
															MediaFormat
																	.createSubtitleFormat(
																			MediaPlayer.MEDIA_MIMETYPE_TEXT_VTT,
																			language));
										}
									});
								}
							}).start();

						}
					}

					mediaController.show();
					videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {

							p.dismiss();
							progresscompleted = list_availablevideos.get(
									List_Index_Video).getProgressed();
							 // A video already watched to the end restarts from the beginning
							 // instead of resuming at its end.
							 if (progresscompleted == 100) {
								 progresscompleted = 0;
					           }
							duration = videoview.getDuration();
							// Resume point from the stored percentage. For example, 40 percent of
							// a 120000 ms video gives 40 * 120000 / 100 = 48000 ms. The
							// multiplication comes before the division so that integer division
							// does not turn the fraction into 0.
							current_position = (progresscompleted * duration) / 100;
							videoview.seekTo(current_position);
							videoview.start();
							videoview.seekTo(current_position);
							videoview.start();
						}
					});

					// Returning false tells MediaPlayer the error was not handled, so it then
					// calls the completion listener, which dismisses the same dialog.
					videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int arg0,
								int arg1) {

							p.dismiss();
							return false;
						}
					});

					videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							p.dismiss();
						}
					});

				} catch (Exception e) {

				}

			}

			private String parseVideoData(String result) {
				String returnresult = "";
				try {

					JSONObject object = new JSONObject(result);
					returnresult = object.getString("TempUrl");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				return returnresult;
			}
		};

		// Only the "error" result is acted on; a successful post needs no follow-up here.
		callback_postscorm = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String result, int responseCode) {

				// On "error" the progress, the posted video's object id and the completion flag are
				// handed to the application object. MyService_Video is then started so the post can
				// be retried from there.
				if (result.equals("error")) {
					System.out.println("No Network Connection >>>>>>>>>>>>>>>>>>>>> ");
					
					application.setProgressCompleted(progresscompleted);
					application.setObjectId(posted_ObjectId);
					application.setCompleted(completed);
							
					System.out.println("progressCompleted exam >>>>>>>>>>>>>>>>>. "+progresscompleted);
					System.out.println("ObjectID >>>>>>>>>>>>>>>>>>>"+posted_ObjectId);
					Intent intent = new Intent(getApplicationContext(),
								MyService_Video.class);

					startService(intent);
				}
			}

		};


		// Receives the video list requested by retry(). Only a 200 response is parsed; an "error"
		// result or any other code leaves the empty list and plays nothing.
		callback = new ApiResultCallback() {

			@SuppressWarnings("deprecation")
			@Override
			public void getResult_Callback(String result, int responseCode) {

				if (result.equals("error")) {

				} else {
					if (responseCode == 200) {

						fetchChaptersFromjson(result);
						if (list_availablevideos.size() > 0) {
							// When the selected video is the last one, Next is disabled and shown
							// in the disabled color.
							if (List_Index_Video == list_availablevideos.size() - 1) {
								text_nextslide.setTextColor(Color
										.parseColor("#b3b3b3"));
								layout_nextslide.setEnabled(false);
							}

							VideoId = list_availablevideos.get(List_Index_Video)
									.getVideoId();
							VideoResolution = list_availablevideos
									.get(List_Index_Video)
									.getVideoResolution();
							text_videotitle.setText(list_availablevideos.get(
									List_Index_Video).getVideo_title());

							text_numvideo.setText((List_Index_Video + 1) + " "
									+ getResources().getString(R.string.text_of)
									+ " " + list_availablevideos.size());

							// Goes through callMediaPlayer rather than playmedia, so the caption
							// prompt can appear before the first video.
							callMediaPlayer();
						}
					}
				}

			}
		};

		// The landscape layout is applied at creation as well, because onConfigurationChanged only
		// reports later rotations.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showDisplayinLandscape();
		}
		   
		
		// After recreation, the saved URL is given straight to the VideoView, without asking the
		// server again or showing the caption prompt.
		if (savedInstanceState != null) {
			List_Index_Video = savedInstanceState.getInt("List_Index_Video");
			List_Index = savedInstanceState.getInt("List_Index");
			ChapterId = savedInstanceState.getInt("ChapterId");
			VideoId = savedInstanceState.getInt("VideoId");
			ChapterName = savedInstanceState.getString("ChapterName");
			VideoResolution = savedInstanceState.getString("VideoResolution");
			list_availablevideos = (ArrayList<Pojo_AvailableVideos>) savedInstanceState.getSerializable("list_availablevideos");
			videoview.setVideoURI(Uri.parse(savedInstanceState
					.getString("videourl")));
			videoview.seekTo(savedInstanceState.getInt("current_position"));
			videoview.start();

		} else {
			in = getIntent();
			List_Index = in.getIntExtra("List_Index", 0);
			List_Index_Video = in.getIntExtra("List_Index_Video", 0);
			ChapterName = in.getStringExtra("ChapterName");
			ChapterId = in.getIntExtra("ChapterId", 0);
			list_availablevideos = (ArrayList<Pojo_AvailableVideos>) in.getSerializableExtra("List_Videos");

			// Without a list in the intent, retry() starts a fresh, empty list and fetches it, so
			// the size checks below see an empty list and not null.
			if (list_availablevideos != null) {
				text_videotitle.setText(list_availablevideos.get(List_Index_Video).getVideo_title());
				text_numvideo.setText((List_Index_Video + 1) + " "
						+ getResources().getString(R.string.text_of) + " "
						+ list_availablevideos.size());
				VideoId = list_availablevideos.get(List_Index_Video).getVideoId();
				VideoResolution = list_availablevideos.get(List_Index_Video).getVideoResolution();
				callMediaPlayer();
			} else {
				retry();
			}
		}

		// Initial button states for the selected index: the first video disables Previous, the
		// last disables Next, and a single video also disables the playlist link.
		if (List_Index_Video == 0) {
			text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_prevslide.setEnabled(false);
		}
		if (List_Index_Video == list_availablevideos.size() - 1) {
			text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_nextslide.setEnabled(false);
		}
		if (list_availablevideos.size() == 1) {
			list_slides.setEnabled(false);
			text_slides.setTextColor(Color.parseColor("#b3b3b3"));
		}
		text_nextslide.setText(getResources().getString(R.string.text_nextvideo));
		text_prevslide.setText(getResources().getString(R.string.text_prevvideo));
		text_slides.setText(getResources().getString(R.string.title_playlistpage));
		// Chapter numbers are shown one-based, so List_Index 0 with name "Intro" reads "1. Intro".
		text_chaptertitle.setText((List_Index + 1) + ". " + ChapterName);

		list_slides.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_VideoPlayer_Subtitles.this, Activity_AvailableVideos.class);
				in.putExtra("List_AvailableVideos", list_availablevideos);
				in.putExtra("Video_Index", List_Index_Video);
				in.putExtra("List_Index", List_Index);
				in.putExtra("ChapterName", ChapterName);
				// Request code 1; the chosen index comes back in onActivityResult under
				// "List_Index_Video".
				startActivityForResult(in, 1);
				overridePendingTransition(R.anim.slider1, R.anim.slider2);
			}
		});
		
		title_previousPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		icon_chapters.setVisibility(View.GONE);

		icon_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Activity_VideoPlayer_Subtitles.this, HomePage.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing HomePage instance and finishes
				// the activities above it, instead of stacking a new home screen.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		layout_nextslide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress for the current video is posted before the index moves on, and stored on
				// it so returning to it resumes there.
				postscormdata();
				list_availablevideos.get(List_Index_Video).setProgressed(progresscompleted);

				// Leaving index 0 means a previous video now exists, so Previous is enabled again.
				if (List_Index_Video == 0) {
					text_prevslide.setTextColor(Color.parseColor("#0055af"));
					layout_prevslide.setEnabled(true);
				}
				// The guard keeps the index within the list when Next is pressed on the last
				// video.
				if (List_Index_Video < list_availablevideos.size() - 1 ) {
					List_Index_Video++;

					VideoId = list_availablevideos.get(List_Index_Video)
							.getVideoId();
					VideoResolution = list_availablevideos
							.get(List_Index_Video).getVideoResolution();

					if (List_Index_Video == list_availablevideos.size() - 1) {
						text_nextslide.setTextColor(Color
								.parseColor("#b3b3b3"));
						layout_nextslide.setEnabled(false);
					}

					// Playback is stopped before playmedia requests and sets the next stream URL.
					if (videoview.isPlaying()) {
						videoview.stopPlayback();
					}

					playmedia();

				}			
			}
			
		});

		layout_prevslide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				postscormdata();
				  list_availablevideos.get(List_Index_Video).setProgressed(progresscompleted);

				// Leaving the last index means a next video now exists, so Next is enabled again.
				if (List_Index_Video == list_availablevideos.size() - 1) {
					text_nextslide.setTextColor(Color.parseColor("#0055af"));
					layout_nextslide.setEnabled(true);
				}
				// The guard keeps the index at 0 or above when Previous is pressed on the first
				// video.
				if (List_Index_Video >= 1) {
					List_Index_Video--;

					VideoId = list_availablevideos.get(List_Index_Video)
							.getVideoId();
					VideoResolution = list_availablevideos
							.get(List_Index_Video).getVideoResolution();

					if (List_Index_Video == 0) {
						text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
						layout_prevslide.setEnabled(false);
					}
					if (videoview.isPlaying()) {
						videoview.stopPlayback();
					}

					playmedia();

				}				
			}
		});

	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void callMediaPlayer() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			CaptioningManager mCaptioningManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
			if (!mCaptioningManager.isEnabled()) {
				showDialog_forCaption("");

			} else {
				playmedia();

			}
		} else {
			playmedia();
		}

	}
	
		
	
/**
 * Shows a new loading dialog and requests a stream URL for the current VideoId. The answer goes to
 * callback_getVideoUrl, which sets up playback and dismisses the dialog once the video is
 * prepared.
 */
public void playmedia() {
		
		p = new ProgressDialog(this);
		p.show();
		String resolution = "";
		// A VideoResolution of "null" or empty sends an empty videoResolution parameter; any other
		// value requests "360".
		if(list_availablevideos.get(List_Index_Video).getVideoResolution().equals("null")|| list_availablevideos.get(List_Index_Video).getVideoResolution().equals("")){
			resolution = "";
		}
		else {
			resolution = "360";
		}
		
		longtask_getVideoUrl = new LongRunningOperationTask(
				Activity_VideoPlayer_Subtitles.this, callback_getVideoUrl,
				getResources().getString(R.string.App_Server)
						+ getResources().getString(R.string.Video_Url) + "custId="
						+ userId + "&courseId=" + CourseId + "&chapterId="
						+ ChapterId + "&videoId=" + VideoId + "&videoResolution="
						+ resolution);
		longtask_getVideoUrl.execute();
	}

	/**
	 * Sends an HTTP GET to url with 60-second connect and read timeouts and returns the body. The
	 * result is an empty string when there is no entity or when any exception occurs.
	 */
	private String executeHttpPost(String url) {
		String response = "";
		HttpClient httpclient;

		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		httpclient = new DefaultHttpClient(httpParameters);

		HttpGet httpget = new HttpGet(url);
		try {

			// The Authorization header combines the stored UserName and SessionId as "VMEdu
			// user:session"; missing preferences yield empty parts.
			httpget.addHeader(
					"Authorization",
					"VMEdu " + pref.getString("UserName", "") + ":"
							+ pref.getString("SessionId", ""));

			HttpResponse resp = httpclient.execute(httpget);
			Log.i("Response=", resp.getEntity() + "Response aa");
			if (resp.getEntity() != null) {

				response = EntityUtils.toString(resp.getEntity());
				Log.i("Response=", response + "Response aa");
			}
		} catch (Exception e) {

		}

		return response;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			showDisplayinLandscape();
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			showDisplayinPortrait();
	}

	
	
	/**
	 * Restores the 16:9 box at full display width and shows the header, footer, title and course
	 * details again.
	 */
	private void showDisplayinPortrait(){
	    int width = getWidth();
	    int height = width * 9 / 16;
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
	    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	    videoview.setLayoutParams(lp);
	    videoview.invalidate();
	    layout_footer.setVisibility(View.VISIBLE);
	    text_videotitle.setVisibility(View.VISIBLE);
	    headerlayout.setVisibility(View.VISIBLE);
	    layout_coursedetail.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the whole display with the video and hides the surrounding header, footer, title and
	 * course details.
	 */
	private void showDisplayinLandscape(){
		int width = getWidth();
	    int height = getHeight();
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
	    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	    videoview.setLayoutParams(lp);
	    videoview.invalidate();
	    layout_footer.setVisibility(View.GONE);
	    text_videotitle.setVisibility(View.GONE);
	    headerlayout.setVisibility(View.GONE);
	    layout_coursedetail.setVisibility(View.GONE);
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (requestCode == 4) {
				playmedia();
			} else {
				if (data != null) {
					// Picking the video that is already playing does nothing; any other index
					// updates both buttons and the title and loads the new video.
					if (data.getIntExtra("List_Index_Video", 0) != List_Index_Video) {
						List_Index_Video = data.getIntExtra("List_Index_Video",
								0);

						if (List_Index_Video == list_availablevideos.size() - 1) {
							text_nextslide.setTextColor(Color
									.parseColor("#b3b3b3"));
							layout_nextslide.setEnabled(false);
						} else {
							text_nextslide
									.setTextColor(Color.parseColor("#0055af"));
							layout_nextslide.setEnabled(true);
						}

						if (List_Index_Video == 0) {
							text_prevslide
									.setTextColor(Color.parseColor("#b3b3b3"));
							layout_prevslide.setEnabled(false);
						} else {
							text_prevslide
									.setTextColor(Color.parseColor("#0055af"));
							layout_prevslide.setEnabled(true);
						}
						text_videotitle.setText(list_availablevideos.get(
								List_Index_Video).getVideo_title());
						VideoId = list_availablevideos.get(List_Index_Video)
								.getVideoId();
						if (videoview.isPlaying()) {
							videoview.stopPlayback();
						}

						playmedia();

					}

				}
			}

		} catch (Exception e) {

		}
		// The superclass call runs after the try block, so it runs even when the handling above
		// throws.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {

		// The position is stored only while playing; a paused video keeps the last stored value,
		// which onResume seeks back to.
		if (videoview.isPlaying()) {
			current_position = videoview.getCurrentPosition();
			videoview.pause();

		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("current_position", current_position);
		outState.putSerializable("list_availablevideos", list_availablevideos);
		outState.putInt("List_Index", List_Index);
		outState.putInt("List_Index_Video", List_Index_Video);
		outState.putInt("current_position", current_position);
		outState.putInt("VideoId", VideoId);
		outState.putInt("ChapterId", ChapterId);
		outState.putString("VideoResolution", VideoResolution);
		outState.putString("videourl", videourl);
		outState.putString("ChapterName", ChapterName);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("Data Restored");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		videoview.pause();

		super.onStop();
	}

	@Override
	protected void onResume() {
		videoview.seekTo(current_position);
		videoview.start();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {

		if (longtask != null) {

			longtask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Its own p field hides the activity's dialog, so the listeners created in onPostExecute
	 * dismiss this task's dialog. Cancelling that dialog finishes the activity.
	 */
	public class MyAsyncTask extends AsyncTask<Void, String, String> {

		ProgressDialog p;

		@Override
		protected void onPreExecute() {
			p = new ProgressDialog(Activity_VideoPlayer_Subtitles.this);
			p.setCanceledOnTouchOutside(false);
			p.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			try {
				p.show();
			} catch (Exception e) {
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String resolution = "";
			if(list_availablevideos.get(List_Index_Video).getVideoResolution().equals("null")|| list_availablevideos.get(List_Index_Video).getVideoResolution().equals("")){
				resolution = "";
			}
			else {
				resolution = "360";
			}
			
			// Blocking request on the background thread; an empty string comes back on failure,
			// and substring then throws inside onPostExecute's try block.
			return executeHttpPost(getResources().getString(R.string.App_Server)
					+ getResources().getString(R.string.Video_Url) + "custId=" + userId
					+ "&courseId=" + CourseId + "&chapterId=" + ChapterId
					+ "&videoId=" + VideoId
					+ "&videoResolution="+resolution);
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				MediaController mediaController = new MediaController(Activity_VideoPlayer_Subtitles.this);
				videoview.setMediaController(mediaController);
				videoview.requestFocus();
				
				text_numvideo.setText((List_Index_Video + 1) + " "
						+ getResources().getString(R.string.text_of) + " "
						+ list_availablevideos.size());
				text_videotitle.setText(list_availablevideos.get(
						List_Index_Video).getVideo_title());
				// strip the first and last character of the response
				videourl = result.substring(1, result.lastIndexOf("") - 1);

				mediaController.setAnchorView(videoview);
				videoview.setVideoURI(Uri.parse(videourl));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					if (!list_availablevideos.get(List_Index_Video).getVttFile_Url()
									.equals("null")) {

						// Unlike the callback path, the VTT URL here is always appended to
						// Subtitlefile_Url, and the track language is always Spanish.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// a potentially time consuming task
								application.input = getBitmapFromURL(getResources()
										.getString(R.string.Subtitlefile_Url)
										+ list_availablevideos.get(
												List_Index_Video)
												.getVttFile_Url());
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										String language = new Locale("es").getLanguage();
										videoview
												.addSubtitleSource(
														application.input,
														MediaFormat
																.createSubtitleFormat(
																		MediaPlayer.MEDIA_MIMETYPE_TEXT_VTT,
																		language));
									}
								});
							}
						}).start();

					}
				}

				mediaController.show();
				videoview
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {

								p.dismiss();
								progresscompleted = list_availablevideos.get(
										List_Index_Video).getProgressed();
								if (progresscompleted == 100) {
									progresscompleted = 0;
								}
								duration = videoview.getDuration();
								current_position = (progresscompleted * duration) / 100;
								videoview.seekTo(current_position);
								videoview.start();
								videoview.seekTo(current_position);
								videoview.start();

							}

	});

videoview
		.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int arg0,
					int arg1) {
				Toast.makeText(Activity_VideoPlayer_Subtitles.this,
						"Error", Toast.LENGTH_SHORT).show();
				p.dismiss();
				return false;
			}
		});

videoview
		.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				p.dismiss();
			}
		});
			  
	      } catch (Exception e) {
				
			}
			
			super.onPostExecute(result);
		}
		

	}

	/**
	 * Asks the user to turn on system captions. Settings opens the captioning screen with request
	 * code 4, whose return starts playback in onActivityResult. Cancel and back both start
	 * playback at once.
	 */
	public void showDialog_forCaption(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.alert_titlecaptionon));    
		builder.setMessage(getResources().getString(R.string.alert_viewsubtitle));
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				playmedia();
			}
		});
		 builder.setPositiveButton(getResources().getString(R.string.text_settings),
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int arg1) {
	                    	
	                    	d.dismiss();
	                    	startActivityForResult(new Intent("android.settings.CAPTIONING_SETTINGS"), 4);
	                    	
	                    }
	                });
	            
	            builder.setNegativeButton(getResources().getString(R.string.alert_button_cancel),
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int arg1) {
	                        d.dismiss();
	                        playmedia();
	                    }
	            });      	  
		d = builder.create();
		d.show();  
		
	}

	@Override
	public void onBackPressed() {

		if(list_availablevideos.size() > 0){
			postscormdata();
		}
		setResult(1, in);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		super.onBackPressed();
	}

	/**
	 * Appends one entry per object in the JSON array, reading name, duration, resolution, ids,
	 * thumbnail, progress and completion. A missing key or bad JSON stops the loop, sets ErrorType
	 * and keeps the entries added so far.
	 */
	protected void fetchChaptersFromjson(String result) {

		try {

			JSONArray jsonarray = new JSONArray(result);

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject json = jsonarray.getJSONObject(i);
				Pojo_AvailableVideos pojo_availablevideos = new Pojo_AvailableVideos();
				pojo_availablevideos.setPlay_duration(json
						.getString("VideoDuration"));
				pojo_availablevideos
						.setVideo_title(json.getString("VideoName"));
				pojo_availablevideos.setVideoResolution(json.getString("VideoResolution"));
				pojo_availablevideos.setVideoId(json.getInt("VideoID"));
				pojo_availablevideos.setObjectId(json.getInt("ObjectID"));
				pojo_availablevideos.setImg_thumbnail(json
						.getString("VideoThumbnails"));
				pojo_availablevideos.setProgressed(json.getInt("Progressed"));
				pojo_availablevideos.setCompleted(json.getInt("Completed"));

				list_availablevideos.add(pojo_availablevideos);
			}

		} catch (Exception e) {
			ErrorType = Server_InternalError;
		}

	}

	/**
	 * Replaces the video list with an empty one and requests it again for the user, course,
	 * language and chapter. Any earlier list request still running is cancelled first, so only one
	 * result reaches callback.
	 */
	public void retry() {
		list_availablevideos = new ArrayList<Pojo_AvailableVideos>();
		  if (longtask != null) {

			longtask.cancel(true);
		}
		longtask = new LongRunningOperationTask(Activity_VideoPlayer_Subtitles.this,callback, 
		getResources().getString(R.string.App_Server)+ getResources().getString(R.string.video_list_url)+ "custID="+ userId
				+ "&courseId=" + CourseId + "&languageId=" + LanguageId
				+ "&chapterId=" + ChapterId);
	   longtask.execute();

	}
	
	/**
	 * Turns the current position into a percentage and posts it with course, chapter and object
	 * ids. If a request to this endpoint is already running, it is cancelled first. Failures while
	 * building or sending the post are silently skipped.
	 */
	protected void postscormdata(){
		

		current_position = videoview.getCurrentPosition();
        duration = videoview.getDuration();
        // A duration of 0 (nothing prepared yet) is treated as 1, so the division cannot fail.
        if(duration==0){
          duration = 1;
        }
      
        // The cast applies before the division, so the result is integer division of whole
        // milliseconds. For example, 45000 ms of 60000 gives 4500000 / 60000 = 75, and 59000 of
        // 60000 gives 98.
        progresscompleted = (int) (current_position * 100.0) / duration;
        
       // Watching 98 percent or more counts as complete: 98 gives completed = 100, while 75 gives
       // completed = 75.
       if(progresscompleted >= 98){
          completed =100;            
           }else{
                  completed = progresscompleted ;
                 }
        // A full 100 is sent as 0 progress, while completed still carries 100.
        if (progresscompleted == 100) {
			progresscompleted = 0;
		}
		
		if (longtask_postscorm != null) {

			longtask_postscorm.cancel(true);
		}
		
		try {

			List<NameValuePair> nameval = new ArrayList<NameValuePair>(2);
			
			nameval.add(new BasicNameValuePair("CustomerCourseId",""+ pref.getInt("customerCourseId", 0)));
			
			nameval.add(new BasicNameValuePair("CustId", ""+ pref.getInt("UserId", 0)));
			
			nameval.add(new BasicNameValuePair("CourseId", ""+ CourseId));
			
			nameval.add(new BasicNameValuePair("LanguageId", "" + LanguageId));
			
			nameval.add(new BasicNameValuePair("ChapterId", ""+ ChapterId));
			
			nameval.add(new BasicNameValuePair("ObjectTypeId", "1"));
			
			// Kept for the callback, which may run after Next or Previous has moved the index.
			posted_ObjectId = list_availablevideos.get(List_Index_Video).getObjectId();
			nameval.add(new BasicNameValuePair("ObjectId", ""	+ posted_ObjectId));
			
			nameval.add(new BasicNameValuePair("Progressed", ""	+ progresscompleted));
			
			 nameval.add(new BasicNameValuePair("Completed", ""	+ completed));
			
			System.out.println("Name Value Pair >>>>>>>>>>>>>>>>> "+nameval.toString());
			System.out.println("ObjectId"+list_availablevideos.get(List_Index_Video).getObjectId());

			longtask_postscorm = new LongRunningOperationPost2(Activity_VideoPlayer_Subtitles.this,callback_postscorm,
					getResources().getString(R.string.App_Server)+ getResources().getString(R.string.Scorm_postURL),nameval, false);
			longtask_postscorm.execute();

		} catch (Exception e) {

		}

	
	}
	
	/**
	 * Builds a subtitle path by replacing the text after the last dot with ".srt", so
	 * "/x/clip.mp4" becomes "/x/clip.srt". It returns null when that file does not exist or cannot
	 * be opened. A path with no dot makes substring throw.
	 */
	private InputStream getSubtitleSource(String videoSource) {
		String subfileSource = videoSource.substring(0,
				videoSource.lastIndexOf('.'))
				+ ".srt";
		File subfile = new File(subfileSource);

		if (!subfile.exists()) {
			Log.e("TAG", "no close caption file " + subfileSource);
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(subfile);
		} catch (Exception e) {
			Log.e("TAG", "exception " + e);
		}
		return is;
	}
	 /**
	  * Opens an HTTP connection to src and returns its response stream, which the subtitle code
	  * passes to addSubtitleSource. It returns null on IOException, including a malformed URL.
	  */
	 static InputStream getBitmapFromURL(String src) {
	        try {
	            Log.e("src",src);
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            return connection.getInputStream();
	        } catch (IOException e) {
	            e.printStackTrace();
	            Log.e("Exception",  e.getMessage());
	            return null;
	        }
	    }
	 
	 /**
	  * Both size helpers return the default display's size in pixels, read fresh on each call so
	  * that they follow rotation.
	  */
	 public int getWidth(){
	    	Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			return size.x;
	 }
	 
	 public int getHeight(){
	    	Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			return size.y;
	 }
	 
	 /**
	  * Logs each line read from the stream and then closes the reader, even when reading fails
	  * partway through.
	  */
	 private void readStream(InputStream is, HttpURLConnection conn) {
		    BufferedReader reader = null;
		    try {
		        reader = new BufferedReader(new InputStreamReader(is));
		        String line = "";
		        while ((line = reader.readLine()) != null) {
		            Log.i("Output", line);
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		    } finally {
		        if (reader != null) {
		            try {
		                reader.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		}
}

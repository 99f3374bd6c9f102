/*
 * Shows the videos of one chapter as a numbered list, marks the video currently playing, and hands
 * the chosen position back to the screen that started it. onCreate reads the video list, chapter
 * name and indices from the launching intent or, after recreation, from the bundle written by
 * onSaveInstanceState. It then binds the inner adapter, which reads the shared
 * list_availableVideos and Video_Index fields directly. Tapping a row, tapping the previous-page
 * title or pressing back each finish with result code 1 and the launching intent carrying a
 * List_Index_Video extra, so the caller only sees the choice if it started this screen for a
 * result.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.Pojo_AvailableVideos;

import java.util.ArrayList;

public class Activity_AvailableVideos extends Activity {
	ListView list_videos;
	ArrayList<Pojo_AvailableVideos> list_availableVideos;
	/**
	 * Video_Index is the position of the playing video, used to mark its row and returned to the
	 * caller; List_Index is the zero-based chapter position, shown one-based in the header.
	 */
	int Video_Index, List_Index;
	TextView text_numvideos, text_projectName;
	Pojo_AvailableVideos pojo;
	Intent in;
	TextView title_previousPage;
	UILApplication application;
	String ChapterName;
	ImageView icon_chapters, icon_home;
	View layout_progress, seperatorbelowlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = UILApplication.getInstance();
		application.changeLocalLanguage();
		setContentView(R.layout.layout_availablevideos);
		layout_progress = findViewById(R.id.layout_progressinfo);
		layout_progress.setVisibility(View.GONE);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		seperatorbelowlist = findViewById(R.id.seperatorbelowlist);
		text_numvideos = (TextView) findViewById(R.id.text_numvideos);
		text_projectName = (TextView) findViewById(R.id.text_projectName);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		list_videos = (ListView) findViewById(R.id.list_videos);
		list_videos.setVisibility(View.VISIBLE);
		list_videos.setDivider(null);

		icon_chapters = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);
		title_previousPage.setText(getResources().getString(R.string.title_playlistpage));
		// After recreation the values come from the bundle saved in onSaveInstanceState rather
		// than the intent; the intent is still kept in in because every exit path puts its result
		// into it.
		if (savedInstanceState != null) {
			in = getIntent();
			Video_Index = savedInstanceState.getInt("Video_Index");
			List_Index = savedInstanceState.getInt("List_Index");
			list_availableVideos = (ArrayList<Pojo_AvailableVideos>) savedInstanceState.getSerializable("List_AvailableVideos");
			ChapterName = savedInstanceState.getString("ChapterName");
			// The header is one-based: List_Index 2 with chapter Intro shows "3. Intro".
			text_projectName.setText((List_Index + 1) + ". " + savedInstanceState.getString("ChapterName"));
			// The singular label is used only for exactly one video; zero or several videos get
			// the plural string.
			if (list_availableVideos.size() == 1) {
				text_numvideos.setText(list_availableVideos.size() + " " + getResources().getString(R.string.title_video));
			} else {
				text_numvideos.setText(list_availableVideos.size() + " " + getResources().getString(R.string.title_videos));
			}
			Adapter_EnrolledCouses q_SecondAdapter = new Adapter_EnrolledCouses(Activity_AvailableVideos.this, R.layout.list_contentunderchapter);
			list_videos.setAdapter(q_SecondAdapter);

		}else
		{

			in = getIntent();
			Video_Index = in.getIntExtra("Video_Index", 0);
			List_Index = in.getIntExtra("List_Index", 0);
			// The caller must supply List_AvailableVideos as a serializable ArrayList, because the
			// size check below dereferences it.
			list_availableVideos = (ArrayList<Pojo_AvailableVideos>) in.getSerializableExtra("List_AvailableVideos");
			ChapterName = in.getStringExtra("ChapterName");
			text_projectName.setText((List_Index + 1) + ". " + ChapterName);

			if (list_availableVideos.size() == 1) {
				text_numvideos.setText(list_availableVideos.size() + " " + getResources().getString(R.string.title_video));
			} else {
				text_numvideos.setText(list_availableVideos.size() + " " + getResources().getString(R.string.title_videos));
			}
			Adapter_EnrolledCouses q_SecondAdapter = new Adapter_EnrolledCouses(Activity_AvailableVideos.this, R.layout.list_contentunderchapter);
			list_videos.setAdapter(q_SecondAdapter);
		}

		list_videos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped row position becomes the result; setResult(1, in) sends back the
				// launching intent, so its original extras return along with List_Index_Video.
				Video_Index = position;
				in.putExtra("List_Index_Video", Video_Index);
				setResult(1, in);
				finish();
				// Called right after finish so the closing transition uses these animations
				// instead of the default ones.
				overridePendingTransition(R.anim.slider1, R.anim.slider2);

			}
		});
		icon_chapters.setVisibility(View.GONE);
		icon_home.setVisibility(View.GONE);
		// The title acts as a back link and returns the current Video_Index unchanged, the same as
		// onBackPressed.
		title_previousPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				in.putExtra("List_Index_Video", Video_Index);
				setResult(1, in);
				finish();
				overridePendingTransition(R.anim.slider1, R.anim.slider2);

			}
		});

	}

	/**
	 * Replaces the default back behaviour so the caller still receives result code 1 with the
	 * current video position.
	 */
	@Override
	public void onBackPressed() {
		in.putExtra("List_Index_Video", Video_Index);
		setResult(1, in);
		finish();
		overridePendingTransition(R.anim.slider1, R.anim.slider2);
	}

	/**
	 * The adapter is created empty; the row count comes from list_availableVideos through
	 * getCount, not from items stored in the ArrayAdapter.
	 */
	public class Adapter_EnrolledCouses extends ArrayAdapter<ArrayList<Pojo_AvailableVideos>> {
		Context context;

		public Adapter_EnrolledCouses(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.context = context;
		}

		public int getPosition(ArrayList<Pojo_AvailableVideos> item) {
			return super.getPosition(item);

		}

		@Override
		public int getCount() {
			return list_availableVideos.size();
		}

		/**
		 * Inflates a fresh row from list_chaptersundercourse on every call rather than the
		 * resource given to the constructor, so the now-playing marker starts from that layout's
		 * default visibility on each bind.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(R.layout.list_chaptersundercourse, null);
			holder.text_videotitle = (TextView) view.findViewById(R.id.text_chapterName);
			holder.text_nowplaying = (TextView) view.findViewById(R.id.text_second);
			holder.text_chapterIndex = (TextView) view.findViewById(R.id.text_chapterindex);

			view.setTag(holder);
		
			// Mark the video that is currently playing
			if (position == Video_Index) {
				holder.text_nowplaying.setVisibility(View.VISIBLE);
			}
			
			holder.text_videotitle.setText(list_availableVideos.get(position).getVideo_title());
			// Single-digit numbers are zero-padded: position 0 shows 01, 8 shows 09, 9 shows 10.
			if(position<9){
				holder.text_chapterIndex.setText("0"+(position+1));
			}else{
				holder.text_chapterIndex.setText(""+(position+1));
			}
			return view;
		}

		private class ViewHolder {
			TextView text_videotitle, text_nowplaying, text_chapterIndex;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Saves every field onCreate needs to rebuild the screen; these keys must match the ones
		// read there.
		savedInstanceState.putInt("Video_Index", Video_Index);
		savedInstanceState.putInt("List_Index", List_Index);
		savedInstanceState.putSerializable("List_AvailableVideos", list_availableVideos);
		savedInstanceState.putString("ChapterName", ChapterName);
		super.onSaveInstanceState(savedInstanceState);
	}
}

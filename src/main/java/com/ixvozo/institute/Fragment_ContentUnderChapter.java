/*
 * Shows a chapter's content items in a list and wires the header icons and title to navigation.
 * onAttach stores the host activity as the row-click listener before onCreateView runs, so a row
 * click only forwards its position to that activity. The inner adapter draws rows from the
 * fragment's own list field and picks each row's icon by a keyword in the item name.
 * onActivityResult reads a chapter object from the returned extras and logs its title.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.ApiResultCallback;
import com.util.EnrolledCourses_ClickListener;
import com.util.Pojo_ChaptersList;
import com.util.Pojo_ContentUnderChapter;

import java.util.ArrayList;

public class Fragment_ContentUnderChapter extends Fragment {
	TextView title_previousPage;
	ListView listview_contentunderchapter;
	/**
	 * Backing data for the adapter; created empty in onCreateView and read by getCount and
	 * getView, so rows appear only for items held here.
	 */
	ArrayList<Pojo_ContentUnderChapter> list_contentUnderChapter;
	ImageView icon_home,icon_chapters;
	Pojo_ContentUnderChapter pojo;
	Context con;
	/**
	 * Set in onAttach, which throws if the host lacks the interface, so this is non-null whenever
	 * a row can be clicked.
	 */
	EnrolledCourses_ClickListener listview_click;
	ApiResultCallback callback;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup containter,
			Bundle savedInstance) {
		View v = inflater.inflate(R.layout.fragment_contentunderchapter, null);
		title_previousPage = (TextView) v.findViewById(R.id.title_previousPage);
		icon_chapters=(ImageView)v.findViewById(R.id.icon_chapters);
		icon_home=(ImageView)v.findViewById(R.id.icon_home);
		listview_contentunderchapter=(ListView) v.findViewById(R.id.list_contentunderchapter);
		pojo=new Pojo_ContentUnderChapter();
		list_contentUnderChapter = new ArrayList<Pojo_ContentUnderChapter>();
		// No items are passed through the ArrayAdapter constructor; the overridden getCount and
		// getView read list_contentUnderChapter instead.
		Adapter_EnrolledCouses adapter=new Adapter_EnrolledCouses(getActivity(), R.layout.list_contentunderchapter);
		listview_contentunderchapter.setAdapter(adapter);
		listview_contentunderchapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the row index is passed; the activity has to map it to its own data.
				listview_click.onCourseClick(position);
				
			}
		});
		
		icon_chapters.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the chapter list as a new activity on top of this one, using the
				// slider1/slider2 transition.
				Intent i=new Intent(getActivity(),Activity_ListOfChapters.class);
				startActivity(i);
				
				getActivity().overridePendingTransition(R.anim.slider1,R.anim.slider2);
				
			}
		});
				
		icon_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getActivity(),HomePage.class);
							
				// CLEAR_TOP with SINGLE_TOP returns to an existing HomePage, finishing the
				// activities above it and delivering this intent to it rather than creating a new
				// instance.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				startActivity(i);
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				
			}
		});	
		 
		title_previousPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts like the system back key, then replaces its animation with a left slide.
				getActivity().onBackPressed();
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		return v;
		
	}
	
	public class Adapter_EnrolledCouses extends ArrayAdapter<ArrayList<Pojo_ContentUnderChapter>>{

		
		Context context;
		
		public Adapter_EnrolledCouses(Context context, int resource) {
			super(context, resource);
			this.context=context;
		}

		@Override
		public int getPosition(ArrayList<Pojo_ContentUnderChapter> item) {
			return super.getPosition(item);
		}
			
		@Override
		public int getCount() {
			// Size comes from the fragment's list, not from ArrayAdapter's internal storage, which
			// stays empty.
			return list_contentUnderChapter.size();
		}

		@Override
		public View getView(int position, View convertview, ViewGroup group) {
			View view = convertview;
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// A fresh row is inflated on every call, so whatever convertview held does not matter.
			view = inflater.inflate(R.layout.list_contentunderchapter1, null);
				TextView text_contentName = (TextView) view.findViewById(R.id.text_contentName);
				TextView text_contentlogo = (TextView) view.findViewById(R.id.text_contentlogo);
				TextView text_number = (TextView) view.findViewById(R.id.text_numbercontent);
				
				
				text_contentName.setText(list_contentUnderChapter.get(position).getItem_Name());
				text_number.setText(list_contentUnderChapter.get(position).getNumber_contentInside());
				
				// Keywords are tested in order on the lowercased name and the first hit wins:
				// "Video Chapter Test" contains "video", so it gets the video icon. A name
				// matching none keeps the layout's default background.
				if(list_contentUnderChapter.get(position).getItem_Name().toLowerCase().contains("video"))
					text_contentlogo.setBackgroundResource(R.drawable.login_video_icon);
				else if(list_contentUnderChapter.get(position).getItem_Name().toLowerCase().contains("chapter"))
					text_contentlogo.setBackgroundResource(R.drawable.login_chaptertest_icon);
				else if(list_contentUnderChapter.get(position).getItem_Name().toLowerCase().contains("study"))
					text_contentlogo.setBackgroundResource(R.drawable.login_studyguides_icon);
				else if(list_contentUnderChapter.get(position).getItem_Name().toLowerCase().contains("flash"))
					text_contentlogo.setBackgroundResource(R.drawable.login_flashcard_icon);
				else if(list_contentUnderChapter.get(position).getItem_Name().toLowerCase().contains("terms"))
					text_contentlogo.setBackgroundResource(R.drawable.login_terms_icon);
				
				
				return view;
			}
			
			private class ViewHolder
			  {
			    ImageView img_course;
			    TextView text_certification;
			    TextView text_certificationprovider;
			    TextView text_courseexpiry;
			    TextView text_numberchapter;
			  }
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Android calls this before onCreateView; the cast ties the fragment to hosts implementing
		// EnrolledCourses_ClickListener, and the rethrown exception names the offending activity.
		super.onAttach(activity);
		
		try
		{
			listview_click=(EnrolledCourses_ClickListener) activity;
		
		}
		
		catch(ClassCastException e)
		{
			
			throw new ClassCastException(activity.toString()+" must implement EnrolledCourses_ClickListener");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the returned intent to carry a Pojo_ChaptersList under "Chapter_Detail"; its
		// title is only logged.
		Pojo_ChaptersList value = (Pojo_ChaptersList)data.getExtras().get("Chapter_Detail");
		
		Log.i("Chapter Name=",value.getAreaTitle());
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Backs a list view of string rows where some rows act as section headers. Every row goes into one
 * list in insertion order, and header rows are also recorded by position in a sorted set. The list
 * view uses that set to tell headers from items and to recycle each kind separately. getView fills
 * one shared layout per row, caches its text views in a tag, and splits the row string on
 * underscores.
 */
package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class CustomAdapter extends BaseAdapter {

	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_ITEM = 0;
	/**
	 * Holds header and item rows together; a row's index here is its list position.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	/**
	 * Header row positions, kept sorted so getPosition can count the earlier headers with headSet.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private LayoutInflater mInflater;

	public CustomAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final String item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final String item) {

		String[] str_indetfier = item.split(" ");
		mData.add(item);

		// Position of the row just added, e.g. 3 when three rows were already present.
		sectionHeader.add(mData.size() - 1);
		   notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both type values, 0 for items and 1 for headers, so each kind gets its own
		// recycle pool.
		return 2;
	}

	public int getPosition(int section_postion) {
		// Subtracts the headers strictly before this position to give the index among item rows:
		// with headers at 0 and 4, position 6 gives 6 - 2 = 4.
		return section_postion - sectionHeader.headSet(section_postion).size();
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int rowType = getItemViewType(position);
		// Entries are "_"-separated: section, content name, question count
		if (convertView == null) {
			holder = new ViewHolder();
			switch (rowType) {

			case TYPE_ITEM:
				convertView = mInflater.inflate(
						R.layout.layout_casestudy_sectionview, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.header_section);
				holder.textView_contentName = (TextView) convertView
						.findViewById(R.id.text_contentName);
				holder.textView_question = (TextView) convertView
						.findViewById(R.id.text_numbercontent);
				LinearLayout lnr = (LinearLayout) convertView
						.findViewById(R.id.sectionView);
				// Item rows hide the section block of the shared layout; header rows keep it
				// shown.
				lnr.setVisibility(View.GONE);

				holder.text_percentagecomplete = (TextView) convertView
						.findViewById(R.id.text_percentagecomplete);

				holder.text_percentagecomplete.setVisibility(View.GONE);
				holder.text_logocounter = (TextView) convertView
						.findViewById(R.id.text_contentlogo);

				holder.text_logocounter
						.setBackgroundResource(R.drawable.round_circle);

				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(
						R.layout.layout_casestudy_sectionview, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.header_section);
				holder.textView_contentName = (TextView) convertView
						.findViewById(R.id.text_contentName);
				holder.textView_question = (TextView) convertView
						.findViewById(R.id.text_numbercontent);
				holder.text_percentagecomplete = (TextView) convertView
						.findViewById(R.id.text_percentagecomplete);
				holder.text_percentagecomplete.setVisibility(View.GONE);
				holder.text_logocounter = (TextView) convertView
						.findViewById(R.id.text_contentlogo);
				holder.text_logocounter
						.setBackgroundResource(R.drawable.round_circle);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A row containing "Questions" needs two underscore parts; any other row needs at least
		// three, or the array index throws.
		if (mData.get(position).contains("Questions")) {
			String[] heading_line = mData.get(position).split("_");
			holder.textView_contentName.setText(heading_line[0]);
			holder.textView_question.setText(heading_line[1]);

			// Pads to two digits from the overall position, headers included: position 0 shows 01,
			// position 9 shows 10.
			if (position < 9)
				holder.text_logocounter.setText("0" + (position + 1));

			else
				holder.text_logocounter.setText((position + 1) + "");

		} else {
			String[] heading_line = mData.get(position).split("_");
			// For "Intro_Basics_12" this shows Intro, Basics and "12 Questions".
			holder.textView.setText(heading_line[0]);
			holder.textView_contentName.setText(heading_line[1]);
			holder.textView_question.setText(heading_line[2] + " Questions");

			if (position < 9)
				holder.text_logocounter.setText("0" + (position + 1));

			else
				holder.text_logocounter.setText((position + 1) + "");

		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView, textView_contentName, textView_question,
				text_percentagecomplete, text_logocounter;
	}
}

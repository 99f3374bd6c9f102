package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

/**
 * Case study rows; row i is list index i. The first colrefnum rows are the provided case studies,
 * the rest the user's own, each block opened by a section header. The int argument after the
 * context is not a layout and is ignored.
 */
public class Adapter_CasestudyList extends ArrayAdapter<Pojo_CaseStudyModel> {

	ArrayList<Pojo_CaseStudyModel> list;
	int colrefnum;

	public Adapter_CasestudyList(Context context, int unused, ArrayList<Pojo_CaseStudyModel> list, int colrefnum) {
		// Rows come only from list; the ArrayAdapter's own storage is never filled.
		super(context, 0);
		this.list = list;
		this.colrefnum = colrefnum;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Pojo_CaseStudyModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_casestudy_sectionview, parent, false);
			holder = new ViewHolder();
			holder.sectionView = (LinearLayout) convertView.findViewById(R.id.sectionView);
			holder.header_section = (TextView) convertView.findViewById(R.id.header_section);
			holder.text_contentName = (TextView) convertView.findViewById(R.id.text_contentName);
			holder.text_numbercontent = (TextView) convertView.findViewById(R.id.text_numbercontent);
			holder.text_logocounter = (TextView) convertView.findViewById(R.id.text_contentlogo);
			holder.text_logocounter.setBackgroundResource(R.drawable.round_circle);
			// Hidden once at inflation; nothing in this adapter shows it again on reuse.
			convertView.findViewById(R.id.text_percentagecomplete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Pojo_CaseStudyModel model = list.get(position);

		// With no provided case studies (colrefnum 0) the first row opens "My Case Studies".
		if (position == colrefnum) {
			holder.sectionView.setVisibility(View.VISIBLE);
			holder.header_section.setText("My Case Studies");
		} else if (position == 0) {
			holder.sectionView.setVisibility(View.VISIBLE);
			holder.header_section.setText("Case Studies");
		} else {
			// Recycled rows must hide the header again, or an old header would stay.
			holder.sectionView.setVisibility(View.GONE);
		}
		holder.text_contentName.setText(model.getCaseStudyName());
		holder.text_numbercontent.setText(model.getNoOfQuestions() + " Questions");
		// Numbering runs across both blocks: position 0 is "01", 8 is "09", 9 is "10".
		holder.text_logocounter.setText(position < 9 ? "0" + (position + 1) : "" + (position + 1));
		return convertView;
	}

	static class ViewHolder {
		LinearLayout sectionView;
		TextView header_section, text_contentName, text_numbercontent, text_logocounter;
	}
}

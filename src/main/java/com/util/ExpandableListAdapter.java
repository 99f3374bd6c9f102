/*
 * Shows a two-level expandable list in which each top-level title is also the map key for its
 * children's strings. Group and child counts, items and views all go through that title lookup.
 * Both row methods reuse the view they are given and inflate their own layout only when none is
 * passed in.
 */
package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	Context context;

	HashMap<String, ArrayList<String>> list_header_belowlevel;
	ArrayList<String> list_header_toplevel;

	public ExpandableListAdapter(Context context,
			ArrayList<String> list_header_toplevel,
			HashMap<String, ArrayList<String>> list_header_belowlevel) {
		super();

		this.context = context;
		this.list_header_belowlevel = list_header_belowlevel;
		this.list_header_toplevel = list_header_toplevel;
	}

	@Override
	public int getGroupCount() {

		return list_header_toplevel.size();
	}

	@Override
	public int getChildrenCount(int groupPos) {

		// Children are found by the group's title, so every title needs a map entry, or the size
		// call throws a NullPointerException.
		return list_header_belowlevel.get(list_header_toplevel.get(groupPos))
				.size();
	}

	@Override
	public Object getGroup(int groupPos) {

		return list_header_toplevel.get(groupPos);
	}

	@Override
	public Object getChild(int group, int child) {
		return list_header_belowlevel.get(list_header_toplevel.get(group))
				.get(child);
	}

	@Override
	public long getGroupId(int groupPos) {

		return groupPos;
	}

	@Override
	public long getChildId(int group, int child) {
		// Child ids restart at 0 in each group, so they are unique only within one group;
		// hasStableIds reports false.
		return child;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int pos, boolean exp, View converView,
			ViewGroup grp) {
		String groupName = (String) getGroup(pos);

		// Inflates only when no recycled row is passed in.
		if (converView == null) {
			LayoutInflater lr = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			converView = lr.inflate(R.layout.layout_parentview_expandablelist,
					null);
		}
		TextView textview = (TextView) converView.findViewById(R.id.text_header);
		TextView textview_sub = (TextView) converView
				.findViewById(R.id.text_subheader);
		textview.setText(groupName);
		// The header and the subheader both show the same group title.
		textview_sub.setText(groupName);
		return converView;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean exp,
			View converView, ViewGroup grp) {
		String groupName = (String) getChild(groupPos, childPos);
		if (converView == null) {
			LayoutInflater lr = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			converView = lr.inflate(R.layout.layout_childview_expandablelist,
					null);
		}
		TextView textview = (TextView) converView
				.findViewById(R.id.text_childheader);
		TextView textview_sub = (TextView) converView
				.findViewById(R.id.text_childsubheader);
		textview.setText(groupName);
		// The child's string fills both of its text views as well.
		textview_sub.setText(groupName);
		return converView;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {

		// Returning true lets every child row receive clicks.
		return true;
	}
}

/*
 * Feeds a spinner from its own category list, showing each CSCategoryName in the platform spinner
 * layouts. getCount and getItem read that list rather than ArrayAdapter's internal one, and both
 * view methods share bind.
 */
package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter showing category names; position i is list index i. The int argument is not a
 * layout and is ignored.
 */
public class Adapter_CaseStudyCategories extends ArrayAdapter<Pojo_CasestudyCategories> {

	ArrayList<Pojo_CasestudyCategories> list;

	public Adapter_CaseStudyCategories(Context context, int unused, ArrayList<Pojo_CasestudyCategories> list) {
		// Resource 0 is never inflated, because bind inflates its own layout.
		super(context, 0);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Pojo_CasestudyCategories getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner uses the simple item layout, and the open list uses the dropdown one.
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		// A recycled view is reused as it is; only its text is replaced.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).CSCategoryName);
		return convertView;
	}
}

/*
 * Pages through a list of term entries, one page per entry, showing the term as a title with its
 * definition below. instantiateItem inflates a page, adds it to the pager and returns the view
 * itself as the page key. isViewFromObject matches that key by identity, and destroyItem removes
 * it.
 */
package com.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

	Context context;

	private int[] GalImages = new int[] { R.drawable.a_blue, R.drawable.a_green,
			R.drawable.a_red, R.drawable.a, R.drawable.b
	};

	ArrayList<Pojo_TermsData> list_terms;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public ImageAdapter(Context context, ArrayList<Pojo_TermsData> list_terms) {
		this.context = context;
		this.list_terms = list_terms;
	}

	@Override
	public int getCount() {
		// The page count follows the term list's size.
		return list_terms.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each call inflates a new page, so no page views are reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_viewpager, null);
		TextView text_head = (TextView) view.findViewById(R.id.text_termtitle);
		TextView text_description = (TextView) view
				.findViewById(R.id.text_decription);

		text_head.setText(list_terms.get(position).getTerm());
		text_description.setText(list_terms.get(position).getDefinition());

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}

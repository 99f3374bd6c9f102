/*
 * A flashcard pager adapter: each Pojo_TermsData in list_terms becomes one page. The page's front
 * shows the term and its back the definition, or the reverse when check_term is false. The back
 * stays hidden until the page's button is pressed. The button hides the front text, animates the
 * back layout in and hides itself. instantiateItem inflates each page, adds it to the ViewPager
 * and returns the view as its own key. isViewFromObject compares that key by identity, and
 * destroyItem removes it.
 */
package com.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Empty until a constructor hands in the terms, so the context-only adapter shows no pages.
	 */
	ArrayList<Pojo_TermsData> list_terms = new ArrayList<Pojo_TermsData>();
	Context context;
	/**
	 * Needed by instantiateItem; the one- and two-argument constructors leave it true, the term
	 * first.
	 */
	Boolean check_term = true;

	private int[] GalImages = new int[]{
			R.drawable.a_blue,
			R.drawable.a_green,
			R.drawable.a_red,
			R.drawable.a,
			R.drawable.b
	};
	
	
	
	public ViewPagerAdapter(Context context) {
		
		this.context = context;
		
	}


	/**
	 * check_term stays true here, so each page shows the term first.
	 */
	public ViewPagerAdapter(Context context, ArrayList<Pojo_TermsData> list_terms) {

		this.context = context;
		this.list_terms = list_terms;
	}

	public ViewPagerAdapter(Context context,
			ArrayList<Pojo_TermsData> list_terms,Boolean check_term){

		this.context = context;
		this.list_terms = list_terms;
		this.check_term = check_term; 
		
	}
	
	@Override
	public int getCount() {
		// A null list handed to a constructor makes this throw NullPointerException.
		return list_terms.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int pos) {


		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent and attached by addView below. Each call builds a fresh view,
		// so a revealed card shows its front again once its page is destroyed and re-created.
		View v = inflater.inflate(R.layout.layout_viewpagerflashcard, null);
		final TextView text_term = (TextView) v.findViewById(R.id.textView_term);
		TextView text_term1 = (TextView) v.findViewById(R.id.textView_term1);
		final LinearLayout layout_def = (LinearLayout) v.findViewById(R.id.layout_def);
		final TextView text_def = (TextView) v.findViewById(R.id.textView_def);

		final Button btn_seeconcept = (Button) v.findViewById(R.id.btn_seeconcept);

		// check_term is a boxed Boolean, so a null passed to the three-argument constructor throws
		// NullPointerException here.
		if(check_term){

			// Both term views get the front side and text_def gets the back; with check_term false
			// the definition is on the front and the term on the back.
			text_term.setText(list_terms.get(pos).getTerm());
			text_term1.setText(list_terms.get(pos).getTerm());
			text_def.setText(list_terms.get(pos).getDefinition());

		}else{
			text_term.setText(list_terms.get(pos).getDefinition());
			text_term1.setText(list_terms.get(pos).getDefinition());
			text_def.setText(list_terms.get(pos).getTerm());
		}

		btn_seeconcept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only text_term is hidden; text_term1 keeps its text.
				text_term.setVisibility(View.GONE);

				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.anim_ease_in);
				// The animation is attached before the layout is made visible, so it runs as the
				// layout first appears.
				layout_def.setAnimation(anim);


				System.out.println("Text Clicked" + pos);
				layout_def.setVisibility(View.VISIBLE);
				btn_seeconcept.setVisibility(View.GONE);

			}
		});

		((ViewPager) container).addView(v);
		// The same view goes into the container and back to the pager, which later hands it to
		// isViewFromObject and destroyItem.
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}

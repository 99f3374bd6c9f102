/*
 * Shows one chapter's glossary terms as flash cards in a swipeable gallery. Each card shows a
 * term, and a button reveals its definition. onCreate either restores a saved term list or starts
 * a LongRunningOperationTask, whose callback parses the JSON reply into list_terms and attaches a
 * fresh adapter. The Next and Prev controls and swipe selections move the same gallery selection.
 * Helpers recolour and enable the two controls, so Prev is off at the first term and Next is
 * greyed at the last. Leaving hands List_Index back to the caller with result code 1.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.ApiResultCallback;
import com.util.CustomGallery;
import com.util.HorizontalBounceScrollView;
import com.util.Pojo_TermsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_FlashCard extends Activity {

	ImageView icon_chapter, icon_home;
	TextView title_chaptername, title_previousPage, text_slides, text_nextslide, text_prevslide;
	LinearLayout layout_nextslide, layout_prevslide, list_slides;
	Button btn_seeconcept;
	Intent in;
	int List_Index, Position_old = 0, position_new = 0, CertificationId, VendorId;
	Animation anim;
	CustomGallery gallery;
	HorizontalBounceScrollView scrollview;
	ArrayList<Pojo_TermsData> list_terms;
	int pos;
	ViewHolder holder;
	UILApplication application;
	ApiResultCallback callback;
	LongRunningOperationTask longtask;
	AlertDialog.Builder ab;
	Dialog d;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashcard);
		final DisplayMetrics m = new DisplayMetrics();
		application = UILApplication.getInstance();

		// Runs when the terms request finishes. Each call replaces list_terms with a new list and
		// a new adapter, so a later result never adds to an earlier one. An "error" reply shows
		// the alert, and its OK button leaves the screen.
		callback = new ApiResultCallback() {

			@Override
			public void getResult_Callback(String response, int Error_Code) {
				if (response.equals("error")) {
					show_dialog("Network Error", "Alert");
				}
				list_terms = new ArrayList<Pojo_TermsData>();
				fetchChaptersFromjson(response);
				CustomGalleryAdapter adapter = new CustomGalleryAdapter();
				gallery.setAdapter(adapter);
			}
		};
		// Restoring brings loaded terms back from the bundle instead of requesting them again, and
		// puts the gallery back on the saved term index; terms saved before they loaded are
		// requested again.
		ArrayList<Pojo_TermsData> saved_terms = savedInstanceState == null ? null
				: (ArrayList<Pojo_TermsData>) savedInstanceState.getSerializable("list_terms");
		in = getIntent();
		if (saved_terms != null && !saved_terms.isEmpty()) {
			VendorId = savedInstanceState.getInt("VendorId");
			CertificationId = savedInstanceState.getInt("CertificationId");
			List_Index = savedInstanceState.getInt("List_Index");
			list_terms = saved_terms;
			gallery = (CustomGallery) findViewById(R.id.gallery);
			CustomGalleryAdapter adapter = new CustomGalleryAdapter();
			gallery.setAdapter(adapter);
			gallery.setSelection(savedInstanceState.getInt("Term_Index"));
		} else {
			// The chapter number sent to the server is one more than the zero-based List_Index, so
			// index 0 asks for chapterNo=1. Both ids come from the "Login" preferences and are 0
			// when absent.
			List_Index = in.getIntExtra("List_Index", 0);
			VendorId = getSharedPreferences("Login", MODE_PRIVATE).getInt("VendorId", 0);
			CertificationId = getSharedPreferences("Login", MODE_PRIVATE).getInt("CertificationId", 0);
			longtask = new LongRunningOperationTask(Activity_FlashCard.this, callback,
					getString(R.string.Glossary_Server) + "glossary/api/Terms/GetChapterTerms?brandId=+" + VendorId
					+ "&certId=" + CertificationId + "&" + "chapterNo=" + (List_Index + 1));
			// The request runs asynchronously, so list_terms fills only when the callback runs,
			// after onCreate has finished.
			longtask.execute();
		}
		layout_nextslide = (LinearLayout) findViewById(R.id.slide_next);
		layout_prevslide = (LinearLayout) findViewById(R.id.slide_prev);
		list_slides = (LinearLayout) findViewById(R.id.slides);

		text_slides = (TextView) findViewById(R.id.text_slides);
		text_nextslide = (TextView) findViewById(R.id.text_slidenext);
		text_prevslide = (TextView) findViewById(R.id.text_slideprev);
		text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
		text_slides.setTextColor(Color.parseColor("#b3b3b3"));

		// Prev starts disabled and grey because the gallery opens at the first term, while Next
		// starts enabled.
		layout_prevslide.setEnabled(false);
		text_nextslide.setText("Next Term");
		text_prevslide.setText("Prev Term");
		text_slides.setText("Setting");

		this.getWindowManager().getDefaultDisplay().getMetrics(m);

		icon_chapter = (ImageView) findViewById(R.id.icon_chapters);
		icon_home = (ImageView) findViewById(R.id.icon_home);

		icon_chapter.setVisibility(View.GONE);

		title_chaptername = (TextView) findViewById(R.id.text_courseName);
		title_previousPage = (TextView) findViewById(R.id.title_previousPage);
		title_previousPage.setText("Flashcard");
		// List_Index indexes the static chapter list held by Activity_ChapterUnderCourse, so that
		// list must already hold at least List_Index + 1 chapters when this screen opens.
		title_chaptername.setText(Activity_ChapterUnderCourse.list_chapterlist.get(List_Index).getAreaTitle());
		// A list restored from the bundle stays; otherwise the gallery starts from an empty list.
		if (list_terms == null)
			list_terms = new ArrayList<Pojo_TermsData>();

		gallery = (CustomGallery) findViewById(R.id.gallery);
		btn_seeconcept = (Button) findViewById(R.id.btn_seeconcept);

		icon_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Activity_FlashCard.this, HomePage.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

			}
		});

		layout_nextslide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showNextTerm();
			}
		});

		layout_prevslide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPreviousTerm();
			}
		});

		title_previousPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hands the current chapter index back through the launching intent with result
				// code 1, the same result onBackPressed sends.
				in.putExtra("List_Index", List_Index);
				setResult(1, in);

				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right); 
			}
		});

		btn_seeconcept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				anim = AnimationUtils.loadAnimation(Activity_FlashCard.this, R.anim.slide_up);

			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The swipe direction comes from comparing the new selection with the last one
				// seen, and equal positions count as backwards. For example, the first selection
				// at 0 compares 0 with 0, takes the previous branch and leaves Prev disabled.
				Position_old = position_new;
				position_new = position;
				if (position_new > Position_old) {
					showNextTermwhileSwiping();
				} else {
					showPreviousTermWhileSwiping();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	public void onBackPressed() {
		// Return the Index which is pressed
		in.putExtra("List_Index", List_Index);
		setResult(1, in);

		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Builds a one-button alert whose OK dismisses it through the field d and then runs
	 * onBackPressed, so every alert shown here ends the screen.
	 */
	public void show_dialog(String text, final String title) {
		ab = new AlertDialog.Builder(Activity_FlashCard.this);
		ab.setTitle(title + " !!");
		ab.setMessage(text);
		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				d.dismiss();
				onBackPressed();
			}
		});

		d = ab.create();
		d.show();
	}

	/**
	 * Expects a JSON array of objects, each with "term" and "definition" strings, and appends one
	 * Pojo_TermsData per object to list_terms, which the caller must already have created. An
	 * empty array, or a failure before any term was added, shows the network alert. Terms parsed
	 * before a failure are kept.
	 */
	protected void fetchChaptersFromjson(String response) {

		Pojo_TermsData bean = null;
		try {
			JSONArray chapters = new JSONArray(response);
			for (int index = 0; index < chapters.length(); index++) {
				JSONObject ObjAreas = chapters.getJSONObject(index);

				bean = new Pojo_TermsData();
				bean.setTerm(ObjAreas.getString("term"));
				bean.setDefinition(ObjAreas.getString("definition"));
				list_terms.add(bean);
			}
			if (list_terms.size() == 0) {
				show_dialog("Network Error", "Alert");
			}

		} catch (Exception ex) {
			if (list_terms.size() == 0) {
				show_dialog("Network Error", "Alert");
			}

		}

	}

	/**
	 * Serves list_terms to the gallery by position, and the item id is the position itself.
	 */
	class CustomGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_terms.size();
		}

		@Override
		public Object getItem(int position) {
			return list_terms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			pos = position;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(Activity_FlashCard.this).inflate(R.layout.customgalleryview, parent, false);
				holder.text_term = (TextView) convertView.findViewById(R.id.textView_term);
				holder.text_def = (TextView) convertView.findViewById(R.id.textView_def);
				holder.btn_seeconcept = (Button) convertView.findViewById(R.id.btn_seeconcept);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_def.setMovementMethod(new ScrollingMovementMethod());
			holder.text_term.setText(list_terms.get(position).getTerm());
			holder.text_def.setText(list_terms.get(position).getDefinition());
			holder.btn_seeconcept.setTag(list_terms.get(position));
			// h captures this view's holder, because the shared holder field is overwritten by
			// every later getView call and the click handler must change the card it was built
			// for.
			final ViewHolder h = holder;
			holder.btn_seeconcept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reveals the definition with the ease-in animation and hides this card's
					// button.
					anim = AnimationUtils.loadAnimation(Activity_FlashCard.this, R.anim.anim_ease_in);
					h.text_def.setAnimation(anim);
					h.text_def.setVisibility(View.VISIBLE);
					h.btn_seeconcept.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

	}

	private class ViewHolder {
		TextView text_term, text_def;
		Button btn_seeconcept;
	}

	/**
	 * Moves the selection back one term. Leaving the last term re-enables Next, and leaving
	 * position 1 disables Prev because the new selection is the first. For 5 terms at position 4,
	 * Next is re-enabled and the selection becomes 3. onFling is then called with the new position
	 * times 700, here 2100.
	 */
	public void showPreviousTerm() {
		if (gallery.getSelectedItemPosition() == list_terms.size() - 1) {
			text_nextslide.setTextColor(Color.parseColor("#0055af"));
			layout_nextslide.setEnabled(true);
		}
		if (gallery.getSelectedItemPosition() == 1) {
			text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_prevslide.setEnabled(false);
			gallery.setSelection(gallery.getSelectedItemPosition() - 1);
			gallery.onFling(null, null, gallery.getSelectedItemPosition() * 700, 0, false);
		} else {
			gallery.setSelection(gallery.getSelectedItemPosition() - 1);
			gallery.onFling(null, null, gallery.getSelectedItemPosition() * 700, 0, false);
		}

	}

	/**
	 * Moves forward one term and does nothing at or past the last one. Leaving position 0 enables
	 * Prev, and reaching the last term disables Next. With 5 terms at position 3 (size - 2), Next
	 * is disabled and the selection becomes 4.
	 */
	public void showNextTerm() {
		if (gallery.getSelectedItemPosition() >= list_terms.size() - 1) return;
		if (gallery.getSelectedItemPosition() == 0) {
			text_prevslide.setTextColor(Color.parseColor("#0055af"));
			layout_prevslide.setEnabled(true);
		}
		if (gallery.getSelectedItemPosition() == list_terms.size() - 2) {
			text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_nextslide.setEnabled(false);
			gallery.setSelection(gallery.getSelectedItemPosition() + 1);
			gallery.onFling(null, null, gallery.getSelectedItemPosition() * 700, 0, true);
		} else {
			gallery.setSelection(gallery.getSelectedItemPosition() + 1);

			gallery.onFling(null, null, gallery.getSelectedItemPosition() * 700, 0, true);
		}
	}

	/**
	 * Updates the controls after a forward swipe, when the selection has already moved. Arriving
	 * at 1 means a term lies before it, so Prev is enabled, and arriving at the last term greys
	 * the Next label.
	 */
	public void showNextTermwhileSwiping() {
		if (gallery.getSelectedItemPosition() == 1) {
			text_prevslide.setTextColor(Color.parseColor("#0055af"));
			layout_prevslide.setEnabled(true);
		}
		if (gallery.getSelectedItemPosition() == list_terms.size() - 1) {
			text_nextslide.setTextColor(Color.parseColor("#b3b3b3"));
		}

	}

	/**
	 * Backward counterpart: arriving at size - 2 re-enables Next, and arriving at 0 disables Prev.
	 */
	public void showPreviousTermWhileSwiping() {
		if (gallery.getSelectedItemPosition() == list_terms.size() - 2) {
			text_nextslide.setTextColor(Color.parseColor("#0055af"));
			layout_nextslide.setEnabled(true);
		}
		if (gallery.getSelectedItemPosition() == 0) {
			text_prevslide.setTextColor(Color.parseColor("#b3b3b3"));
			layout_prevslide.setEnabled(false);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("List_Index", List_Index);
		outState.putSerializable("list_terms", list_terms);
		outState.putInt("Term_Index", gallery.getSelectedItemPosition());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Cancels any terms request still running when the screen is destroyed.
		if (longtask != null) {
			longtask.cancel(true);
		}
		super.onDestroy();
	}
}

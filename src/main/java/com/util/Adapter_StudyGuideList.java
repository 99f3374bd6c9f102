/*
 * Lists study guide titles with a two-digit index and highlights the one at current_Index. The
 * constructor loads a typeface from the app assets once. getView reuses or inflates a row and sets
 * its title and index. It then styles the row as selected (bold asset typeface, white index, one
 * background) or unselected (default typeface, grey index, another background). getCount reports
 * the size of the title list given to the constructor.
 */
package com.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

public class Adapter_StudyGuideList extends ArrayAdapter<ArrayList<String>> {

    /**
     * Position of the highlighted row, set only in the constructor; a value outside 0 to count-1
     * highlights no row.
     */
    int current_Index;
    ArrayList<String> list_studyguides;
    Context context;
    String fontName = "Roboto-Regular.ttf";
    Typeface typeface;

    public Adapter_StudyGuideList(Context context, int studyguides,  ArrayList<String> list_studyguides, int current_Index) {
        super(context, studyguides);
        this.context=context;
        this.list_studyguides = list_studyguides;
        this.current_Index=current_Index;
        // Created once and shared by every row; Typeface.createFromAsset throws if the asset file
        // cannot be found.
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
    }

    @Override
    public int getPosition(ArrayList<String> item) {
        return super.getPosition(item);
    }

    @Override
    public int getCount() {
        return list_studyguides.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.list_chaptersundercourse, null);
            holder.text_chapterName = (TextView)row.findViewById(R.id.text_chapterName);
            holder.text_chapterIndex = (TextView)row.findViewById(R.id.text_chapterindex);
            holder.layout_chapterindexlayout = (LinearLayout)row.findViewById(R.id.layout_chapterindexlayout);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_chapterName.setText(list_studyguides.get(position));

        if (position<9){
            holder.text_chapterIndex.setText("0"+(position+1));
        }else{
            holder.text_chapterIndex.setText(""+(position+1));
        }

        // Both branches set the typeface, the index colour and the background, so a recycled row
        // that was highlighted returns to normal.
        if (current_Index==position){

            if (fontName != null) {
                holder.text_chapterName.setTypeface(typeface, Typeface.BOLD);
            }
            holder.text_chapterIndex.setTextColor(Color.WHITE);
            holder.layout_chapterindexlayout.setBackgroundResource(R.drawable.box2);
        }else{

            // A null typeface with NORMAL gives the system default typeface, not the asset font.
            holder.text_chapterName.setTypeface(null, Typeface.NORMAL);
            holder.layout_chapterindexlayout.setBackgroundResource(R.drawable.userpassrect);
            holder.text_chapterIndex.setTextColor(context.getResources().getColor(R.color.color_xxsmall));
        }

        return row;
    }

    private class ViewHolder {
        TextView text_chapterName,text_chapterIndex;
        LinearLayout layout_chapterindexlayout;
    }
}

/*
 * Binds case study chapters to list rows showing the chapter name, its question count and a
 * two-digit counter on a round badge. getView inflates the section layout only when no recycled
 * view is given, setting up the parts that are the same for every row. It then fills the name,
 * count and counter for the position from list_chapters.
 */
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
 * Adapter for case study chapters. The list is kept in a field and not handed to the ArrayAdapter,
 * so getCount() reads the field.
 */
public class Adapter_InflateCaseStudyChapters extends ArrayAdapter<Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel> {

    ArrayList<Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel> list_chapters;

    public Adapter_InflateCaseStudyChapters(Context context, ArrayList<Pojo_CaseStudyModel.CaseStudyPhaseModel.CaseStudyChapterModel> list_chapters) {
        // ArrayAdapter's default getView would use this layout id, but it is overridden; getView
        // inflates the same layout itself.
        super(context, R.layout.layout_casestudy_sectionview);
        this.list_chapters=list_chapters;
    }

    @Override
    public int getCount() {
        return list_chapters.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater comes from the adapter's context, which is the one passed to the
        // constructor.
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A freshly inflated row only hides the section header and percentage and sets the
            // round counter background. Text is filled in for every row after that.
            if (convertView == null) {
                // Passing parent with false takes layout parameters from the list without
                // attaching the row; the list attaches it after getView returns.
                convertView = inflater.inflate(R.layout.layout_casestudy_sectionview, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.textView = (TextView) convertView
                        .findViewById(R.id.header_section);
                holder.textView_contentName = (TextView) convertView
                        .findViewById(R.id.text_contentName);
                holder.textView_question = (TextView) convertView
                        .findViewById(R.id.text_numbercontent);
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.sectionView);
                layout.setVisibility(View.GONE);
                holder.text_percentagecomplete = (TextView)convertView.findViewById(R.id.text_percentagecomplete);
                holder.text_percentagecomplete.setVisibility(View.GONE);
                holder.text_logocounter = (TextView) convertView.findViewById(R.id.text_contentlogo);
                holder.text_logocounter.setBackgroundResource(R.drawable.round_circle);
                convertView.setTag(holder);
            }
                ViewHolder holder = (ViewHolder) convertView.getTag();
                    holder.textView_contentName.setText(list_chapters.get(position).getChapterName());
                    // The count is the size of the chapter's question list, so a chapter with 12
                    // questions shows "12".
                    holder.textView_question.setText(String.valueOf(list_chapters.get(position).getQuestionsList().size()));

                // Position 0 shows "01", position 8 shows "09" and position 9 shows "10".
                if (position<9){
                    holder.text_logocounter.setText("0"+(position+1));
                }else{
                    holder.text_logocounter.setText(""+(position+1));
                }

        return convertView;
    }


    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    public static class ViewHolder {
        public TextView textView,textView_contentName,textView_question,text_logocounter,text_percentagecomplete;
    }

}

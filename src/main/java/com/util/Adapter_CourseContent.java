/*
 * Binds course-level content items to list rows with a name, a count text, a percentage and an
 * icon. getView reuses or inflates a row and fills it from the constructor's list. It then applies
 * three independent checks. A "coming soon" count text greys the row and blanks the percentage.
 * One exact item name hides the percentage view. The English name or the object id picks the icon.
 * getCount reports the size of that list.
 */
package com.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

public class Adapter_CourseContent extends ArrayAdapter<ArrayList<Pojo_ContentUnderChapter>> {

    /**
     * Not handed to the superclass; getCount and getView read it directly.
     */
    ArrayList<Pojo_ContentUnderChapter> list_coursecontent;
    Context context;

    public Adapter_CourseContent(Context context, int textViewResourceId,ArrayList<Pojo_ContentUnderChapter> list_coursecontent) {
        super(context, textViewResourceId);
        this.context=context;
        this.list_coursecontent = list_coursecontent;
    }

    @Override
    public int getPosition(ArrayList<Pojo_ContentUnderChapter> item) {
        // Searches ArrayAdapter's own item list, which the constructor leaves empty, not
        // list_coursecontent.
        return super.getPosition(item);
    }

    @Override
    public int getCount() {
        return list_coursecontent.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // New rows are inflated and tagged with their holder; recycled rows reuse that holder, so
        // text and colours below must be set for every position.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.list_contentunderchapter1, null);
            holder.text_contentName = (TextView)row.findViewById(R.id.text_contentName);
            holder.text_contentlogo = (TextView)row.findViewById(R.id.text_contentlogo);
            holder.text_contentNumber = (TextView)row.findViewById(R.id.text_numbercontent);
            holder.text_percentagecomplete = (TextView)row.findViewById(R.id.text_percentagecomplete);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_contentName.setText(list_coursecontent.get(position).getItem_Name());
        holder.text_contentNumber.setText(list_coursecontent.get(position).getNumber_contentInside_toDisplay());

        // Green only at exactly 100; the check just below may still blank the text.
        if(list_coursecontent.get(position).getProgresstodisplay() == 100){
            holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall_green));
        }else {
            holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall));
        }

        // The count text is compared ignoring case, so "Coming Soon" matches as well. The
        // percentage is then blanked, the name and count are greyed, and the row gets a near-white
        // background.
        if (list_coursecontent.get(position).getNumber_contentInside_toDisplay().equalsIgnoreCase("coming soon")){
            holder.text_percentagecomplete.setText("");
            holder.text_contentName.setTextColor(Color.parseColor("#bbbbbb"));
            holder.text_contentNumber.setTextColor(Color.LTGRAY);
            row.setBackgroundColor(Color.parseColor("#fefefe"));
        }else{
            // No space follows the percent sign here, unlike the chapter-content list.
            holder.text_percentagecomplete.setText(list_coursecontent.get(position).getProgresstodisplay() + "%");
            holder.text_contentName.setTextColor(context.getResources().getColor(R.color.color_default));
            holder.text_contentNumber.setTextColor(context.getResources().getColor(R.color.color_xsmall));
        }

        // This name match is exact and case-sensitive. Other rows show the percentage again, as
        // rows are reused.
        if(list_coursecontent.get(position).getItem_Name().equals("Interactive Case Studies")){
            holder.text_percentagecomplete.setVisibility(View.GONE);
        }else{
            holder.text_percentagecomplete.setVisibility(View.VISIBLE);
        }

        // The study-materials check on the English name wins over the object id checks. Items that
        // match none show no icon.
        if(list_coursecontent.get(position).getItem_Name_onlyenglish().toLowerCase().contains("study materials")){
            // Matches "study materials" anywhere in the lower-cased English name, for example
            // "Study Materials Part 2", whatever the object id.
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_study_materials_icon);
        } else if(list_coursecontent.get(position).getObjectId()==8){
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_simulated_test_icon);
        }
        else if(list_coursecontent.get(position).getObjectId()==11) {
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_case_study_icon);
        }
        else {
            // Resource 0 clears an icon left from a recycled row; ids other than 8 and 11 end up
            // here.
            holder.text_contentlogo.setBackgroundResource(0);
        }
        return row;
    }

    private class ViewHolder {
        TextView text_contentName,text_contentlogo,text_contentNumber,text_percentagecomplete;
        View seperatorlebowlist;
    }
}

/*
 * Binds a list of chapters to list rows, each showing the chapter title, a two-digit position
 * number and a completion percentage. getView reads the item at the given position from the list
 * passed to the constructor and colours the percentage green only at exactly 100. It then
 * recolours the whole row by comparing the chapter's level with the course level fixed at
 * construction. getCount reports the size of that same list.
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

public class Adapter_ChapterUnderCourse extends ArrayAdapter<ArrayList<Pojo_ChaptersList>> {

    /**
     * Read directly by getCount and getView; the ArrayAdapter superclass never receives these
     * items.
     */
    ArrayList<Pojo_ChaptersList> list_chapterlist;
    Context context;
    int CourseLevel;

    public Adapter_ChapterUnderCourse(Context context, int textViewResourceId, ArrayList<Pojo_ChaptersList> chapters_list, int CourseLevel) {
        // The superclass gets no items, so its own list stays empty and only the overridden
        // methods reach the chapters.
        super(context, textViewResourceId);
        this.context=context;
        this.CourseLevel=CourseLevel;
        this.list_chapterlist=chapters_list;
    }

    @Override
    public int getPosition(ArrayList<Pojo_ChaptersList> item) {
        // Searches ArrayAdapter's own item list, which this constructor leaves empty, not
        // list_chapterlist, so it returns -1.
        return super.getPosition(item);
    }

    @Override
    public int getCount() {
        return list_chapterlist.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through the tag. Every text and colour below is therefore set again on each call,
        // so nothing from the previous item remains.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.list_chapterundercourse2, null);
            holder.text_chapterName = (TextView)row.findViewById(R.id.text_chapterName);
            holder.text_chapterIndex = (TextView)row.findViewById(R.id.text_chapterindex);
            holder.text_percentagecomplete = (TextView)row.findViewById(R.id.text_percentagecomplete);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_chapterName.setText(list_chapterlist.get(position).getAreaTitle());

        // Only exactly 100 turns green here; the level check below can still turn it light gray.
        if(list_chapterlist.get(position).getProgresstodisplay() == 100){
            holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall_green));
        }else {
            holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall));
        }

        holder.text_percentagecomplete.setText(list_chapterlist.get(position).getProgresstodisplay() + "% ");

        // Normal colours at or below the course level, keeping the green of a complete chapter;
        // light gray above it.
        if (list_chapterlist.get(position).getCourseLevel()<=CourseLevel){
            holder.text_chapterName.setTextColor(context.getResources().getColor(R.color.color_default));
            holder.text_chapterIndex.setTextColor(context.getResources().getColor(R.color.color_xxsmall));
            if(list_chapterlist.get(position).getProgresstodisplay() != 100)
                holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall));
        }else{
            holder.text_chapterName.setTextColor(Color.LTGRAY);
            holder.text_chapterIndex.setTextColor(Color.LTGRAY);
            holder.text_percentagecomplete.setTextColor(Color.LTGRAY);
        }

        // Pads to two digits for the first nine rows: position 0 shows "01", position 8 shows "09"
        // and position 9 shows "10".
        if (position<9){
            holder.text_chapterIndex.setText("0"+(position+1));
        }else{
            holder.text_chapterIndex.setText(""+(position+1));
        }

        return row;
    }

    private class ViewHolder {
        TextView text_chapterName,text_chapterIndex,text_percentagecomplete;
    }
}

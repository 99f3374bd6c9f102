/*
 * Binds the content items of a chapter to list rows with a name, a count text, a completion
 * percentage, a type icon and a separator. For each position, getView fills a recycled or newly
 * inflated row from the list given to the constructor, and getCount reports that list's size. The
 * percentage text is written before the icon choice so that object id 6 can blank it afterwards.
 * The separator below the final row is hidden.
 */
package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

public class Adapter_ContentUnderChapter extends ArrayAdapter<ArrayList<Pojo_ContentUnderChapter>> {
    /**
     * Kept here and not passed to the superclass, so ArrayAdapter's own item list stays empty.
     */
    ArrayList<Pojo_ContentUnderChapter> list_contentUnderChapter;
    Context context;

    public Adapter_ContentUnderChapter(Context context, int textViewResourceId,ArrayList<Pojo_ContentUnderChapter> list_contentUnderChapter) {
        super(context, textViewResourceId);
        this.context=context;
        this.list_contentUnderChapter = list_contentUnderChapter;
    }

    @Override
    public int getPosition(ArrayList<Pojo_ContentUnderChapter> item) {
        // Searches ArrayAdapter's own, empty item list rather than list_contentUnderChapter.
        return super.getPosition(item);
    }

    @Override
    public int getCount() {
        return list_contentUnderChapter.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // A recycled row returns its holder from the tag, and every field below is reassigned for
        // each position so no state carries over from the previous item.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.list_contentunderchapter1, null);
            holder.text_contentName = (TextView)row.findViewById(R.id.text_contentName);
            holder.text_contentlogo = (TextView)row.findViewById(R.id.text_contentlogo);
            holder.text_contentNumber = (TextView)row.findViewById(R.id.text_numbercontent);
            holder.text_percentagecomplete = (TextView)row.findViewById(R.id.text_percentagecomplete);
            holder.seperatorlebowlist=row.findViewById(R.id.seperatorlebowlist);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_contentName.setText(list_contentUnderChapter.get(position).getItem_Name());
        holder.text_contentNumber.setText(list_contentUnderChapter.get(position).getNumber_contentInside_toDisplay());

        // Only exactly 100 turns green; 99 keeps the normal colour.
        if(list_contentUnderChapter.get(position).getProgresstodisplay() == 100){
            holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall_green));
        }else {
            holder.text_percentagecomplete.setTextColor(context.getResources().getColor(R.color.color_xsmall));
        }

        holder.text_percentagecomplete.setText(list_contentUnderChapter.get(position).getProgresstodisplay() + "% ");

        // The icon follows the object id; ids 1, 3, 4 and 6 each set an icon. Other ids show none.
        if(list_contentUnderChapter.get(position).getObjectId()==1){
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_video_icon);

        }
        else if(list_contentUnderChapter.get(position).getObjectId()==4){
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_chaptertest_icon);

        }
        else if(list_contentUnderChapter.get(position).getObjectId()==3){
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_studyguides_icon);

        }
        else if(list_contentUnderChapter.get(position).getObjectId()==6 &&
                list_contentUnderChapter.get(position).getItem_Name_onlyenglish().equalsIgnoreCase("Flashcard")){
            // Reached only for object id 6 whose English name equals "Flashcard" ignoring case;
            // the English name is read only after the id matches. Clearing the text replaces the
            // percentage set above.
            holder.text_percentagecomplete.setText("");
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_flashcard_icon);
        }
        else if(list_contentUnderChapter.get(position).getObjectId()==6){
            // Any other item with object id 6 gets the terms icon and also loses its percentage
            // text.
            holder.text_percentagecomplete.setText("");
            holder.text_contentlogo.setBackgroundResource(R.drawable.resources_terms_icon);

        }
        else{
            // Resource 0 removes any icon left over from a recycled row.
            holder.text_contentlogo.setBackgroundResource(0);
        }

        // The separator is hidden only on the final row: with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if(position ==list_contentUnderChapter.size()-1){
            holder.seperatorlebowlist.setVisibility(View.GONE);
        }else{
            holder.seperatorlebowlist.setVisibility(View.VISIBLE);
        }

        return row;
    }

    private class ViewHolder {
        TextView text_contentName,text_contentlogo,text_contentNumber,text_percentagecomplete;
        View seperatorlebowlist;
    }
}

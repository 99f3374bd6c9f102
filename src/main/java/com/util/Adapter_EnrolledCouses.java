/*
 * Shows one row per element of the array passed to the constructor, which ArrayAdapter stores and
 * counts. getView fills each row with the same fixed image and texts whatever the position. Only
 * the array's length affects what appears, by setting how many rows there are.
 */
package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.institute.R;

import java.util.ArrayList;

public class Adapter_EnrolledCouses extends ArrayAdapter<ArrayList<Pojo_EnrolledCourses>> {

    ArrayList<Pojo_EnrolledCourses> list_coursedetails;
    Context context;

    public Adapter_EnrolledCouses(Context context, int textViewResourceId, ArrayList<Pojo_EnrolledCourses> objects[]) {
        // The array goes to ArrayAdapter, so its default getCount returns the array length; with
        // two elements, two identical rows appear.
        super(context, textViewResourceId, objects);
        this.context=context;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated every time; convertView is not reused
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.list_enrolledcoursepattern, null);
        holder.img_course=(ImageView)row.findViewById(R.id.img_course);
        holder.text_certification=(TextView)row.findViewById(R.id.text_certification);
        holder.text_certificationprovider=(TextView)row.findViewById(R.id.text_certificationprovider);
        holder.text_courseexpiry=(TextView)row.findViewById(R.id.text_courseexpiry);
        holder.text_numberchapter=(TextView)row.findViewById(R.id.text_numberchapter);
        row.setTag(holder);
        // None of these values depend on position or on the array elements.
        holder.img_course.setImageResource(R.drawable.user);
        holder.text_certification.setText("Scrum Study Certification");
        holder.text_certificationprovider.setText("by Scrumstudy");
        holder.text_courseexpiry.setText("100 days");
        holder.text_numberchapter.setText("18 chapter");



        return row;
    }

    private class ViewHolder {
        ImageView img_course;
        TextView text_certification,text_certificationprovider,text_courseexpiry,text_numberchapter;
    }
}

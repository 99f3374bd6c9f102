/*
 * Pairs on-screen widgets for a chosen answer with data about that choice: a layout, two text
 * views and a table row, plus an int array and a selection string. The widgets are transient
 * because Android views are not Serializable; without that, serializing this object would throw
 * NotSerializableException. After deserialization only images and string_imageselection remain,
 * and the four widget fields are null.
 */
package com.util;

import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.Serializable;

public class Pojo_ChapterTestSelection implements Serializable {
    transient LinearLayout layout_imageselection;
    transient TextView text_selectedanswerimage;
    transient TextView text_selectedanswer;
    transient TableRow tablerow;
    int[] images;
    String string_imageselection;

    public String getString_imageselection() {
        return string_imageselection;
    }

    public void setString_imageselection(String string_imageselection) {
        this.string_imageselection = string_imageselection;
    }

    public TableRow getTablerow() {
        return tablerow;
    }

    public void setTablerow(TableRow tablerow) {
        this.tablerow = tablerow;
    }

    public LinearLayout getLayout_imageselection() {
        return layout_imageselection;
    }

    public void setLayout_imageselection(LinearLayout layout_imageselection) {
        this.layout_imageselection = layout_imageselection;
    }

    public TextView getText_selectedanswerimage() {
        return text_selectedanswerimage;
    }

    public void setText_selectedanswerimage(TextView text_selectedanswerimage) {
        this.text_selectedanswerimage = text_selectedanswerimage;
    }

    public TextView getText_selectedanswer() {
        return text_selectedanswer;
    }

    public void setText_selectedanswer(TextView text_selectedanswer) {
        this.text_selectedanswer = text_selectedanswer;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object.
     */
    public int[] getImages() {
        return images;
    }

    public void setImages(int[] images) {
        this.images = images;
    }
}

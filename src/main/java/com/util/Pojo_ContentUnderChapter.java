/*
 * Describes one content item: its name in two forms, a count of contents as both an int and a
 * display string, progress, a completion flag and an object id. Each accessor reads or assigns one
 * field without checks, and no field is computed from another.
 */
package com.util;

import java.io.Serializable;

public class Pojo_ContentUnderChapter implements Serializable {
    int number_contentInside;
    int progressed;
    int iscompleted;
    /**
     * item_Name and item_Name_onlyenglish are separate strings; setItem_Name does not fill the
     * other.
     */
    String item_Name,item_Name_onlyenglish;
    int ObjectId;
    int Progresstodisplay;
    /**
     * Kept apart from number_contentInside: setting the int does not update this string, so both
     * must be set to stay in step.
     */
    String number_contentInside_toDisplay;

    public String getItem_Name_onlyenglish() {
        return item_Name_onlyenglish;
    }

    public void setItem_Name_onlyenglish(String item_Name_onlyenglish) {
        this.item_Name_onlyenglish = item_Name_onlyenglish;
    }

    public int getProgresstodisplay() {
        return Progresstodisplay;
    }

    public void setProgresstodisplay(int progresstodisplay) {
        Progresstodisplay = progresstodisplay;
    }

    public int getObjectId() {
        return ObjectId;
    }

    public void setObjectId(int objectId) {
        ObjectId = objectId;
    }

    public int getProgressed() {
        return progressed;
    }

    public void setProgressed(int progressed) {
        this.progressed = progressed;
    }

    public int getIscompleted() {
        return iscompleted;
    }

    public void setIscompleted(int iscompleted) {
        this.iscompleted = iscompleted;
    }

    public String getItem_Name() {
        return item_Name;
    }

    public String getNumber_contentInside_toDisplay() {
        return number_contentInside_toDisplay;
    }

    public void setNumber_contentInside_toDisplay(String number_contentInside_toDisplay) {
        this.number_contentInside_toDisplay = number_contentInside_toDisplay;
    }

    public void setItem_Name(String item_Name) {
        this.item_Name = item_Name;
    }

    public int getNumber_contentInside() {
        return number_contentInside;
    }

    public void setNumber_contentInside(int number_contentInside) {
        this.number_contentInside = number_contentInside;
    }

}

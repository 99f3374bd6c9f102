/*
 * Holds one chapter entry: ids, a knowledge area number and title, course level, completion, two
 * progress values and an active flag, each in a package-private field with a plain getter and
 * setter. Progressed and Progresstodisplay are independent, so setting one leaves the other
 * unchanged.
 */
package com.util;

import java.io.Serializable;

public class Pojo_ChaptersList implements Serializable {

    /**
     * A boxed Boolean, so it starts as null; using getIsActive() directly in a condition unboxes
     * it and throws NullPointerException until setIsActive has been called with a value.
     */
    Boolean isActive;
    int chapterId;
    int ObjectId;
    int KnowledgeAreaId;
    int KNo;
    int Completed;
    int Progressed;
    int Progresstodisplay;
    int CourseLevel;
    String AreaTitle;


    public int getCourseLevel() {
        return CourseLevel;
    }

    public void setCourseLevel(int courseLevel) {
        CourseLevel = courseLevel;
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

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCompleted() {
        return Completed;
    }

    public void setCompleted(int completed) {
        Completed = completed;
    }

    public int getProgressed() {
        return Progressed;
    }

    public void setProgressed(int progressed) {
        Progressed = progressed;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean active) {
        isActive = active;
    }

    public int getKnowledgeAreaId() {
        return KnowledgeAreaId;
    }

    public void setKnowledgeAreaId(int knowledgeAreaId) {
        KnowledgeAreaId = knowledgeAreaId;
    }

    public int getKNo() {
        return KNo;
    }

    /**
     * The parameter shares the field's name, so this. is required for the assignment to reach the
     * field.
     */
    public void setKNo(int KNo) {
        this.KNo = KNo;
    }

    public String getAreaTitle() {
        return AreaTitle;
    }

    public void setAreaTitle(String areaTitle) {
        AreaTitle = areaTitle;
    }
}

/*
 * Holds one case study entry in package-private fields, each read and written through a plain
 * getter and setter with no checks or derived values. Besides ids, titles and progress counts, it
 * keeps two strings, CaseStudyData and ObjectData, and two lists whose elements are
 * Pojo_ObjectData and Pojo_ChapterObject. Being Serializable, it carries those lists when
 * serialized, which works only if their element types are Serializable too.
 */
package com.util;

import java.io.Serializable;
import java.util.ArrayList;

public class Pojo_CasestudyList implements Serializable {
    int CaseStudyId;
    String CaseStudyName;
    String CaseStudyScenario;
    String PhaseTitle;
    String ChapterTitle;
    int Completed;
    int Progressed;
    /**
     * Progressed and Progressed_todisplay are separate fields; neither setter updates the other.
     */
    int Progressed_todisplay;
    String CaseStudyData;
    String ObjectData;
    int objectId;
    /**
     * Both lists are null until set, and the getters return the stored list itself, so changes
     * made through them reach this object.
     */
    ArrayList<Pojo_ObjectData> phasedata;
    ArrayList<Pojo_ChapterObject> complete_chaptersobject;

    public ArrayList<Pojo_ChapterObject> getComplete_chaptersobject() {
        return complete_chaptersobject;
    }

    public void setComplete_chaptersobject(ArrayList<Pojo_ChapterObject> complete_chaptersobject) {
        this.complete_chaptersobject = complete_chaptersobject;
    }

    public ArrayList<Pojo_ObjectData> getPhasedata() {
        return phasedata;
    }

    public void setPhasedata(ArrayList<Pojo_ObjectData> phasedata) {
        this.phasedata = phasedata;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getProgressed_todisplay() {
        return Progressed_todisplay;
    }

    public void setProgressed_todisplay(int progressed_todisplay) {
        Progressed_todisplay = progressed_todisplay;
    }

    public String getCaseStudyName() {
        return CaseStudyName;
    }

    public void setCaseStudyName(String caseStudyName) {
        CaseStudyName = caseStudyName;
    }

    public int getCaseStudyId() {
        return CaseStudyId;
    }

    public void setCaseStudyId(int caseStudyId) {
        CaseStudyId = caseStudyId;
    }

    public String getCaseStudyScenario() {
        return CaseStudyScenario;
    }

    public void setCaseStudyScenario(String caseStudyScenario) {
        CaseStudyScenario = caseStudyScenario;
    }

    public String getPhaseTitle() {
        return PhaseTitle;
    }

    public void setPhaseTitle(String phaseTitle) {
        PhaseTitle = phaseTitle;
    }

    public String getChapterTitle() {
        return ChapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        ChapterTitle = chapterTitle;
    }

    public String getCaseStudyData() {
        return CaseStudyData;
    }

    public void setCaseStudyData(String caseStudyData) {
        CaseStudyData = caseStudyData;
    }

    public int getProgressed() {
        return Progressed;
    }

    public void setProgressed(int progressed) {
        Progressed = progressed;
    }

    public int getCompleted() {
        return Completed;
    }

    public void setCompleted(int completed) {
        Completed = completed;
    }

    public String getObjectData() {
        return ObjectData;
    }

    public void setObjectData(String objectData) {
        ObjectData = objectData;
    }
}

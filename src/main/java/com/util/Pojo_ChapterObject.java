/*
 * Records one chapter's id, name, progress and completion, its phase name and two positions, and
 * its question objects, set almost entirely through constructors. Only the question list has a
 * setter; the other fields can be changed only from inside com.util.
 */
package com.util;

import java.io.Serializable;
import java.util.ArrayList;

public class Pojo_ChapterObject implements Serializable {


    /**
     * Four string constants kept beside the fields; nothing in this class reads them.
     */
    public static final String Tag_ChapterId = "ChapterId";
    public static final String Tag_Progressed = "Progressed";
    public static final String Tag_Completed = "Completed";
    public static final String Tag_Chapter = "Chapter";

    String chapterId;
    String chapterName;
    int progressed;
    int completed;
    String phaseName;
    int chapterIndex_insidePhase;
    int phaseIndex;

    ArrayList<Pojo_QuestionObject> questionobject;


    public ArrayList<Pojo_QuestionObject> getQuestionobject() {
        return questionobject;
    }

    public void setQuestionobject(ArrayList<Pojo_QuestionObject> questionobject) {
        this.questionobject = questionobject;
    }

    public Pojo_ChapterObject() {

    }

    /**
     * Leaves the name, phase name and question list null and both indices at 0.
     */
    public Pojo_ChapterObject(String chapterId, int progressed, int completed) {
        this.chapterId = chapterId;
        this.progressed = progressed;
        this.completed = completed;


    }

    /**
     * Watch the parameter order: phaseIndex comes before chapterIndex_insidePhase. Both are ints,
     * so swapping the arguments compiles and silently swaps the two positions.
     */
    public Pojo_ChapterObject(String chapterId, int progressed, int completed, String chapterName, ArrayList<Pojo_QuestionObject> questionobject, String phaseName, int phaseIndex, int chapterIndex_insidePhase) {
        this.chapterId = chapterId;
        this.progressed = progressed;
        this.completed = completed;

        this.chapterName = chapterName;
        this.questionobject = questionobject;
        this.phaseName = phaseName;
        this.chapterIndex_insidePhase = chapterIndex_insidePhase;
        this.phaseIndex = phaseIndex;


    }

    public String getchapterId() {
        return chapterId;
    }

    public int getProgressed() {
        return progressed;
    }

    public int getCompleted() {
        return completed;
    }

    public int getPhaseIndex() {
        return phaseIndex;
    }

    /**
     * Returns chapterIndex_insidePhase despite the shorter name.
     */
    public int getChapterIndex_Phase() {
        return chapterIndex_insidePhase;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getPhaseName() {
        return phaseName;
    }
}

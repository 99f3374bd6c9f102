/*
 * Holds one test question: its id, choices, correct choice number, the user's answer,
 * justification, description, knowledge area, and paths to a question image and a justification
 * image. Each accessor reads or assigns one field unchecked. Java serialization keeps the strings,
 * ints and choice list but not the decoded Bitmaps, which are transient.
 */
package com.util;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class Pojo_ChapterTestQuestionsDetails implements Serializable {

    int QuestionId;
    /**
     * Null until set; the getter returns the stored list, so edits through it change this
     * question.
     */
    ArrayList<Pojo_ChapterTestChoiceModel> list_choices;
    String Questionimagepath;
    String jsutificationimagepath;
    /**
     * The decoded images are held beside their paths and left out of serialization. Either one
     * may be null independently.
     */
    transient Bitmap questionImage;
    /**
     * After deserialization both Bitmaps are null even if they were set before writing, while
     * Questionimagepath and jsutificationimagepath still hold their strings.
     */
    transient Bitmap justificationImage;
    private String knowledgearea;
    /**
     * correctchoice is an int while userAnswered is a String; this class does not compare them.
     */
    private int correctchoice;
    private String userAnswered;
    private String justification;
    private String questionDescription;


    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public ArrayList<Pojo_ChapterTestChoiceModel> getList_choices() {
        return list_choices;
    }

    public void setList_choices(ArrayList<Pojo_ChapterTestChoiceModel> list_choices) {
        this.list_choices = list_choices;
    }

    public String getQuestionimagepath() {
        return Questionimagepath;
    }

    public void setQuestionimagepath(String questionimagepath) {
        Questionimagepath = questionimagepath;
    }

    public String getJsutificationimagepath() {
        return jsutificationimagepath;
    }

    public void setJsutificationimagepath(String jsutificationimagepath) {
        this.jsutificationimagepath = jsutificationimagepath;
    }


    public Bitmap getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(Bitmap questionImage) {
        this.questionImage = questionImage;
    }

    public Bitmap getJustificationImage() {
        return justificationImage;
    }

    public void setJustificationImage(Bitmap justificationImage) {
        this.justificationImage = justificationImage;
    }

    public String getKnowledgearea() {
        return knowledgearea;
    }

    public void setKnowledgearea(String knowledgearea) {
        this.knowledgearea = knowledgearea;
    }

    public int getCorrectchoice() {
        return correctchoice;
    }

    public void setCorrectchoice(int correctchoice) {
        this.correctchoice = correctchoice;
    }

    public String getUserAnswered() {
        return userAnswered;
    }

    public void setUserAnswered(String userAnswered) {
        this.userAnswered = userAnswered;
    }

    public String getJustification() {
        return justification;
    }

    public void setJustification(String justification) {
        this.justification = justification;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }
}

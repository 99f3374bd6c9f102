/*
 * A Serializable case-study question. The constructor sets its id, title, recommended answer and
 * list of Pojo_HintObject once. userAnswer starts null and is the only field with a setter.
 */
package com.util;

import java.io.Serializable;
import java.util.ArrayList;

public class Pojo_QuestionObject implements Serializable {


    int CaseStudyQuestionId;
    String qustionTitle, recomendedAnswer, userAnswer;
    /**
     * Kept by reference, so later changes to the list passed in show through getHintObject.
     */
    ArrayList<Pojo_HintObject> hintObject;
    /**
     * Package-private, but any class can read it through the static getTagQuestion.
     */
    static final String Tag_Question= "Question";

    public Pojo_QuestionObject(int CaseStudyQuestionId, String qustionTitle,
                               String recomendedAnswer, ArrayList<Pojo_HintObject> hintObject) {

        this.CaseStudyQuestionId = CaseStudyQuestionId;
        this.qustionTitle = qustionTitle;
        this.hintObject = hintObject;
        this.recomendedAnswer=recomendedAnswer;

    }
    public String getRecomendedAnswer() {
        return recomendedAnswer;
    }

    public ArrayList<Pojo_HintObject> getHintObject() {
        return hintObject;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getQustionTitle() {
        return qustionTitle;
    }

    /**
     * @param userAnswer the userAnswer to set
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }


    public int getCaseStudyQuestionId() {
        return CaseStudyQuestionId;
    }

    public static String getTagQuestion() {
        return Tag_Question;
    }






}

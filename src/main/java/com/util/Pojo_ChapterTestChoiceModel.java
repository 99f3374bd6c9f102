/*
 * Pairs a choice number with its text; the two-argument constructor stores text_choices as
 * ChoiceValue, and the no-argument one leaves 0 and null for the setters to fill.
 */
package com.util;

import java.io.Serializable;

public class Pojo_ChapterTestChoiceModel implements Serializable {

    int ChoiceNumber;
    String ChoiceValue;

    public Pojo_ChapterTestChoiceModel()
    {

    }

    public Pojo_ChapterTestChoiceModel(int choiceNumber,String text_choices) {
        ChoiceNumber = choiceNumber;
        ChoiceValue = text_choices;
    }

    public int getChoiceNumber() {
        return ChoiceNumber;
    }

    public void setChoiceNumber(int choiceNumber) {
        ChoiceNumber = choiceNumber;
    }

    public String getChoiceValue() {
        return ChoiceValue;
    }

    public void setChoiceValue(String choiceValue) {
        ChoiceValue = choiceValue;
    }
}

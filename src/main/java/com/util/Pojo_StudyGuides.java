/*
 * A Serializable study-guide entry that holds an id, an object id, a title, its content and three
 * progress counters, each with a getter and setter. Nothing here derives one counter from another.
 * Progresstodisplay, Progressed and Completed are stored apart and read 0 until set, while Title
 * and Content read null.
 */
package com.util;

import java.io.Serializable;

public class Pojo_StudyGuides implements Serializable {

	int Id ,Progressed, Progresstodisplay,Completed, ObjectId;
	String Title, Content;
	public int getProgresstodisplay() {
		return Progresstodisplay;
	}

	public void setProgresstodisplay(int progresstodisplay) {
		Progresstodisplay = progresstodisplay;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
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

	public int getObjectId() {
		return ObjectId;
	}

	public void setObjectId(int objectId) {
		ObjectId = objectId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
	
	
}

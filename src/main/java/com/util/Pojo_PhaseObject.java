/*
 * A Serializable phase record with an id, name, scenario text, progress counts and a list of
 * Pojo_ChapterObject. The two constructors fill different fields. One sets only the id and the
 * progressed and completed counts, leaving name, scenario and list null. The other sets id, name,
 * scenario and list, leaving both counts at 0. Only the chapter list can be replaced after
 * construction.
 */
package com.util;

import java.io.Serializable;
import java.util.ArrayList;

public class Pojo_PhaseObject implements Serializable {
	String phaseId, PhaseName;
	String scenario;
	int progressed, completed;
	/**
	 * Kept by reference from the constructor or setter, so changes the caller makes to that list
	 * show through getList_chapterObject.
	 */
	ArrayList<Pojo_ChapterObject> list_chapterObject;
	/**
	 * No method in this class reads these key strings.
	 */
	public static final String Tag_Phase="Phase";
	public static final String Tag_PhaseId="PhaseId";
	public static final String Tag_Progressed="Progressed";
	public static final String Tag_Completed="Completed";


	public ArrayList<Pojo_ChapterObject> getList_chapterObject() {
		return list_chapterObject;
	}

	public void setList_chapterObject(
			ArrayList<Pojo_ChapterObject> list_chapterObject) {
		this.list_chapterObject = list_chapterObject;
	}

	public Pojo_PhaseObject(String phaseId, int progressed, int completed){
		this.phaseId=phaseId;
		this.progressed=progressed;
		this.completed=completed;
	}

	public Pojo_PhaseObject(String phaseId, String PhaseName,
                            String scenario,
			ArrayList<Pojo_ChapterObject> list_chapterObject) {
		this.phaseId = phaseId;
		this.PhaseName = PhaseName;
		this.scenario = scenario;
		this.list_chapterObject = list_chapterObject;

	}

	public String getScenario() {
		return scenario;
	}

	
	public String getPhaseId() {
		return phaseId;
	}
	public int getProgressed() {
		return progressed;
	}

	
	public int getCompleted() {
		return completed;
	}


	public String getPhaseName() {
		return PhaseName;
	}

	

}

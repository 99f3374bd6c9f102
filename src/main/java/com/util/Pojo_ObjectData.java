/*
 * A Serializable wrapper that holds one Pojo_PhaseObject, which is null until set; no method here
 * reads Tag_Object.
 */
package com.util;

import java.io.Serializable;

public class Pojo_ObjectData implements Serializable {

	Pojo_PhaseObject phaseobject;
		
	public static final  String Tag_Object="ObjectData";
	
	public Pojo_PhaseObject getPhaseobject() {
		return phaseobject;
	}

	public void setPhaseobject(Pojo_PhaseObject phaseobject) {
		this.phaseobject = phaseobject;
	}

	
	
}

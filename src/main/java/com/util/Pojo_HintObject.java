/*
 * Holds a hint's id and text, both set by the constructor; only the text has a getter.
 */
package com.util;

import java.io.Serializable;

public class Pojo_HintObject implements Serializable {
	int hintId;
	String hint;

	public Pojo_HintObject(int hintId, String hint) {
		this.hint = hint;
		this.hintId = hintId;
	}

	public String getHint() {
		return hint;
	}
}

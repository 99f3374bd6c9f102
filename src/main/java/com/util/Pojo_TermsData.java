package com.util;

import java.io.Serializable;

/**
 * One glossary term and its definition; serializable so lists of terms can be passed in intents.
 */
public class Pojo_TermsData implements Serializable {

	private String term;
	/**
	 * May already end with a footer that Activity_Terms appended after a blank line.
	 */
	private String definition;

	public Pojo_TermsData() {
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}

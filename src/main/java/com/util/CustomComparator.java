package com.util;

import java.util.Comparator;

/**
 * Orders case study models by type id, lowest first.
 */
public class CustomComparator implements Comparator<Pojo_CaseStudyModel> {
	@Override
	public int compare(Pojo_CaseStudyModel v1, Pojo_CaseStudyModel v2) {
		return v1.compareTo(v2);
	}
}

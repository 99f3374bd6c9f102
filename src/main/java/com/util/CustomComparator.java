package com.util;

/**
 * The result is the other model's type id alone, so its sign does not depend on this object.
 */
public class CustomComparator implements Comparable<Pojo_CaseStudyModel> {
	@Override
	public int compareTo(Pojo_CaseStudyModel o) {
		return o.getCaseStudyTypeId();
	}
}

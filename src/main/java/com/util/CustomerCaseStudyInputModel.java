package com.util;

/**
 * JSON request body for adding, updating or deleting a case study.
 */
public class CustomerCaseStudyInputModel {

	/**
	 * Field names are the keys of the JSON body; renaming one changes the request.
	 */
	public int CaseStudyId;
	public int CaseStudyCategoryId;
	public int CustomerCourseId;
	public String CaseStudyName;
	public String CaseStudyScenario;

	public CustomerCaseStudyInputModel() {
	}
}

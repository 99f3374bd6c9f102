package com.util;

/**
 * One case study category as read from the server's JSON list.
 */
public class Pojo_CasestudyCategories {

	public int CSCategoryId;
	/**
	 * The text each row of Adapter_CaseStudyCategories shows.
	 */
	public String CSCategoryName;

}

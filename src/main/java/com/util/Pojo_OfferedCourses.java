/*
 * A Serializable record of an offered course: its item number, a brand id and six Boolean flags,
 * one for each kind of study content. Each flag is a boxed Boolean that stays null until its
 * setter runs, so callers that unbox it must set it first or check for null.
 */
package com.util;

import java.io.Serializable;

public class Pojo_OfferedCourses implements Serializable{
	int ItemNumber, Brand_Id;
	 Boolean hasVideos , hasFlashcard,hasTermsConcepts,hasChapterTest,hasPodcast, hasStudyGuides;
		
	public Boolean getHasVideos() {
		return hasVideos;
	}	

	public int getBrand_Id() {
		return Brand_Id;
	}

	public void setBrand_Id(int brand_Id) {
		Brand_Id = brand_Id;
	}

	/**
	 * The pair is spelled getItem_Number and setItem_number over the field ItemNumber. It holds an
	 * int, while Pojo_EnrolledCourses stores ItemNumber as a String.
	 */
	public int getItem_Number() {
		return ItemNumber;
	}

	public void setItem_number(int item_number) {
		ItemNumber = item_number;
	}

	public void setHasVideos(Boolean hasVideos) {
		this.hasVideos = hasVideos;
	}

	public Boolean getHasFlashcard() {
		return hasFlashcard;
	}

	public void setHasFlashcard(Boolean hasFlashcard) {
		this.hasFlashcard = hasFlashcard;
	}

	public Boolean getHasTermsConcepts() {
		return hasTermsConcepts;
	}

	public void setHasTermsConcepts(Boolean hasTermsConcepts) {
		this.hasTermsConcepts = hasTermsConcepts;
	}

	public Boolean getHasChapterTest() {
		return hasChapterTest;
	}

	public void setHasChapterTest(Boolean hasChapterTest) {
		this.hasChapterTest = hasChapterTest;
	}

	public Boolean getHasPodcast() {
		return hasPodcast;
	}

	public void setHasPodcast(Boolean hasPodcast) {
		this.hasPodcast = hasPodcast;
	}

	public Boolean getHasStudyGuides() {
		return hasStudyGuides;
	}

	public void setHasStudyGuides(Boolean hasStudyGuides) {
		this.hasStudyGuides = hasStudyGuides;
	}
	
	
	
}

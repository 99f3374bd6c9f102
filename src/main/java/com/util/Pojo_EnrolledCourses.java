/*
 * Carries one enrolled course's data as plain fields, with a getter and setter for each and no
 * logic: nothing is computed, validated or kept in step between fields. It is Serializable, so an
 * instance can travel whole through Java serialization. All fields are package-private, so classes
 * in com.util can read or write them without the accessors. Unset int and long fields read as 0,
 * and unset String and Boolean fields read as null.
 */
package com.util;

import java.io.Serializable;

public class Pojo_EnrolledCourses implements Serializable {

	int customerCourseId;
	/**
	 * The progress counters here and ChaptersCompleted and ChaptersProgressed below are separate
	 * stored values. Setting num_chapters or a chapter count does not change progresstodisplay,
	 * CourseCompleted or Progressed, so callers must set each one they mean to show.
	 */
	int CourseId, LanguageId, vendorId, CourseLevel,
			certificationId, VideoCourseId, progresstodisplay, num_chapters, CourseCompleted, Progressed;
	String ItemNumber, courseName, expirydate, Thumbnail, LogoUrl, BrandName,
			courseProvider, Footer, ShortDesc, ATPLogoUrl;
	/**
	 * These are boxed Boolean, not boolean, so an unset flag is null. Unboxing it in an if or a
	 * boolean assignment throws NullPointerException, so callers must set both flags or test them
	 * for null.
	 */
	Boolean isActive, selected;
	/**
	 * Stored apart from expirydate, with no conversion between the two; a caller that sets only
	 * one leaves the other at 0 or null.
	 */
	long dateValid;
	int BrandingType, ATPId, ChaptersCompleted, ChaptersProgressed;


	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public int getCourseLevel() {
		return CourseLevel;
	}

	public void setCourseLevel(int courseLevel) {
		CourseLevel = courseLevel;
	}

	/**
	 * Reads the same field as getcustomerCourseId below, so either spelling sees the other's
	 * writes.
	 */
	public int getCustomerCourseId() {
		return customerCourseId;
	}

	public void setCustomerCourseId(int customerCourseId) {
		this.customerCourseId = customerCourseId;
	}

	public String getFooter() {
		return Footer;
	}

	public void setFooter(String footer) {
		Footer = footer;
	}
	public int getChaptersCompleted() {
		return ChaptersCompleted;
	}

	public void setChaptersCompleted(int chaptersCompleted) {
		ChaptersCompleted = chaptersCompleted;
	}

	public int getChaptersProgressed() {
		return ChaptersProgressed;
	}

	public void setChaptersProgressed(int chaptersProgressed) {
		ChaptersProgressed = chaptersProgressed;
	}

	/**
	 * A second accessor pair for customerCourseId that differs only in the case of the c; it
	 * shares the field with the pair above.
	 */
	public int getcustomerCourseId() {
		return customerCourseId;
	}

	public void setcustomerCourseId(int customerCourseId) {
		this.customerCourseId = customerCourseId;
	}

	public int getProgresstodisplay() {
		return progresstodisplay;
	}

	public void setProgresstodisplay(int progresstodisplay) {
		this.progresstodisplay = progresstodisplay;
	}

	public String getATPLogoUrl() {
		return ATPLogoUrl;
	}

	public void setATPLogoUrl(String aTPLogoUrl) {
		ATPLogoUrl = aTPLogoUrl;
	}

	public int getBrandingType() {
		return BrandingType;
	}

	public void setBrandingType(int brandingType) {
		BrandingType = brandingType;
	}

	public int getATPId() {
		return ATPId;
	}

	public void setATPId(int aTPId) {
		ATPId = aTPId;
	}

	public String getShortDesc() {
		return ShortDesc;
	}

	public void setShortDesc(String shortDesc) {
		ShortDesc = shortDesc;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	/**
	 * ItemNumber is a String here, while Pojo_OfferedCourses keeps its item number as an int, so
	 * matching the two needs a conversion.
	 */
	public String getItemNumber() {
		return ItemNumber;
	}

	public void setItemNumber(String itemNumber) {
		ItemNumber = itemNumber;
	}

	public int getProgressed() {
		return Progressed;
	}

	public void setProgressed(int progressed) {
		Progressed = progressed;
	}

	public int getCourseCompleted() {
		return CourseCompleted;
	}

	public void setCourseCompleted(int courseCompleted) {
		CourseCompleted = courseCompleted;
	}

	public int getLanguageId() {
		return LanguageId;
	}

	public void setLanguageId(int languageId) {
		LanguageId = languageId;
	}

	public long getDateValid() {
		return dateValid;
	}

	public void setDateValid(long dateValid) {
		this.dateValid = dateValid;
	}

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseId(int courseId) {
		CourseId = courseId;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public int getVideoCourseId() {
		return VideoCourseId;
	}

	public void setVideoCourseId(int videoCourseId) {
		VideoCourseId = videoCourseId;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public int getVendorId() {
		return vendorId;
	}

	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public int getCertificationId() {
		return certificationId;
	}

	public void setCertificationId(int certificationId) {
		this.certificationId = certificationId;
	}

	public String getExpirydate() {
		return expirydate;
	}

	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseProvider() {
		return courseProvider;
	}

	public void setCourseProvider(String courseProvider) {
		this.courseProvider = courseProvider;
	}

	public int getNum_chapters() {
		return num_chapters;
	}

	public void setNum_chapters(int num_chapters) {
		this.num_chapters = num_chapters;
	}

}

/*
 * A serializable value holder for one provider record. It keeps numeric ids, type, course count
 * and branding codes; name, logo URL and info text; a validity range as strings; and a list of
 * child provider records. Each field has a plain getter and setter with no checks, so nulls and
 * any values pass through as given.
 */
package com.util;

import java.io.Serializable;
import java.util.ArrayList;

public class Pojo_ATPsList implements Serializable {

	/**
	 * A fixed version id, so serialized instances stay compatible while the field layout is
	 * unchanged.
	 */
	static final long serialVersionUID = 1L;

	int ProviderId, ProviderType, CourseCount, BrandingType, BrandId;

	String ProviderName, ProviderLogoUrl, ProviderInfo;

	/**
	 * Kept as raw strings, since no date parsing happens here.
	 */
	String ValidFrom, ValidTill;

	ArrayList<Pojo_ProviderChildren> ListProviderChildren;

	public int getProviderId() {
		return ProviderId;
	}

	public void setProviderId(int providerId) {
		ProviderId = providerId;
	}

	public int getProviderType() {
		return ProviderType;
	}

	public void setProviderType(int providerType) {
		ProviderType = providerType;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}

	public String getProviderLogoUrl() {
		return ProviderLogoUrl;
	}

	public void setProviderLogoUrl(String providerLogoUrl) {
		ProviderLogoUrl = providerLogoUrl;
	}

	public String getProviderInfo() {
		return ProviderInfo;
	}

	public void setProviderInfo(String providerInfo) {
		ProviderInfo = providerInfo;
	}

	public int getCourseCount() {
		return CourseCount;
	}

	public void setCourseCount(int courseCount) {
		CourseCount = courseCount;
	}

	public int getBrandingType() {
		return BrandingType;
	}

	public void setBrandingType(int brandingType) {
		BrandingType = brandingType;
	}

	public int getBrandId() {
		return BrandId;
	}

	public void setBrandId(int brandId) {
		BrandId = brandId;
	}

	public String getValidFrom() {
		return ValidFrom;
	}

	public void setValidFrom(String validFrom) {
		ValidFrom = validFrom;
	}

	public String getValidTill() {
		return ValidTill;
	}

	public void setValidTill(String validTill) {
		ValidTill = validTill;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public ArrayList<Pojo_ProviderChildren> getListProviderChildren() {
		return ListProviderChildren;
	}

	public void setListProviderChildren(
			ArrayList<Pojo_ProviderChildren> listProviderChildren) {
		ListProviderChildren = listProviderChildren;
	}

}

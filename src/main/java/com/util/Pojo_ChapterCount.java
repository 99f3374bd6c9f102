/*
 * Holds a chapter count alongside brand, certification and course ids, as four package-private
 * ints that are 0 until set; each accessor reads or assigns one field with no checks.
 */
package com.util;

import java.io.Serializable;

public class Pojo_ChapterCount implements Serializable {

    int BrandId;
    int CertificationId;
    int ChapterCount;
    int courseId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int brandId) {
        BrandId = brandId;
    }

    public int getCertificationId() {
        return CertificationId;
    }

    public void setCertificationId(int certificationId) {
        CertificationId = certificationId;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        ChapterCount = chapterCount;
    }
}

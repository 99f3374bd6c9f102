/*
 * Callback carrying the position of a tapped course in a list.
 */
package com.util;

public interface EnrolledCourses_ClickListener {
	public void onCourseClick(int pos);
}

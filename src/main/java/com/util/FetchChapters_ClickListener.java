/*
 * Callback reporting a tapped item by list index and position.
 */
package com.util;

public interface FetchChapters_ClickListener {
	public void onCourseItemClick(int Listpostion, int position);
}

/*
 * Contract for list entries that report whether they are a section.
 */
package com.ixvozo.institute;

public interface item {

	public boolean isSection();
}

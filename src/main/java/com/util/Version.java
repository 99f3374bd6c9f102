/*
 * Orders dotted numeric version strings part by part as integers, counting missing trailing parts
 * as 0. equals and hashCode follow the same rule.
 */
package com.util;

public class Version implements Comparable<Version> {

	private String version;

	public final String get() {
		return this.version;
	}

	public Version(String version) {
		this.version = version;
	}

	@Override
	public int compareTo(Version that) {
		// A null argument sorts below any version.
		if (that == null)
			return 1;
		// Each part is parsed as an int, so "1.10" ranks above "1.9" because 10 > 9, which plain
		// string order would reverse. A non-numeric part throws NumberFormatException.
		String[] thisParts = this.get().split("\\.");
		String[] thatParts = that.get().split("\\.");
		int length = Math.max(thisParts.length, thatParts.length);
		for (int i = 0; i < length; i++) {
			int thisPart = i < thisParts.length ? Integer
					.parseInt(thisParts[i]) : 0;
			int thatPart = i < thatParts.length ? Integer
					.parseInt(thatParts[i]) : 0;
			if (thisPart < thatPart)
				return -1;
			if (thisPart > thatPart)
				return 1;
		}
		return 0;
	}

	/**
	 * Equality follows compareTo, so "1.0" equals "1"; hashCode drops trailing zero parts to match.
	 */
	@Override
	public int hashCode() {
		String[] parts = this.get().split("\\.");
		int length = parts.length;
		// For "1.2.0", length drops to 2 and the hash is 31 * 1 + 2 = 33, the same as for "1.2".
		// The length > 1 guard keeps "0" from dropping every part.
		while (length > 1 && Integer.parseInt(parts[length - 1]) == 0)
			length--;
		int hash = 0;
		for (int i = 0; i < length; i++)
			hash = 31 * hash + Integer.parseInt(parts[i]);
		return hash;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (that == null)
			return false;
		if (this.getClass() != that.getClass())
			return false;
		return this.compareTo((Version) that) == 0;
	}
}

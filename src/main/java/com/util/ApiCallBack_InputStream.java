package com.util;

/**
 * Marker type for a stream callback; it declares no members.
 */
public interface ApiCallBack_InputStream {
}

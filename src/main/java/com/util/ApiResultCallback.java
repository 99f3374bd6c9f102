package com.util;

/**
 * Receives a request's response body ("error" when the request threw) and its HTTP status code (0
 * then).
 */
public interface ApiResultCallback {
	/**
	 * Called from the tasks' onPostExecute, so it runs on the UI thread.
	 */
	void getResult_Callback(String result, int statusCode);
}

/*
 * Callback reporting success, whether more results remain, and the result string.
 */
package com.util;

public interface Callback_Interface {
    void getResult(boolean isSuccess,boolean has_moreresults, String resultString);
}

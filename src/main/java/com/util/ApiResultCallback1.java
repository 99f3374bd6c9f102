/*
 * Callback interface handing a single result string to its implementer.
 */
package com.util;

public interface ApiResultCallback1 {
    void getResult_Callback1(String result);
}

/*
 * Holds a content name and its count, both as strings, stored and returned exactly as set with no
 * numeric parsing.
 */
package com.util;

import java.io.Serializable;

public class Pojo_CoursesContent implements Serializable {
    String ContentName;
    String count;

    public String getContentName() {
        return ContentName;
    }

    public void setContentName(String contentName) {
        ContentName = contentName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

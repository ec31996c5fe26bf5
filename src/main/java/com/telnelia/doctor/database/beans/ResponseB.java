/*
 * Reply envelope like Response, but data holds a list of values.
 */
package com.telnelia.doctor.database.beans;

import java.util.List;

public class ResponseB<T> {
    public int result;
    public String desc;
    public List<T> data;

}

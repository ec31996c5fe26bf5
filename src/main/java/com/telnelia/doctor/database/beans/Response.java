/*
 * Generic reply envelope: result code, description and one data value.
 */
package com.telnelia.doctor.database.beans;

public class Response<T> {
    public int result;
    public String desc;
    public T data;
}

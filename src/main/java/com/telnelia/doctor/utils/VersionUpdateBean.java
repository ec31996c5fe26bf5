/*
 * Declares a class with no fields or methods.
 */
package com.telnelia.doctor.utils;

public class VersionUpdateBean {
}

/*
 * Declares an empty GpsUtil class that has no fields or methods.
 */
package com.app.gotit.utils;

public class GpsUtil {
}

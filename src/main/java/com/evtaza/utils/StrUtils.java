/*
 * Declares an empty utility class with no members.
 */
package com.evtaza.utils;

public class StrUtils {

}

/*
 * Declares DateAdapter as a class with no fields or methods, so it holds no data and has no
 * behaviour.
 */
package com.teldalix.weborderapp.AdapterCollection;

public class DateAdapter {
}

/*
 * Callback with a single method that hands a boolean result to the implementing class.
 */
package com.teldalix.weborderapp.Classes;

public interface WSCallerVersionListener {
    void onGetResponse(boolean response);
}

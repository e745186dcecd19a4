/*
 * Callback that receives the position of a clicked entry.
 */
package com.teldalix.weborderapp;

public interface ClickInterface {
   void click(int position);
}

/*
 * Callback that receives the clicked view, its position and a long-press flag.
 */
package com.teldalix.weborderapp.Classes;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}

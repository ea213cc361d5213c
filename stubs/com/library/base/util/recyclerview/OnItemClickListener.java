/*
 * Stand-in for the app maker's base library (com.library.base), which is not served.
 */
package com.library.base.util.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}

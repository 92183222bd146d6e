/*
 * Stand-in for StickyDecoration's PowerGroupListener (com.gavin.com.library.listener): names the group
 * of each adapter position and makes the header view of a group.
 */
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}

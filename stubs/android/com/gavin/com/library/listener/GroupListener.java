// Stand-in for StickyDecoration (not served): names the group of an adapter position.
package com.gavin.com.library.listener;

public interface GroupListener {
    /** The group of the row at position; rows of one group are contiguous. null: no group. */
    String getGroupName(int position);
}

// Stand-in for the SwipeMenuListView library (not served by any registry): only the members this app calls.
package com.baoyz.swipemenulistview;

/** Fills the menu of a newly created row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

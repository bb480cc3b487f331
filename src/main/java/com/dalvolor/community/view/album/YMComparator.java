/*
 * Sorts photo items in ascending order by the natural ordering of their getTime() values.
 */
package com.dalvolor.community.view.album;

import java.util.Comparator;

/**
 * 相册比较器
 *
 */
public class YMComparator implements Comparator<PhotoItem> {
    @Override
    public int compare(PhotoItem photoItem, PhotoItem t1) {
        return photoItem.getTime().compareTo(t1.getTime());
    }
}

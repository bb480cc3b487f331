package com.dalvolor.community.fragment;

import com.dalvolor.community.model.SortUser;

import java.util.Comparator;

/**
 * The circle tab's contact order under the name TableCircleFriendFragment knows it by: the same
 * order as TabEduCircleFragment.PinyinComparator.
 */
public class TabCircleFragment {

    /** By sort letters, "@" before all and "#" after all. */
    public static class PinyinComparator implements Comparator<SortUser> {
        @Override
        public int compare(SortUser o1, SortUser o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            }
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}

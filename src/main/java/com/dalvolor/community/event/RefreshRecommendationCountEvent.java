/*
 * Immutable pair of a recommendation count and an item position; the constructor stores both
 * without checks, and getCount and getPosition return them.
 */
package com.dalvolor.community.event;

public class RefreshRecommendationCountEvent {
    private int recommendationCount;
    private int position;

    public RefreshRecommendationCountEvent(int recommendaionCount, int position) {
        this.recommendationCount = recommendaionCount;
        this.position = position;
    }

    public int getCount() {
        return recommendationCount;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Immutable carrier of a favorite flag, an item position and a favorite total, all set once by the
 * constructor; getFavoriteState, getPosition and getTotal return them unchanged, without
 * validation.
 */
package com.dalvolor.community.event;

public class RefreshFavoriteStateEvent {
    // 收藏状态
    private boolean favoriteState;
    // 当前position
    private int position;
    // 收藏总数
    private int favoriteTotal;

    public RefreshFavoriteStateEvent(boolean favoriteState, int position, int favoriteTotal) {
        this.favoriteState = favoriteState;
        this.position = position;
        this.favoriteTotal = favoriteTotal;
    }

    public boolean getFavoriteState() {
        return favoriteState;
    }

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return favoriteTotal;
    }
}

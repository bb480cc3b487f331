/*
 * Immutable pair of a comment count and an item position, both fixed at construction; getCount
 * returns the count unchanged, with no range checks.
 */
package com.dalvolor.community.event;

/**
 * DESC 刷新动态列表适配器的数据，传递评论数，
 * 修改当前item评论数。
 */
public class RefreshCommentCountEvent {
    private int comment_count;
    private int position;

    public RefreshCommentCountEvent(int comment_count, int position) {
        this.comment_count = comment_count;
        this.position = position;
    }

    public int getCount() {
        return comment_count;
    }

    public int getPosition() {
        return position;
    }
}

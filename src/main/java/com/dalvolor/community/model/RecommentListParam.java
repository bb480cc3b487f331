package com.dalvolor.community.model;

import java.io.Serializable;

/**
 * The parameters of a request for a recommendation list; the feed adapter keeps one.
 */
public class RecommentListParam implements Serializable {
}

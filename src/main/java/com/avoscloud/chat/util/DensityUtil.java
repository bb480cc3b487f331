package com.avoscloud.chat.util;

/** The chat code's name for com.dalvolor.community.util.DensityUtil: the same dp to pixel sums. */
public class DensityUtil extends com.dalvolor.community.util.DensityUtil {
}

package com.bradatia;

/**
 * The share window's name for com.dalvolor.community.util.DensityUtil (SharePopupWindow uses it
 * from this package): the same dp to pixel conversion.
 */
public class DensityUtil extends com.dalvolor.community.util.DensityUtil {
}

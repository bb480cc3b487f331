/*
 * Computes a point on a cubic Bézier curve for a property animator, running from the animated
 * start value to the end value and bending toward the two fixed control points given at
 * construction.
 */
package com.dalvolor.community.view.periscope;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF point1, PointF point2) {
        this.pointF1 = point1;
        this.pointF2 = point2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // Each call allocates a fresh PointF, so earlier results are never changed.
        float one = 1.0f - t;
        PointF point = new PointF();
        // Bernstein weights: t=0 returns the start, t=1 returns the end, and t=0.5 weights the
        // four points 1/8, 3/8, 3/8 and 1/8.
        point.x = one * one * one * startValue.x + 3 * one * one * t * (this.pointF1.x) + 3 * one * t * t * (this.pointF2.x) + t * t * t * (endValue.x);
        point.y = one * one * one * startValue.y + 3 * one * one * t * (this.pointF1.y) + 3 * one * t * t * (this.pointF2.y) + t * t * t * (endValue.y);
        return point;
    }
}

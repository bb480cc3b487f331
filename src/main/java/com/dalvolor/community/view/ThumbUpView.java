package com.dalvolor.community.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Like toggle drawn as a thumb-up: outlined in the edge colour when not liked, filled when
 * liked. Like() and UnLike() change the state with an animation (the thumb swells up as it
 * fills; it fades out, or with LikeType.broken splits in two halves that fall apart);
 * setLike() and setUnlike() set the state at once, for showing stored data.
 */
public class ThumbUpView extends View {

    /**
     * How UnLike() takes the fill away. Without a type set it fades out.
     */
    public enum LikeType {
        /** The filled thumb breaks into two halves that tilt, drop and fade. */
        broken
    }

    private static final int FILL_COLOR = 0xFFFF6A5C;
    private static final int DEFAULT_EDGE_COLOR = 0xFF999999;
    /** The thumb is drawn in a square of this many units, scaled to the view. */
    private static final float UNITS = 24f;

    private final Path mThumb = new Path();
    private final Path mScaled = new Path();
    private final Matrix mMatrix = new Matrix();
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mLiked;
    private LikeType mUnLikeType;
    private ValueAnimator mAnimator;
    /** Animation progress 0..1; 1 when no animation runs. */
    private float mProgress = 1f;
    /** Whether the running animation is a like (else an unlike). */
    private boolean mAnimatingLike;

    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(FILL_COLOR);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeJoin(Paint.Join.ROUND);
        mEdgePaint.setColor(DEFAULT_EDGE_COLOR);
        buildThumb();
    }

    /** The thumb in a 24 x 24 square: a cuff on the left, the fist with the thumb raised. */
    private void buildThumb() {
        mThumb.addRect(2f, 10f, 5.5f, 21.5f, Path.Direction.CW);
        mThumb.moveTo(7.5f, 10f);
        mThumb.lineTo(11.5f, 3.5f);
        mThumb.quadTo(13f, 1.5f, 14.5f, 2.8f);
        mThumb.quadTo(15.8f, 4f, 15.2f, 6f);
        mThumb.lineTo(14.2f, 9.5f);
        mThumb.lineTo(19.8f, 9.5f);
        mThumb.quadTo(22.5f, 9.5f, 21.9f, 12.2f);
        mThumb.lineTo(20.4f, 19.5f);
        mThumb.quadTo(19.9f, 21.5f, 17.8f, 21.5f);
        mThumb.lineTo(7.5f, 21.5f);
        mThumb.close();
    }

    /** Sets how UnLike() animates. */
    public void setUnLikeType(LikeType type) {
        mUnLikeType = type;
    }

    /** Colour of the thumb's outline. */
    public void setEdgeColor(int color) {
        mEdgePaint.setColor(color);
        invalidate();
    }

    /** Shows the liked state at once. */
    public void setLike() {
        cancelAnimation();
        mLiked = true;
        invalidate();
    }

    /** Shows the not-liked state at once. */
    public void setUnlike() {
        cancelAnimation();
        mLiked = false;
        invalidate();
    }

    /** Turns to liked, animated. */
    public void Like() {
        mLiked = true;
        animateTo(true, 350);
    }

    /** Turns to not liked, animated. */
    public void UnLike() {
        mLiked = false;
        animateTo(false, mUnLikeType == LikeType.broken ? 500 : 250);
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = 1f;
    }

    private void animateTo(boolean like, long duration) {
        cancelAnimation();
        mAnimatingLike = like;
        mProgress = 0f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (UNITS * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(w, h);
        if (side <= 0) {
            return;
        }
        float scale = side / UNITS;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mEdgePaint.setStrokeWidth(1.5f * scale);

        boolean animating = mProgress < 1f;
        float swell = 1f;
        if (animating && mAnimatingLike) {
            // Swells to 1.3 times and back while filling.
            swell = 1f + 0.3f * (float) Math.sin(Math.PI * mProgress);
        }
        mMatrix.reset();
        mMatrix.setScale(scale * swell, scale * swell);
        mMatrix.postTranslate(cx - UNITS * scale * swell / 2f, cy - UNITS * scale * swell / 2f);
        mThumb.transform(mMatrix, mScaled);

        if (animating && !mAnimatingLike) {
            drawUnliking(canvas, cx, side);
        } else if (mLiked) {
            mFillPaint.setAlpha(animating ? (int) (255 * mProgress) : 255);
            canvas.drawPath(mScaled, mFillPaint);
        }
        canvas.drawPath(mScaled, mEdgePaint);
    }

    /** The fill going away during UnLike(). */
    private void drawUnliking(Canvas canvas, float cx, float side) {
        int alpha = (int) (255 * (1f - mProgress));
        mFillPaint.setAlpha(alpha);
        if (mUnLikeType != LikeType.broken) {
            canvas.drawPath(mScaled, mFillPaint);
            return;
        }
        // Each half tilts outwards by up to 30 degrees, moves sideways and drops.
        float shift = side * 0.25f * mProgress;
        float drop = side * 0.4f * mProgress * mProgress;
        for (int half = 0; half < 2; half++) {
            int sign = half == 0 ? -1 : 1;
            canvas.save();
            if (half == 0) {
                canvas.clipRect(0, 0, cx, getHeight());
            } else {
                canvas.clipRect(cx, 0, getWidth(), getHeight());
            }
            canvas.translate(sign * shift, drop);
            canvas.rotate(sign * 30f * mProgress, cx, getHeight());
            canvas.drawPath(mScaled, mFillPaint);
            canvas.restore();
        }
    }
}

/*
 * Draws every layer in onDraw from the current view size, recomputing the frame each pass into one
 * reused Rect. The scan line's position is the only state that persists between draws. Each draw
 * schedules a redraw of just the frame area, so the line keeps moving for as long as the view is
 * drawn.
 */
package com.obnetor.developtemplateapplication.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obnetor.common.utils.ViewUtils;

/**
 * Overlay drawn over the camera preview of CaptureActivity: a dimmed mask around a square frame
 * in the upper middle, the frame's corners, and a scan line moving down through the frame.
 */
public class ViewfinderView extends View {

    /**
     * Redraw delay in ms, about 60 frames per second.
     */
    private static final long ANIMATION_DELAY = 16L;
    /**
     * ARGB colours: 0x80 alpha is half transparent, 0xFF opaque.
     */
    private static final int MASK_COLOR = 0x80000000;
    private static final int BORDER_COLOR = 0x80FFFFFF;
    private static final int CORNER_COLOR = 0xFF1E90FF;
    private static final int LASER_COLOR = 0xFF1E90FF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final int mCornerLength;
    private final int mCornerWidth;
    private final int mLaserHeight;
    private final int mLaserStep;
    /**
     * -1 lies outside any frame, so the first draw resets the line to the frame top.
     */
    private int mLaserTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerLength = ViewUtils.dip2px(18);
        mCornerWidth = ViewUtils.dip2px(4);
        mLaserHeight = ViewUtils.dip2px(2);
        mLaserStep = ViewUtils.dip2px(3);
    }

    /**
     * 扫描框：宽度的5/8的正方形，水平居中，位于上方三分之一处
     */
    private Rect getFramingRect() {
        int width = getWidth();
        int height = getHeight();
        // Uses the shorter side: a 1080x1920 view gives side 675, left 202, top (1920-675)/3 =
        // 415.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 3;
        mFrame.set(left, top, left + side, top + side);
        return mFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0 and there is nothing to place.
        if (width == 0 || height == 0) {
            return;
        }
        Rect frame = getFramingRect();

        // 扫描框外的半透明遮罩
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // Four strips, above, left, right and below, cover everything outside the frame without
        // overlapping.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // 边框
        mPaint.setColor(BORDER_COLOR);
        // One-pixel lines along the inside of the frame's edges.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, mPaint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, mPaint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, mPaint);

        // 四个角
        mPaint.setColor(CORNER_COLOR);
        // Each corner is two bars of mCornerLength by mCornerWidth that form an L.
        canvas.drawRect(frame.left, frame.top, frame.left + mCornerLength, frame.top + mCornerWidth, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + mCornerWidth, frame.top + mCornerLength, mPaint);
        canvas.drawRect(frame.right - mCornerLength, frame.top, frame.right, frame.top + mCornerWidth, mPaint);
        canvas.drawRect(frame.right - mCornerWidth, frame.top, frame.right, frame.top + mCornerLength, mPaint);
        canvas.drawRect(frame.left, frame.bottom - mCornerWidth, frame.left + mCornerLength, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - mCornerLength, frame.left + mCornerWidth, frame.bottom, mPaint);
        canvas.drawRect(frame.right - mCornerLength, frame.bottom - mCornerWidth, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - mCornerWidth, frame.bottom - mCornerLength, frame.right, frame.bottom, mPaint);

        // 扫描线，从上到下循环移动
        if (mLaserTop < frame.top || mLaserTop > frame.bottom - mLaserHeight) {
            mLaserTop = frame.top;
        }
        mPaint.setColor(LASER_COLOR);
        // Inset by the corner width so the line stays clear of the corner marks.
        canvas.drawRect(frame.left + mCornerWidth, mLaserTop, frame.right - mCornerWidth, mLaserTop + mLaserHeight, mPaint);
        // Moves 3 dp per redraw; together with the 16 ms delay this sets the sweep speed.
        mLaserTop += mLaserStep;

        // 只重绘扫描框区域
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}

/*
 * Draws a colored marker with crosshair lines at each finger touching the view and reports how
 * many fingers are down to the listener. onTouchEvent records pointer positions by pointer id in
 * touchPoints and invalidates, and onDraw paints every recorded point in two passes. A new gesture
 * clears the map, so markers stay until the next first finger comes down.
 */
package com.tornerel.deviceinfo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tornerel.deviceinfo.activities.TestActivity;

import app.geometry.Point2D.FloatPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CircleView extends View {
    /**
     * Ten six-digit RGB hex strings without '#'; onDraw cycles through them by entry position, so
     * an eleventh pointer reuses the first color.
     */
    public final List<String> colors;
    public Paint paint;
    /**
     * Maps pointer id to its recorded down position; ids stay fixed for a finger's whole gesture,
     * while pointer indexes can shift.
     */
    public final HashMap<Integer, FloatPoint> touchPoints;
    public OnTouchDetectedListener touchesDetectedListener;

    {
        paint = new Paint();
        colors = kotlin.collections.CollectionsKt.listOf(new String[]{"DD4124",
                "009B77",
                "EFC050",
                "5B5EA6",
                "D65076",
                "98B4D4",
                "B565A7",
                "FF6F61",
                "0a75ad",
                "f5f5dc"});
    }

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2.2f);
        touchPoints = new HashMap<>();

    }

    @Override
    public void onDraw(Canvas canvas) {
        int i = 0;

        // translucent outer circles
        for (Map.Entry<Integer, FloatPoint> entry : touchPoints.entrySet()) {
            // The "#80" prefix puts an alpha byte before the RGB value in Color.parseColor's
            // #AARRGGBB form; both passes walk the same unmodified HashMap in the same order, so
            // each point's halo and center share a color.
            paint.setColor(Color.parseColor("#80" +
                    colors.get(i++ % 10)));
            if (canvas != null) {
                canvas.drawCircle(entry.getValue().x, entry.getValue().y, 65f, paint);
            }
        }

        // opaque inner circles with crosshair lines
        i = 0;
        for (Map.Entry<Integer, FloatPoint> entry : touchPoints.entrySet()) {
            paint.setColor(Color.parseColor("#" +
                    colors.get(i++ % 10)));

            if (canvas != null) {
                canvas.drawCircle(entry.getValue().x, entry.getValue().y, 50f, paint);
                // Lines run out to coordinate 10000 so they cross the whole view; the canvas clips
                // what lies beyond.
                canvas.drawLine(entry.getValue().x, 0f, entry.getValue().x, 10000f, paint);
                canvas.drawLine(0f, entry.getValue().y, 10000f, entry.getValue().y, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Only first-finger and extra-finger downs are handled; moves and lifts leave the
            // recorded points alone, and returning true keeps the rest of the gesture coming to
            // this view.
            switch(event.getActionMasked() & event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchPoints.clear();
                    touchPoints.put(event.getPointerId(0), new FloatPoint(event.getX(0), event.getY(0)));
                    invalidate();
                    // The map size is the finger count; the listener must already be set and be a
                    // TestActivity, since it is cast and called directly.
                    int points = touchPoints.size();
                    ((TestActivity) touchesDetectedListener).onTouchesDetected(points);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    int pointerIndex = event.getActionIndex();
                    int pointerId = event.getPointerId(pointerIndex);

                    touchPoints.put(pointerId, new FloatPoint(event.getX(pointerIndex), event.getY(pointerIndex)));
                    invalidate();
                    points = touchPoints.size();
                    ((TestActivity) touchesDetectedListener).onTouchesDetected(points);
                    break;
            }
        }

        return true;
    }

    public final void setOnTouchDetectedListener(OnTouchDetectedListener touchesDetectedListener) {
        Intrinsics.checkNotNullParameter(touchesDetectedListener, "touchesDetectedListener");
        this.touchesDetectedListener = touchesDetectedListener;
    }

    public interface OnTouchDetectedListener {}
}

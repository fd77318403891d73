/*
 * Text view drawn heavier than normal: before each draw it sets its own paint to fill-and-stroke
 * with a one-pixel stroke.
 */
package com.brivador.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MediumTextView extends AppCompatTextView {
    public MediumTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The paint is set before super.onDraw, so the text drawn in this same pass already uses
        // it.
        super.onDraw(canvas);
    }

}

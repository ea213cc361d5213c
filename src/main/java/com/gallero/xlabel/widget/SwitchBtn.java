/*
 * A custom-drawn toggle: a rounded track, primary-coloured when on and light grey when off, with a
 * white knob at its right or left end. A click flips the state through setSwitch, which redraws,
 * and then reports the new state to the listener.
 */
package com.gallero.xlabel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gallero.xlabel.R;

/**
 * An on/off switch: a tap toggles it and tells the listener; setSwitch changes it quietly.
 */
public class SwitchBtn extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean isSwitch = false;
    private OnSwitchListener onSwitchListener;

    public interface OnSwitchListener {
        void onSwitch(boolean isSwitch);
    }

    public SwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSwitch runs before the listener, so the listener already reads the new state.
                setSwitch(!isSwitch);
                if (onSwitchListener != null) onSwitchListener.onSwitch(isSwitch);
            }
        });
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
        invalidate();
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp scaled by screen density, unless the parent's spec dictates
        // otherwise; at density 2, for example, that is 100 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(isSwitch ? getResources().getColor(R.color.colorPrimary) : Color.LTGRAY);
        // A corner radius of half the height makes both ends of the track semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits half a height in from one end, and its radius is 3 pixels short
        // of that, leaving a 3-pixel rim of track around it.
        canvas.drawCircle(isSwitch ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}

package com.gallero.xlabel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "−" and a "+" that step the number shown in its content view by 0.1 within the minimum and
 * maximum; the value is what the content view shows, typed or stepped.
 */
public class AdjustmentV2Btn extends LinearLayout {
    private TextView contentView;
    private float minValue = 0f;
    private float maxValue = Float.MAX_VALUE;

    public AdjustmentV2Btn(Context context, AttributeSet attrs) {
        super(context, attrs);
        addStep("−", -0.1f);
        addStep("+", 0.1f);
    }

    private void addStep(String word, final float step) {
        TextView button = new TextView(getContext());
        button.setText(word);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> setValue(Math.max(minValue, Math.min(maxValue, getValue() + step))));
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setContentView(TextView contentView) {
        this.contentView = contentView;
    }

    public void setValue(float value) {
        float rounded = Math.round(value * 100) / 100f;
        contentView.setText(rounded == (int) rounded ? String.valueOf((int) rounded) : String.valueOf(rounded));
    }

    /** The shown number; -1 when it is not one. */
    public float getValue() {
        try {
            return Float.parseFloat(contentView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}

/*
 * A horizontal row of equal-width text choices, built from name/value pairs. A choice is
 * highlighted when its pair's value equals the held value. setData rebuilds the children and
 * reapplies that value, and setValue only recolours. A tap on an unselected choice calls setValue
 * and then the listener.
 */
package com.gallero.xlabel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallero.xlabel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of choices of which one is selected; its value is the selected choice's. A tap on another
 * choice selects it and tells the listener.
 */
public class SelectorBtn extends LinearLayout {
    public static class Bean {
        private final String name;
        private final int value;

        public Bean(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface OnSelectChangedListener {
        void onSelected(Bean bean);
    }

    private List<Bean> data = new ArrayList<>();
    /**
     * Starts at 0, so after setData any pair with value 0 shows as selected until setValue is
     * called.
     */
    private int value;
    private OnSelectChangedListener listener;

    public SelectorBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<Bean> data) {
        this.data = data;
        removeAllViews();
        for (final Bean bean : data) {
            TextView choice = new TextView(getContext());
            choice.setText(bean.name);
            choice.setGravity(Gravity.CENTER);
            choice.setPadding(8, 16, 8, 16);
            choice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the choice that is already selected does nothing, so the listener
                    // hears only real changes.
                    if (bean.value == value) return;
                    setValue(bean.value);
                    if (listener != null) listener.onSelected(bean);
                }
            });
            addView(choice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reapplies the current value to the new children; a value that no pair has leaves them
        // all white.
        setValue(value);
    }

    public void setValue(int value) {
        this.value = value;
        for (int i = 0; i < getChildCount(); i++) {
            TextView choice = (TextView) getChildAt(i);
            // Child i matches data.get(i) because setData adds exactly one child per pair, in list
            // order.
            boolean selected = data.get(i).value == value;
            choice.setBackgroundColor(selected ? getResources().getColor(R.color.colorPrimary) : Color.WHITE);
            choice.setTextColor(selected ? Color.WHITE : getResources().getColor(R.color.text_black_color));
        }
    }

    public int getValue() {
        return value;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }
}

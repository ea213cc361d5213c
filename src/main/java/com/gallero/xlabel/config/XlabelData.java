package com.gallero.xlabel.config;

import android.content.Context;

import com.gallero.xlabel.R;
import com.gallero.xlabel.widget.SelectorBtn;

import java.util.Arrays;
import java.util.List;

/** The choices of a new label: print direction in degrees and paper type. */
public class XlabelData {
    public List<SelectorBtn.Bean> getPrintDirection(Context context) {
        return Arrays.asList(new SelectorBtn.Bean("0°", 0), new SelectorBtn.Bean("90°", 90),
                new SelectorBtn.Bean("180°", 180), new SelectorBtn.Bean("270°", 270));
    }

    /** 1 gap, 2 continuous, 3 black mark, 4 holed (found like a gap). */
    public List<SelectorBtn.Bean> getPaperType(Context context) {
        return Arrays.asList(new SelectorBtn.Bean(context.getString(R.string.paper_gap), 1),
                new SelectorBtn.Bean(context.getString(R.string.paper_continuous), 2),
                new SelectorBtn.Bean(context.getString(R.string.paper_black_mark), 3),
                new SelectorBtn.Bean(context.getString(R.string.paper_hole), 4));
    }
}

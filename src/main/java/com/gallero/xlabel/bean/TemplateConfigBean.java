package com.gallero.xlabel.bean;

import java.io.Serializable;

/**
 * A label as set up when its template is made: size in mm, print direction (0, 90, 180, 270),
 * paper type (1 gap, 2 continuous, 3 black mark, 4 as 1) with its gap or black mark in mm, and
 * the print offsets.
 */
public class TemplateConfigBean implements Serializable {
    private final String name;
    private final int width;
    private final int height;
    private final float gap;
    private final int printDirection;
    private final int paperType;
    private final float blackLabelGap;
    private final float blackLabelOffset;
    private float hOffset;
    private float vOffset;

    public TemplateConfigBean(String name, int width, int height, float gap, int printDirection, int paperType, float blackLabelGap, float blackLabelOffset) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.printDirection = printDirection;
        this.paperType = paperType;
        this.blackLabelGap = blackLabelGap;
        this.blackLabelOffset = blackLabelOffset;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getGap() {
        return gap;
    }

    public int getPrintDirection() {
        return printDirection;
    }

    public int getPaperType() {
        return paperType;
    }

    public float getBlackLabelGap() {
        return blackLabelGap;
    }

    public float getBlackLabelOffset() {
        return blackLabelOffset;
    }

    /** Horizontal print offset in mm. */
    public float gethOffset() {
        return hOffset;
    }

    /** Vertical print offset in mm. */
    public float getvOffset() {
        return vOffset;
    }
}

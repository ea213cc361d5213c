package com.gallero.xlabel.bean;

/**
 * What the print dialog asks: the copies and a density level (1 light, 2 normal, 3 dark), given
 * in the terms of each printer language.
 */
public class PrintConfigBean {
    private final int count;
    private final int density;

    public PrintConfigBean(int count, int density) {
        this.count = count;
        this.density = density;
    }

    public int getCount() {
        return count;
    }

    /** ZPL darkness (~SD): 10, 20 or 30. */
    public int getZPLPrintDensity() {
        return density * 10;
    }

    /** ESC/POS density step from the printer's standard: -1, 0 or 1. */
    public int getESCPrintDensity() {
        return density - 2;
    }
}

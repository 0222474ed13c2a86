/*
 * Stand-in for the chart library's data point (see LineChart): an x and a y value.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float fX;
    private final float fY;

    public Entry(float x, float y) {
        fX = x;
        fY = y;
    }
}

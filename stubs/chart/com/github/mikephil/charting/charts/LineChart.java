/*
 * Stand-in for the chart library's line chart, which no registry serves at the API these calls
 * use. It keeps what it is given and draws nothing beyond what a plain View does.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import s.a_2;
import s.h_2;
import s.i_2;
import s.j_2;

public class LineChart extends View {
    private t.i_2 mData;
    private h_2 mMarker;
    private final i_2 mXAxis = new i_2();
    private final j_2 mLeftAxis = new j_2();
    private final j_2 mRightAxis = new j_2();
    private final a_2 mDescription = new a_2();
    private final a_2 mLegend = new a_2();
    private boolean bTouchEnabled;
    private boolean bPinchZoom;
    private float fExtraOffset;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The chart's line data. */
    public void P(t.i_2 data) {
        mData = data;
        invalidate();
    }

    public t.i_2 a() {
        return mData;
    }

    public i_2 I() {
        return mXAxis;
    }

    public j_2 V() {
        return mLeftAxis;
    }

    public j_2 W() {
        return mRightAxis;
    }

    public a_2 y() {
        return mDescription;
    }

    public a_2 F() {
        return mLegend;
    }

    public void Q(h_2 marker) {
        mMarker = marker;
    }

    public void R(boolean enabled) {
        bTouchEnabled = enabled;
    }

    public void k0(boolean enabled) {
        bPinchZoom = enabled;
    }

    public void l0(float offset) {
        fExtraOffset = offset;
    }

    /** Tells the chart that its data changed. */
    public void O() {
        invalidate();
    }
}

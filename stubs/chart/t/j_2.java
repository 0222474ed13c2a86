/*
 * Stand-in for the chart library's line data set (see LineChart): its entries, label and style.
 */
package t;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

import x.f_2;

public class j_2 implements f_2 {
    private List<Entry> mValues;
    private final String strLabel;
    private boolean bDrawIcons;
    private float[] fLineDash;
    private float[] fHighlightDash;
    private int iColor;
    private float fLineWidth;
    private float fCircleRadius;
    private float fValueTextSize;
    private int iCircleColor;
    private float fFormLineWidth;
    private int iFillAlpha;

    /**
     * Only the reference is stored, and nothing is computed from the entries. The chart library's
     * data set turns a null list into an empty one and works out its minimum and maximum in its
     * constructor.
     */
    public j_2(List<Entry> values, String label) {
        mValues = values;
        strLabel = label;
    }

    /** Replaces the entries. */
    public void V0(List<Entry> values) {
        mValues = values;
    }

    public void O0(boolean drawIcons) {
        bDrawIcons = drawIcons;
    }

    public void Y0(float lineLength, float spaceLength, float phase) {
        fLineDash = new float[] { lineLength, spaceLength, phase };
    }

    public void W0(float lineLength, float spaceLength, float phase) {
        fHighlightDash = new float[] { lineLength, spaceLength, phase };
    }

    public void N0(int color) {
        iColor = color;
    }

    public void X0(float width) {
        fLineWidth = width;
    }

    public void Z0(float radius) {
        fCircleRadius = radius;
    }

    public void R0(float size) {
        fValueTextSize = size;
    }

    public void Q0(int color) {
        iCircleColor = color;
    }

    public void P0(float width) {
        fFormLineWidth = width;
    }

    public void a1(int alpha) {
        iFillAlpha = alpha;
    }
}

/*
 * Stand-in for the chart library's axis and chart parts (see LineChart): keeps what it is given.
 */
package s;

public class a_2 {
    protected boolean bEnabled = true;
    protected int iColor;
    protected float[] fGridDash;

    public void f(boolean enabled) {
        bEnabled = enabled;
    }

    public void g(int color) {
        iColor = color;
    }

    /** The grid as a dashed line: line length, space length and phase. */
    public void i(float lineLength, float spaceLength, float phase) {
        fGridDash = new float[] { lineLength, spaceLength, phase };
    }
}

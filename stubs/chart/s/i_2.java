/*
 * Stand-in for the chart library's x axis (see LineChart): keeps what it is given.
 */
package s;

import u.ValueFormatter;

public class i_2 extends a_2 {
    protected boolean bAvoidFirstLastClipping;
    protected float fLabelRotation;
    protected ValueFormatter mFormatter;

    public void z(boolean enabled) {
        bAvoidFirstLastClipping = enabled;
    }

    public void y(float angle) {
        fLabelRotation = angle;
    }

    public void C(ValueFormatter formatter) {
        mFormatter = formatter;
    }
}

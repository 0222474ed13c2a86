/*
 * Stand-in for the chart library's line data (see LineChart): the data sets it is given.
 */
package t;

import java.util.List;

import x.f_2;

public class i_2 {
    private final List<f_2> mDataSets;

    public i_2(List<f_2> dataSets) {
        mDataSets = dataSets;
    }

    /** How many data sets it holds. */
    public int c() {
        return mDataSets.size();
    }

    public f_2 b(int index) {
        return mDataSets.get(index);
    }

    /** Tells the data that its sets changed; there is nothing to recompute here. */
    public void n() {
    }
}

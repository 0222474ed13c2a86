/*
 * Stand-in for the chart library's marker view (see LineChart): the given layout, inflated.
 */
package s;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;

public class h_2 extends RelativeLayout {
    private LineChart mChart;

    public h_2(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        mChart = chart;
    }
}

/*
 * Fills a list of auto-refresh choices, one string per row, with a check icon shown only on the
 * row whose position equals the stored auto-refresh setting read through Utility. That setting is
 * thus treated as an index into the array: a stored 2 checks the third row.
 */
package upper.duper.widget.weather.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import upper.duper.widget.weather.R;
import upper.duper.widget.weather.lib.Utility;

public class AutoRefreshAdapter extends ArrayAdapter {
    Context context;
    int layoutResourceId;
    String[] dataArray;

    public AutoRefreshAdapter(Context context, int layoutResourceId, String[] dataArray) {
        super(context, layoutResourceId, dataArray);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.dataArray = dataArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // A new row is inflated on every call, so a recycled convertView is never reused.
        convertView = inflater.inflate(layoutResourceId, parent, false);
        TextView tvRowItem = (TextView) convertView.findViewById(R.id.tv_row_auto_refresh);
        ImageView ivRowItemCheck = (ImageView) convertView.findViewById(R.id.iv_row_auto_refresh_chk);

        tvRowItem.setText(dataArray[position]);

        // Mark the row that matches the currently selected refresh duration
        if (Utility.getAutoRefreshDuration(convertView.getContext()) == position) {
            ivRowItemCheck.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the icon takes no layout space on unchecked rows.
            ivRowItemCheck.setVisibility(View.GONE);
        }


        return convertView;
    }
}

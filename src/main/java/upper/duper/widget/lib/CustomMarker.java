package upper.duper.widget.lib;

import android.content.Context;

import s.h_2;

/**
 * Marker shown on the forecast chart, built from the given layout.
 */
public class CustomMarker extends h_2 {

	public CustomMarker(Context context, int layoutResource) {
		super(context, layoutResource);
	}
}

package upper.duper.widget.general;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Base of screens whose link views keep their address in their tag.
 */
public class GeneralLinks extends Activity {

	/**
	 * Set as android:onClick on a link view: opens the address in its tag.
	 */
	public void onClickLink(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag()));
		startActivity(i);
	}
}

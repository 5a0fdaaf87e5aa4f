/*
 * Opens a bare activity; onCreate sets no layout, so nothing is shown.
 */
package us.briravio;

import android.app.Activity;
import android.os.Bundle;

public class AboutUs extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}

/*
 * A read-only licence screen, built from the license_agreement layout, whose single button closes
 * it.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.heyzap.sdk.R;

/**
 * Shows the licence text read-only. Done or Back returns to About.
 */
public class LicenseAgreement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license_agreement);

		Button doneButton = (Button) findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing sets no result, so a caller waiting for one gets RESULT_CANCELED.
				finish();
			}
		});
	}
}

/*
 * A licence screen with two buttons, each of which records an activity result and then closes the
 * screen; the text and the buttons come from the eula layout.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.heyzap.sdk.R;

/**
 * Shows the end-user licence agreement. Agree ends with RESULT_OK; Cancel or Back leaves
 * RESULT_CANCELED. The caller stores the version signed.
 */
public class EULA extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);

		Button agreeButton = (Button) findViewById(R.id.agreeButton);
		agreeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result has to be set before finish so that the caller's onActivityResult
				// receives it.
				setResult(RESULT_OK);
				finish();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}

/*
 * Builds a themed FishingDialog from the fishing_dialog layout with save and cancel buttons. Save
 * calls dismiss and cancel calls cancel, so a cancel listener registered by the caller fires only
 * for the cancel button, while a dismiss listener fires for both. The owner activity is set when
 * the builder's context is an Activity. create returns a FishingDialog instance rather than a
 * SaveGameDialog.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.heyzap.sdk.R;

public class SaveGameDialog extends Dialog {
	
	public SaveGameDialog(Context context, int theme) {
		super(context, theme);
	}

	public SaveGameDialog(Context context) {
		super(context);
	}

	/**
	 * Builder class for constructing a save game dialog.
	 * 
	 */
	public static class Builder {
		
		private Context context;
		
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The dialog is constructed with the FishingDialog style before the layout is inflated and
		 * attached.
		 */
		public FishingDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final FishingDialog dialog = new FishingDialog(context,
					R.style.FishingDialog);
			
			if (context instanceof Activity) {
				Activity a = (Activity)context;
				dialog.setOwnerActivity(a);
			}
			
			View layout = inflater.inflate(R.layout.fishing_dialog,
					null);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(layout, params);

			Button saveButton = (Button) layout
					.findViewById(R.id.saveButton);
			Button cancelButton = (Button) layout
					.findViewById(R.id.cancelButton);
			
			// Instantiate save button
			saveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			// Instantiate cancel button
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Dialog.cancel runs any cancel listener and then dismisses, which is how
					// callers tell a cancel apart from a save.
					dialog.cancel();
				}
			});

			TextView saveLevelText = (TextView) layout
			.findViewById(R.id.saveLevel);
			
			TextView saveRoundText = (TextView) layout
			.findViewById(R.id.saveRound);
			
			// set the content view
			dialog.setContentView(layout);
			return dialog;
		}
	}
}

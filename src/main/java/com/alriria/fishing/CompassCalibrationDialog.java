/*
 * Builds the compass-calibration instructions dialog, which remembers whether it was closed with
 * OK. Builder.create inflates the compass_calibration layout into a dialog with the FishingDialog
 * style, and makes the context its owner when the context is an Activity. It gives the title a
 * font from assets and a black shadow sized by dimension resources. The OK button stores OK in
 * dialogSelection and then dismisses the dialog, and callers read the choice through
 * getDialogSelection.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.heyzap.sdk.R;

/**
 * Dialog showing the compass calibration instructions.
 */
public class CompassCalibrationDialog extends Dialog {
	public final static int CANCEL = 0;
	public final static int OK = 1;
	
	/**
	 * Starts as CANCEL; only a call to setDialogSelection, such as the OK button's, changes it.
	 */
	private int dialogSelection = CANCEL;
	
	public CompassCalibrationDialog(Context context, int theme) {
		super(context, theme);
	}

	public CompassCalibrationDialog(Context context) {
		super(context);
	}

	public int getDialogSelection() {
		return dialogSelection;
	}
	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}
	
	public static class Builder {
		private Context context;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

	    /**
	     * Builds the path under the assets fonts folder, e.g. "fonts/BPreplayBold.otf", and
	     * creates a new Typeface on each call.
	     */
	    protected Typeface getTypeface(Context context, String typefaceName) {
	    	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }
	    		
		public CompassCalibrationDialog create() {
			
	        LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        View contentView = inflater.inflate(R.layout.compass_calibration, null);
			
	        // instantiate the dialog with the custom Theme
	        final CompassCalibrationDialog dialog = new CompassCalibrationDialog(context, R.style.FishingDialog);
	        
	        // Setting the owner needs an Activity; other contexts skip this step.
	        if (context instanceof Activity) {
	    		Activity activity = (Activity) context; 
	    		dialog.setOwnerActivity(activity);
	    	}
	        
	        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        
			// set the typeface for all the fonts.
			TextView title = ((TextView)contentView.findViewById(R.id.welcomeTitle));
			title.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			Resources res = context.getResources();
			// The shadow radius and offsets come from dimension resources, already converted to
			// pixels by getDimension.
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float dx = res.getDimension(R.dimen.shadow_width);
			float dy = res.getDimension(R.dimen.shadow_height);
			
			// Set the shadow on the titles.
			title.setShadowLayer(shadowRadius, dx, dy, Color.BLACK);
			
			// Set up the OK button.
			Button okButton = ((Button)contentView.findViewById(R.id.okButton));
			okButton.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                	// Stored before dismissing, so code that reacts to the dismissal reads OK
                	// rather than the CANCEL default.
                	dialog.setDialogSelection(OK);
                	dialog.dismiss();
                }
            });
		
			dialog.setContentView(contentView);
			
			return dialog;
		}
	}
}

/*
 * Builds the beta-instructions dialog. Builder.create inflates the beta_instructions layout into a
 * dialog with the FishingDialog style, and when the context is an Activity it makes that activity
 * the owner. It sets the title's font and shadow from asset and dimension resources, and wires the
 * OK button to record OK and dismiss. The dialog remembers the user's choice in dialogSelection,
 * which callers read through getDialogSelection once the dialog closes.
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

public class BetaInstructionsDialog extends Dialog {
	public final static int CANCEL = 0;
	public final static int OK = 1;
	
	/**
	 * Starts as CANCEL, so the dialog reports CANCEL unless something sets it, as the OK button
	 * does.
	 */
	private int dialogSelection = CANCEL;
	
	public BetaInstructionsDialog(Context context, int theme) {
		super(context, theme);
	}

	public BetaInstructionsDialog(Context context) {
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
	     * Loads a font from the assets fonts folder; "BPreplayBold.otf" is read from
	     * "fonts/BPreplayBold.otf". Each call creates a new Typeface.
	     */
	    protected Typeface getTypeface(Context context, String typefaceName) {
	    	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }
	    		
		public BetaInstructionsDialog create() {
			
	        LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        View contentView = inflater.inflate(R.layout.beta_instructions, null);
			
	        // instantiate the dialog with the custom Theme
	        final BetaInstructionsDialog dialog = new BetaInstructionsDialog(context, R.style.FishingDialog);
	        
	        // Only an Activity can be the owner; with any other context the dialog has no owner
	        // activity.
	        if (context instanceof Activity) {
	    		Activity activity = (Activity) context; 
	    		dialog.setOwnerActivity(activity);
	    	}
	        
	        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        
			// set the typeface for all the fonts.
			TextView title = ((TextView)contentView.findViewById(R.id.welcomeTitle));
			title.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			Resources res = context.getResources();
			// getDimension returns the shadow radius and the x and y offsets converted to pixels
			// for the current display.
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float dx = res.getDimension(R.dimen.shadow_width);
			float dy = res.getDimension(R.dimen.shadow_height);
			
			// Set the shadow on the titles.
			title.setShadowLayer(shadowRadius, dx, dy, Color.BLACK);
			
			// Set up the OK button.
			Button okButton = ((Button)contentView.findViewById(R.id.okButton));
			okButton.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                	// OK is recorded before dismiss, so any dismiss handler reading
                	// getDialogSelection already sees OK.
                	dialog.setDialogSelection(OK);
                	dialog.dismiss();
                }
            });
		
			dialog.setContentView(contentView);
			
			return dialog;
		}
	}
}

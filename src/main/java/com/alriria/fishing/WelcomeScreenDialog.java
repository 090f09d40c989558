/*
 * Builds and holds a themed welcome dialog with a single OK button, and records whether that
 * button closed it. Builder.create inflates welcome_screen_dialog and gives the title an asset
 * font and a shadow. It makes OK store its code in the dialog before dismissing it. Callers check
 * getDialogSelection after dismissal, and it remains CANCEL unless OK was pressed.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.heyzap.sdk.R;

/**
 * Custom dialog class that displays the welcome screen
 * which the player closes with the OK button
 */
public class WelcomeScreenDialog extends Dialog {

	/**
	 * Codes stored in dialogSelection; the builder only ever sets OK.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;
	
    /**
     * Defaults to CANCEL, so closing the dialog any way other than OK leaves this value.
     */
    private int dialogSelection = CANCEL;
    
    public WelcomeScreenDialog(Context context) {
        super(context);
    }
    
    public WelcomeScreenDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns the user selection when the display was dismissed
     * @return int = one of CANCEL, OK
     */
	public int getDialogSelection() {
		// Read this after dismissal; it returns OK only if the OK button closed the dialog.
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}
	    
    
    /**
     * Builder class for this custom dialog
     */
	public static class Builder {
		/**
		 * Context used for inflation, dialog creation, resources and assets; it becomes the owner
		 * only when it is an Activity.
		 */
		private Context context;
		private View contentView;
		
        public Builder(Context context) {
        	this.context = context;
        }

        public WelcomeScreenDialog create() {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.welcome_screen_dialog, null);        			            
        	
        	// Create
            final WelcomeScreenDialog dialog = new WelcomeScreenDialog(context, R.style.FishingDialog);
            
            // A non-Activity context leaves the dialog without an owner activity.
            if (context instanceof Activity) {
            	Activity activity = (Activity) context;
            	dialog.setOwnerActivity(activity);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    
            TextView welcomeTitle = (TextView)layout.findViewById(R.id.welcomeTitle);
            // The font file is read from fonts/ in the app assets each time create runs.
            welcomeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));   
            
            Resources res = context.getResources();
            float radius = res.getDimension(R.dimen.shadow_radius);
            float dx = res.getDimension(R.dimen.shadow_width);
            float dy = res.getDimension(R.dimen.shadow_height);
            // Shadow radius and offsets are pixel values from dimension resources, drawn in opaque
            // black.
            welcomeTitle.setShadowLayer(radius, dx, dy, 0xFF000000);
            
            Button okButton = (Button)layout.findViewById(R.id.okButton);
            okButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Stores OK before dismissing, so a dismiss handler sees the final
						// selection.
						dialog.setDialogSelection(OK);
	                    dialog.dismiss();
	                }
				});
                       
            dialog.setContentView(layout);
            
            return dialog;
        }
        
        protected Typeface getTypeface(Context context, String fontFile) {        	
    		// Example: BPreplayBold.otf becomes the asset path fonts/BPreplayBold.otf.
    		return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
        }
	}
}

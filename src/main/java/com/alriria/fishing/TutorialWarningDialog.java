/*
 * Builds and holds a themed dialog that warns the player before the tutorial, and records which of
 * its two buttons closed it. Builder.create inflates the tutorial_warning layout and styles its
 * title with an asset font and a shadow. It wires each button to store its choice in the dialog
 * and then dismiss it. Callers read getDialogSelection after dismissal, and it stays CANCEL unless
 * a button was pressed.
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
 * Custom dialog class that displays the tutorial warning
 * which then lets the player chose to attempt the tutorial
 * or to skip directly to fishing
 */
public class TutorialWarningDialog extends Dialog {

	/**
	 * Selection codes stored in dialogSelection; the builder's two button listeners set
	 * TRY_TUTORIAL and SKIP_TUTORIAL, and nothing sets CANCEL explicitly.
	 */
	public static final int CANCEL = 0;
	public static final int TRY_TUTORIAL = 1;
	public static final int SKIP_TUTORIAL = 2;
	
    /**
     * Starts as CANCEL, so a dialog closed without pressing either button reports CANCEL.
     */
    private int dialogSelection = CANCEL;
    
    public TutorialWarningDialog(Context context) {
        super(context);
    }
    
    public TutorialWarningDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns the user selection when the display was dismissed
     * @return int = one of CANCEL, TRY_TUTORIAL, SKIP_TUTORIAL
     */
	public int getDialogSelection() {
		// Only meaningful once the dialog has been dismissed; before a button press it returns
		// CANCEL.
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
		 * Context used to inflate the layout, create the dialog and load resources and assets; it
		 * also becomes the owner when it is an Activity.
		 */
		private Context context;
		private View contentView;
		
        public Builder(Context context) {
        	this.context = context;
        }

        public TutorialWarningDialog create() {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent view, so the dialog is what places this view on screen
            // below.
            View layout = inflater.inflate(R.layout.tutorial_warning, null);        			            
        	
        	// Create
            final TutorialWarningDialog dialog = new TutorialWarningDialog(context, R.style.FishingDialog);
            
            // Only an Activity context can be set as the owner activity; any other context leaves
            // the owner unset.
            if (context instanceof Activity) {
            	Activity activity = (Activity) context;
            	dialog.setOwnerActivity(activity);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    
            TextView welcomeTitle = (TextView)layout.findViewById(R.id.welcomeTitle);
            // Loads fonts/BPreplayBold.otf from the app assets on every create call.
            welcomeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));   
            
            Resources res = context.getResources();
            float radius = res.getDimension(R.dimen.shadow_radius);
            float dx = res.getDimension(R.dimen.shadow_width);
            float dy = res.getDimension(R.dimen.shadow_height);
            // Shadow sizes come from dimension resources, which getDimension returns in pixels,
            // and the colour is opaque black (alpha FF).
            welcomeTitle.setShadowLayer(radius, dx, dy, 0xFF000000);
            
            Button tryTutorialButton = (Button)layout.findViewById(R.id.tryTutorialButton);
            tryTutorialButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The choice is stored before dismiss so that anything reacting to the
						// dismissal and reading getDialogSelection already sees TRY_TUTORIAL.
						dialog.setDialogSelection(TRY_TUTORIAL);
	                    dialog.dismiss();
	                }
				});
            
            Button skipTutorialButton = (Button)layout.findViewById(R.id.skipTutorialButton);
            skipTutorialButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        	// Same order as the other button: store SKIP_TUTORIAL first, then
                        	// dismiss.
                        	dialog.setDialogSelection(SKIP_TUTORIAL);
                            dialog.dismiss();
                        }
                    });
            
            dialog.setContentView(layout);
            
            return dialog;
        }
        
        protected Typeface getTypeface(Context context, String fontFile) {        	
    		// Prefixes the assets folder, e.g. BPreplayBold.otf is loaded from
    		// fonts/BPreplayBold.otf.
    		return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
        }
	}
}

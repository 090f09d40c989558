/*
 * Builds the end-of-game message dialog. Builder.create inflates the end_of_game_message layout
 * into a dialog with the FishingDialog style, and makes the context its owner when the context is
 * an Activity. It gives the title a font from assets and a black shadow sized by dimension
 * resources. Unlike the instruction dialogs, it records no selection, and its OK button only
 * dismisses it.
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

public class EndOfGameMessageDialog extends Dialog {

	public EndOfGameMessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public EndOfGameMessageDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

	    /**
	     * The name is resolved under the assets fonts folder, so "BPreplayBold.otf" loads
	     * "fonts/BPreplayBold.otf"; each call builds a new Typeface.
	     */
	    protected Typeface getTypeface(Context context, String typefaceName) {
	    	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }
	    		
		public EndOfGameMessageDialog create() {
			
	        LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        View contentView = inflater.inflate(R.layout.end_of_game_message, null);
			
	        // instantiate the dialog with the custom Theme
	        final EndOfGameMessageDialog dialog = new EndOfGameMessageDialog(context, R.style.FishingDialog);
	        
	        // Contexts that are not an Activity leave the dialog without an owner activity.
	        if (context instanceof Activity) {
	    		Activity activity = (Activity) context; 
	    		dialog.setOwnerActivity(activity);
	    	}
	        
	        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        
			// set the typeface for all the fonts.
			TextView title = ((TextView)contentView.findViewById(R.id.welcomeTitle));
			title.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			Resources res = context.getResources();
			// getDimension converts these dimension resources to pixels for the current display
			// before they are used as shadow radius and x/y offsets.
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float dx = res.getDimension(R.dimen.shadow_width);
			float dy = res.getDimension(R.dimen.shadow_height);
			
			// Set the shadow on the titles.
			title.setShadowLayer(shadowRadius, dx, dy, Color.BLACK);
			
			// Set up the OK button.
			Button okButton = ((Button)contentView.findViewById(R.id.okButton));
			okButton.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                	// There is no selection state to set, so OK only closes the dialog.
                	dialog.dismiss();
                }
            });
		
			dialog.setContentView(contentView);
			
			return dialog;
		}
	}

}

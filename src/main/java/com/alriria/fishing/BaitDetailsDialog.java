/*
 * A themed dialog that shows one bait's name, description and a prompt, and records whether the
 * user accepted or backed out. Builder.create inflates the layout and builds the dialog, whose
 * constructor fills the views from the Bait through init. It then wires OK and Cancel so that each
 * sets the canceled flag before dismissing, and the Back key acts like Cancel. The prompt depends
 * on the shop flag and on the bait's cost, where a negative cost means the bait is already owned.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.heyzap.sdk.R;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.help.TutorialController;

public class BaitDetailsDialog extends Dialog {

    private static final String FINISH_TEXT = "Finish";
    private static final String TRY_TEXT = "Try It";
    private static final String NEXT_TEXT = "Next";
    private static final String PREVIOUS_TEXT = "Previous";

    private static final int EXIT_MENU_ITEM = Menu.FIRST;
    
    private TutorialController tutorialController;
    private Button okButton;
    private View layout;
    private Bait bait;
    private TextView titleView;
    private TextView descriptionView;
    private TextView promptView;
    private Button cancelButton;

    /**
     * Starts false. OK sets it to false, while Cancel and Back set it to true; dialogCanceled()
     * exposes its current value.
     */
    private boolean dialogCanceled;
    /**
     * Chooses between the purchase wording with a price and the plain "select" wording.
     */
    private boolean isBaitShop;

    public static class Builder {
        
        private Context context;
        private View contentView;
        private Bait bait;
        private boolean isBaitShop;
        
        public Builder( Context context, Bait bait, boolean isBaitShop ) {
            this.context = context;
            this.bait = bait;
            this.isBaitShop = isBaitShop;
        }
        
        public BaitDetailsDialog create() {
            
            LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            
            // The layout is inflated with no parent, so the size of its XML root is not applied;
            // the explicit LayoutParams below supply width and height instead.
            View layout = inflater.inflate( R.layout.bait_details_dialog, null );
            // The constructor runs init, so the text views are already filled before the button
            // listeners are attached.
            final BaitDetailsDialog dialog = new BaitDetailsDialog( context, R.style.FishingDialog, layout, bait, isBaitShop );
            // An owner activity is set only when the context is an Activity; otherwise the owner
            // stays unset.
            if ( context instanceof Activity ) {
                dialog.setOwnerActivity( (Activity)context );
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( 
                    ViewGroup.LayoutParams.FILL_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT );
            dialog.addContentView( layout, layoutParams );
            
            Button okButton = (Button)layout.findViewById( R.id.okButton );
            // The flag is set before dismiss(), so anything that reacts to the dismissal already
            // sees the final value.
            okButton.setOnClickListener( new View.OnClickListener() {
                
                public void onClick( View v ) {
                    dialog.setDialogCanceled( false );
                    dialog.dismiss();
                }
            });

            Button cancelButton = (Button)layout.findViewById( R.id.cancelButton );
            cancelButton.setOnClickListener( new View.OnClickListener() {
                
                public void onClick( View v ) {
                    dialog.setDialogCanceled( true );
                    dialog.dismiss();
                }
            });
            
            dialog.setContentView(layout);
            
            return dialog; 
        }
    }
    
    /**
     * The fields are assigned before init runs because init reads the layout, the bait and
     * isBaitShop. The style argument chooses the dialog theme, and the other constructor uses the
     * default theme.
     */
    public BaitDetailsDialog( Context context, int style,
            View layout, Bait bait, boolean isBaitShop ) {

        super( context, style );
        
        this.layout = layout;
        this.bait = bait;
        this.isBaitShop = isBaitShop;
        
        init( context );
    }

    public BaitDetailsDialog( Context context, View layout, Bait bait, boolean isBaitShop ) {
        super(context);
        
        this.layout = layout;
        this.bait = bait;
        this.isBaitShop = isBaitShop;
        
        init( context );
    }
    
    /**
     * Views are looked up on the inflated layout rather than on the dialog, so this works before
     * any content view is set on the dialog.
     */
    private void init( Context context ) {
        
        titleView = (TextView)layout.findViewById( R.id.bait_name );
        descriptionView = (TextView)layout.findViewById( R.id.description );
        promptView = (TextView)layout.findViewById( R.id.prompt );
        cancelButton = (Button)layout.findViewById( R.id.cancelButton );
        okButton = (Button)layout.findViewById( R.id.okButton );
        
        int cost = 0;
        titleView.setText( bait.getName() );
        Typeface typeface = getTypeface( context,  "BPreplayBold.otf" );
        titleView.setTypeface( typeface );

        Resources r = context.getResources();
        float shadowRadius = r.getDimension( R.dimen.shadow_radius );
        float shadowWidth = r.getDimension( R.dimen.shadow_width );
        float shadowHeight = r.getDimension( R.dimen.shadow_height );
        // getDimension converts the dimension resources to pixels, giving the title a black drop
        // shadow.
        titleView.setShadowLayer( shadowRadius, shadowWidth, shadowHeight, Color.BLACK );

        descriptionView.setText( bait.getDescription() );
 
        // Cancel is made visible first, and only the "purchased" case below hides it.
        cancelButton.setVisibility( View.VISIBLE );
        if ( isBaitShop ) {
            cost = bait.getCost();
            // A negative cost is the mark BaitListArrayAdapter sets on owned bait. With a cost of
            // -1 the prompt reads "Purchased" and only OK remains.
            if ( cost < 0 ) {
                promptView.setText( "Purchased" );
                cancelButton.setVisibility( View.GONE );
            } else {
                // For example, a cost of 25 gives "Purchase this lure for $25?".
                promptView.setText( "Purchase this lure for $" + cost + "?" );
            }
        } else {
            // Outside the shop the cost is not read, and Cancel stays visible.
            promptView.setText( "Select this lure?" );
        }
        
    }
    
    protected Typeface getTypeface( Context ctx, String fontName ) {
        return Typeface.createFromAsset( ctx.getAssets(), "fonts/" + fontName );
    }
    
    public void setDialogCanceled( boolean dialogCanceled ) {
        this.dialogCanceled = dialogCanceled;
    }
    
    public boolean dialogCanceled() {
        return dialogCanceled;
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean consumed = false;
        
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            dialogCanceled = true;
            dismiss();
            consumed = true;
        } else {
            consumed = super.onKeyDown( keyCode, event );
        }
        
        return consumed;
    }
}

/*
 * A list row that shows a bait icon, a name and an optional price. Each setter looks up its child
 * view by id when it is called, so the setters work only once the row's children have been
 * inflated. BaitListArrayAdapter calls all three setters for every row it binds. The name and the
 * cost get a black drop shadow sized from dimension resources, and each gets a font loaded from
 * the assets "fonts/" folder.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyzap.sdk.R;

public class BaitSelectionListItemView extends RelativeLayout {

    private ImageView baitIcon;
    private TextView nameText;
    private TextView costText;
    
    /**
     * The context is kept so the setters can reach resources for the shadow sizes and assets for
     * the fonts.
     */
    private Context context;
    
    public BaitSelectionListItemView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        
        init( context );
    }

    public BaitSelectionListItemView( Context context, AttributeSet attrs ) {
        super(context, attrs);

        init( context );
    }

    public BaitSelectionListItemView( Context context ) {
        super(context);

        init( context );
    }

    private void init( Context context ) {
        this.context = context;
    }
    
    /**
     * Passing null clears the icon, which the adapter does when no drawable id is found.
     */
    public void setBaitImage( Drawable imageIcon ) {
        baitIcon = (ImageView)findViewById( R.id.baitIcon );
        baitIcon.setImageDrawable( imageIcon );
    }

    /**
     * The shadow and the bold font are applied again on every call, and the font file is loaded
     * from assets each time.
     */
    public void setBaitName( String name ) {
        nameText = (TextView)findViewById( R.id.baitName );
        nameText.setText( name );
        Resources r = context.getResources();
        float shadowRadius = r.getDimension( R.dimen.shadow_radius );
        float shadowWidth = r.getDimension( R.dimen.shadow_width );
        float shadowHeight = r.getDimension( R.dimen.shadow_height );
        nameText.setShadowLayer( shadowRadius, shadowWidth, shadowHeight, Color.BLACK );
        Typeface typeface = getTypeface( "BPreplayBold.otf" );
        nameText.setTypeface( typeface );
    }
    
    /**
     * Must not be null, because length() is called on it. An empty string hides the price with
     * GONE, so it takes no space. Any other text sets it back to VISIBLE, because a recycled row
     * may have been hidden before.
     */
    public void setBaitCost( String cost  ) {
        costText = (TextView)findViewById( R.id.baitCost );
        if ( cost.length() > 0 ) {
            costText.setVisibility( View.VISIBLE );
            costText.setText( cost );
            Resources r = context.getResources();
            float shadowRadius = r.getDimension( R.dimen.shadow_radius );
            float shadowWidth = r.getDimension( R.dimen.shadow_width );
            float shadowHeight = r.getDimension( R.dimen.shadow_height );
            costText.setShadowLayer( shadowRadius, shadowWidth, shadowHeight, Color.BLACK );
            // The price uses the regular-weight font, while the name uses the bold one.
            Typeface typeface = getTypeface( "BPreplay.otf" );
            costText.setTypeface( typeface );
        } else {
            costText.setVisibility( View.GONE );
        }
    }

    protected Typeface getTypeface( String fontName ) {
        return Typeface.createFromAsset( context.getAssets(), "fonts/" + fontName );
    }

}

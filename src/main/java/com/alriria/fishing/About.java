/*
 * Shows an about screen with a fixed image, headings styled in a bundled font, a version line and
 * four web links. onCreate fills everything from layout and string resources. One button opens the
 * license screen as a separate activity, and the other closes this screen with finish().
 */
package com.alriria.fishing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyzap.sdk.R;

public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        
        setContentView( R.layout.about );

        Resources r = getResources();
        ImageView alririaView = (ImageView)findViewById( R.id.alririaImage );
        alririaView.setImageResource( R.drawable.alriria_xsml );
        
        ImageView iconView = (ImageView)findViewById( R.id.iconImage );

        TextView appNameView = (TextView)findViewById( R.id.appNameText );
        appNameView.setTypeface( getTypeface( this, "BPreplayBold.otf" ) );
        
        // The label and version name are joined with one space; for example "Version" and "1.0"
        // give "Version 1.0".
        String versionText = r.getString(R.string.versionText);
        String versionName = r.getString( R.string.versionName );
        TextView versionView = (TextView)findViewById( R.id.version );
        versionView.setText( versionText + " " + versionName );
        
        TextView websiteView = (TextView)findViewById( R.id.websiteUrl );
        // Linkify scans the text the layout already holds and turns only web URLs into tappable
        // links; any other text stays plain.
        Linkify.addLinks( websiteView, Linkify.WEB_URLS );
        
        TextView danUrlView = (TextView)findViewById( R.id.danUrl );
        Linkify.addLinks( danUrlView, Linkify.WEB_URLS );

        TextView patUrlView = (TextView)findViewById( R.id.patUrl );
        Linkify.addLinks( patUrlView, Linkify.WEB_URLS );

        TextView freesoundUrlView = (TextView)findViewById( R.id.freesoundUrl );
        Linkify.addLinks( freesoundUrlView, Linkify.WEB_URLS );

        TextView artistsView = (TextView)findViewById( R.id.artistsText );
        artistsView.setTypeface( getTypeface( this, "BPreplayBold.otf" ) );

        TextView soundText = (TextView)findViewById( R.id.soundText );
        soundText.setTypeface( getTypeface( this, "BPreplayBold.otf" ) );
        
        Button viewLicenseButton = (Button)findViewById( R.id.viewLicenseButton );
        // The click starts a separate activity, so this screen stays on the back stack and the
        // user returns to it after closing the license.
        viewLicenseButton.setOnClickListener( new View.OnClickListener() {
        
            public void onClick( View v ) {
                displayLicenseAgreement();
            }
        
        });
        
        Button doneButton = (Button)findViewById( R.id.doneButton );
        doneButton.setOnClickListener( new View.OnClickListener() {
        
            public void onClick( View v ) {
                // finish() closes this activity and returns to whichever activity started it.
                finish(); 
            }
        
        });
        
    }

    protected void displayLicenseAgreement() {
        Intent intent = new Intent( this, LicenseAgreement.class );
        startActivity( intent );
    }

    /**
     * The font name is looked up under the assets "fonts/" folder; for example "BPreplayBold.otf"
     * resolves to fonts/BPreplayBold.otf. Each call creates a new Typeface, so onCreate loads the
     * same file three times.
     */
    protected Typeface getTypeface( Context ctx, String fontName ) {
        return Typeface.createFromAsset( ctx.getAssets(), "fonts/" + fontName );
    }
}

package com.alriria.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heyzap.sdk.R;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.help.TutorialPage;
import com.alriria.util.TiltSensorView;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one tutorial page at a time, taking its content and position from the TutorialController.
 * The supplied layout must contain every view looked up in init.
 */
public class HelpDialog extends Dialog {
    private static final String LOG_TAG = "HelpDialog";
    private static final int EXIT_MENU_ITEM = 1;
    private static final String DRAWABLE_TYPE_NAME = "drawable";
    private static final String PREVIOUS_TEXT = "Previous";
    private static final String NEXT_TEXT = "Next";
    private static final String FINISH_TEXT = "Finish";
    private static final String TRY_TEXT = "Try It";
    private static final String CALIBRATE_TEXT = "Calibrate Sensors";

    private TutorialController tutorialController;
    /**
     * text view that displays the title bar for this dialog
     */
    private TextView titleView;
    private View layout;
    private View imageLayout;
    private View afterImageLayout;
    private View tiltMeterLayout;
    private TextView messageView;
    private TextView afterImageTextView;
    private Button tryButton;
    private Button previousButton;
    private Button nextButton;
    private TiltSensorView tiltSensorView;

    /**
     * init runs inside the constructor, so the layout must be inflated before the dialog is built.
     */
    public HelpDialog(Context context, int theme, View layout, TutorialController tutorialController) {
        super(context, theme);
        this.tutorialController = tutorialController;
        this.layout = layout;
        init(context);
    }

    public HelpDialog(Context context, View layout, TutorialController tutorialController) {
        super(context);
        this.tutorialController = tutorialController;
        this.layout = layout;
        init(context);
    }

    /**
     * The image, after-image text and tilt meter sections start hidden, and setDialogData shows
     * them per page. tiltSensorView may be absent, so each use of it checks for null.
     */
    private void init(Context context) {
        titleView = (TextView) layout.findViewById(R.id.dialog_title);

        imageLayout = layout.findViewById(R.id.help_image_layout);
        afterImageLayout = layout.findViewById(R.id.after_image_layout);
        tiltMeterLayout = layout.findViewById(R.id.help_tilt_meter_layout);
        tiltSensorView = (TiltSensorView) layout.findViewById(R.id.tiltSensorView);
        Log.i(LOG_TAG, "tileSensorView: " + tiltSensorView);
        imageLayout.setVisibility(View.GONE);
        afterImageLayout.setVisibility(View.GONE);
        tiltMeterLayout.setVisibility(View.GONE);
        Resources resources = context.getResources();
        float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
        float shadowWidth = resources.getDimension(R.dimen.shadow_width);
        float shadowHeight = resources.getDimension(R.dimen.shadow_height);

        titleView.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

        messageView = (TextView) layout.findViewById(R.id.message);
        imageView = (ImageView) layout.findViewById(R.id.helpImage);
        afterImageTextView = (TextView)
                layout.findViewById(R.id.afterImageMessage);
        tryButton = (Button) layout.findViewById(R.id.tryButton);
        previousButton = (Button) layout.findViewById(R.id.previousButton);
        nextButton = (Button) layout.findViewById(R.id.nextButton);

    }
    /**
     * Returns the Typeface object loaded from the fonts asset folder
     * @param context The context whose assets hold the font
     * @param typefaceName Name of the type face to use such as "BPreplayBold.otf"
     * @return The Typeface object for this name
     */
    protected Typeface getTypeface(Context context, String typefaceName) {
        // The font must sit under assets/fonts/, as in the FishingDialog builder.
        AssetManager manager = context.getAssets();
        return Typeface.createFromAsset(manager, "fonts/" + typefaceName);
    }

    /**
     * Returns the resource id of the named drawable resource
     * @param resourceFilename Name of the drawable file with or without its extension
     * @return Resource id of the drawable with this name, 0 if it was not found or -1 if the name is empty
     */
    public int getDrawableResourceId(String resourceFilename) {
        return getResourceId(DRAWABLE_TYPE_NAME, resourceFilename);
    }

    /**
     * Returns the resource id for the named resource
     * @param resourceType Type of resource such as "drawable" or "string"
     * @param resourceFilename Name of the filename for the resource
     * @return Resource id of named resource, 0 if it was not found or -1 if the name is empty
     */
    public int getResourceId(String resourceType, String resourceFilename) {
        Context context = getContext();
        return getResourceId(context, context.getPackageName(), resourceType, resourceFilename);
    }

    /**
     * Returns the resource id for the named resource
     * @param context Context whose resources are searched
     * @param packageName Package name
     * @param resourceType Type of resource such as "drawable" or "string"
     * @param resourceFilename Name of the filename for the resource
     * @return Resource id of named resource, 0 if it was not found or -1 if the name is empty
     */
    public static int getResourceId(
            Context context, String packageName, String resourceType, String resourceFilename) {
        // Only the bare name is looked up; for example "images/help_cast.png" becomes "help_cast".
        // A name that is empty once reduced gives -1 without a lookup; a lookup that finds nothing
        // gives 0.
        Resources resources = context.getResources();
        String basename = Util.removeFilePath(resourceFilename);
        basename = Util.removeFileExtension(basename);
        int resourceId = -1;
        if (basename.length() > 0) {
            resourceId = resources.getIdentifier(basename, resourceType, packageName);
        }
        return resourceId;
    }

    /**
     * Loads a bitmap resource of the given name
     * The resource stream is closed after decoding
     * @param context Android context to retrieve the resource of this image
     * @param resourceId Id of resource
     * @return Bitmap of the resource or null if it fails to decode
     */
    static Bitmap loadBitmapResource(Context context, int resourceId) {
        Resources resources = context.getResources();

        // The stream is closed in finally, so it is released even when decoding throws.
        InputStream is = resources.openRawResource(resourceId);
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            // Guaranteed to be executed
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Applies one page to the views. Every section is set on each call, so moving between pages
     * leaves no state from the previous page.
     */
    protected void setDialogData(TutorialPage page) {
        titleView.setText(page.getTitle());
        messageView.setText(page.getText());
        if (tiltSensorView != null) {
            // Hook detection is switched off first, so it is on only for pages that show the tilt
            // meter and ask for it.
            tiltSensorView.setHookDetection(false);
        }
        String imageFile = page.getImageFile();

        if (imageFile != null && imageFile.length() > 0) {
            // Hidden until this page's image loads, so no earlier page's picture stays on show.
            imageLayout.setVisibility(View.GONE);
            int resid = getDrawableResourceId(imageFile);
            // getIdentifier returns 0 when no such drawable exists
            if (resid > 0) {
                Bitmap imageBitmap = loadBitmapResource(getContext(), resid);
                if (imageBitmap != null) {
                    imageView.setImageBitmap(imageBitmap);
                    imageLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            imageLayout.setVisibility(View.GONE);
        }

        String afterImageText = page.getAfterImageText();
        if (afterImageText != null && afterImageText.length() > 0) {
            afterImageTextView.setText(afterImageText);
            afterImageLayout.setVisibility(View.VISIBLE);
        } else {
            afterImageLayout.setVisibility(View.GONE);
        }

        if (page.isTiltMeterVisible()) {
            if (page.isHookDetectionOn() && tiltSensorView != null) {
                tiltSensorView.setHookDetection(true);
            }
            tiltMeterLayout.setVisibility(View.VISIBLE);
        } else {
            tiltMeterLayout.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the other buttons do not shift
        // between pages. A page with a state always gets "Try It"; otherwise the button appears
        // only as the calibration button.
        if (page.getState() == null) {
            if (!page.isCalibrationButtonVisible()) {
                Log.i("Help Dialog", "Remove try button");
                tryButton.setVisibility(View.INVISIBLE);
            } else {
                Log.i("Help Dialog", "Add calibrate button");
                tryButton.setText(CALIBRATE_TEXT);
                tryButton.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i("Help Dialog", "Add try button");
            tryButton.setText(TRY_TEXT);
            tryButton.setVisibility(View.VISIBLE);
        }

        // This flag is what the Next click handler tests: on the last page the button reads
        // "Finish" and closes the tutorial instead of advancing.
        if (tutorialController.onLastPage()) {
            nextButton.setText(FINISH_TEXT);
            onLastPage = true;
        } else {
            nextButton.setText(NEXT_TEXT);
            onLastPage = false;
        }
        if (tutorialController.onFirstPage()) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        layout.invalidate();

    }

    private boolean onLastPage = false;

    public boolean isOnLastPage() {
        return onLastPage;
    }

    /**
     * The controller moves first, then the views are refreshed from the page it returns.
     */
    protected void onPrevious() {
        TutorialPage page = tutorialController.previousPage();
        setDialogData(page);
    }

    protected void onNext() {
        TutorialPage page = tutorialController.nextPage();
        setDialogData(page);
    }

    /**
     * Returns whether the caller should dismiss the dialog. On a calibration page it asks for
     * confirmation and stays open; the calibration screen starts only if the player confirms.
     */
    protected boolean onTry() {
        boolean dismiss = true;
        TutorialPage page = tutorialController.getCurrentTutorialPage();
        if (page.isCalibrationButtonVisible()) {
            Util.confirmMessage(getContext(), "Open Calibration Screen?",
                    "Please note that you do not need to open the calibration screen if your tilt sensor is working properly."
                    , new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    displayCalibrationScreen();
                }
            });
            dismiss = false;
        }
        return dismiss;
    }

    private void displayCalibrationScreen() {
        Context context = getContext();
        Intent i = new Intent(context, SensorCalibrationScreen.class);
        context.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

            // set title
            alertDialogBuilder.setTitle("Confirm");
            // set dialog message
            alertDialogBuilder
                    .setMessage("Exit the tutorial?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            closeTutorial();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    protected void closeTutorial() {
        // The flag is set before dismissing, so anything that reads getCloseTutorial after the
        // dismissal sees true. Closing through the try button does not set it.
        tutorialController.setCloseTutorial(true);
        dismiss();
    }

    public boolean getCloseTutorial() {
        return tutorialController.getCloseTutorial();
    }

    /**
     * Builder class for this custom help dialog
     */
    public static class Builder {
        private Context context;
        private TutorialController tutorialController;
        private String previousButtonText = PREVIOUS_TEXT;
        private String nextButtonText = NEXT_TEXT;
        private String tryButtonText = TRY_TEXT;
        private View contentView;

        /**
         * Constructor for builder class
         *
         * @param context The context for this dialog
         */
        public Builder(Context context, TutorialController tutorialController) {
            this.context = context;
            this.tutorialController = tutorialController;
        }

        /**
         * Sets a content view for this dialog
         *
         * @param view Content view for this dialog
         * @return Builder object for method chaining
         */
        public HelpDialog.Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Creates a help dialog with the arguments
         *
         * @return The help dialog
         */
        public HelpDialog create() {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated before the dialog exists, because the dialog's constructor
            // looks up its views immediately.
            View layout = inflater.inflate(R.layout.help_dialog, null);
            final HelpDialog dialog = new HelpDialog(context, R.style.FishingDialog,
                    layout, tutorialController);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                dialog.setOwnerActivity(activity);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, params);

            Button previousButton = (Button) layout.findViewById(R.id.previousButton);
            previousButton.setText(previousButtonText);
            previousButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dialog.onPrevious();
                }
            });

            Button nextButton = (Button) layout.findViewById(R.id.nextButton);
            nextButton.setText(nextButtonText);
            nextButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // On the last page Next ends the tutorial with the close flag set; otherwise
                    // it advances one page.
                    if (dialog.isOnLastPage()) {
                        dialog.closeTutorial();
                    } else {
                        dialog.onNext();
                    }
                }
            });

            Button tryButton = (Button) layout.findViewById(R.id.tryButton);
            tryButton.setText(tryButtonText);
            tryButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog closes only when onTry allows it; a calibration prompt keeps it
                    // open.
                    if (dialog.onTry()) {
                        dialog.dismiss();
                    }
                }
            });
            // The page's own labels are set after the builder's, so they are the ones shown.
            TutorialPage page = tutorialController.getCurrentTutorialPage();
            dialog.setDialogData(page);


            if (contentView != null) {
                ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.dialog_content);
                linearLayout.removeAllViews();
                linearLayout.addView(contentView, contentParams);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
    /**
     * These forward tilt events to the tilt meter and do nothing when the layout has no
     * TiltSensorView.
     */
    public void setTiltAngle(int tiltPitch) {
        if (tiltSensorView != null) {
            tiltSensorView.setAngle(tiltPitch);
        }
    }
    public void onPull() {
        if (tiltSensorView != null) {
            tiltSensorView.onPull();
        }        
    }
    public void onPullStart() {
        if (tiltSensorView != null) {
            tiltSensorView.onPullStart();
        }        
    }

    private ImageView imageView;

}

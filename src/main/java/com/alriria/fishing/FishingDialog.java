package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heyzap.sdk.R;

/**
 * A dialog that records which of its buttons closed it, so the code that shows it can read
 * getDialogSelection() once it is dismissed.
 */
public class FishingDialog extends Dialog {
    static public final int CONTINUE = 0;
    static public final int BAIT_SHOP = 1;
    static public final int QUIT = 2;

    /**
     * Starts as QUIT, so a dismissal that comes from no button, such as the back key, reads as
     * QUIT. Only button1 and the bait shop button change it.
     */
    private int dialogSelection = QUIT;

    public FishingDialog(Context context, int theme) {
        super(context, theme);
    }

    public FishingDialog(Context context) {
        super(context);
    }

    public int getDialogSelection() {
        return dialogSelection;
    }

    public void setDialogSelection(int dialogSelection) {
        this.dialogSelection = dialogSelection;
    }

    /**
     * Starts the BaitShop activity from the dialog's context. It neither dismisses the dialog nor
     * changes the selection.
     */
    protected void displayBaitShopDialog() {
        Context context = getContext();
        Intent intent = new Intent(context, BaitShop.class);
        context.startActivity(intent);
    }

    /**
     * Starts SaveGameScreen on top while this dialog stays open, and leaves the selection
     * unchanged.
     */
    protected void displaySaveGameDialog() {
        Context context = getContext();
        Intent intent = new Intent(context, SaveGameScreen.class);
        context.startActivity(intent);
    }
    /**
     * Builder class for this custom fishing dialog
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String earned;
        private String totalEarned;
        private String button1Text;
        /**
         * These labels are fixed and have no setters. They are applied only when the layout
         * contains the matching button.
         */
        private String baitShopText = "Buy Bait";
        private String saveGameText = "Save Game";
        private String button2Text;
        OnClickListener button1Listener;
        private OnClickListener baitShopButtonListener;
        OnClickListener button2Listener;
        private View contentView;

        /**
         * Constructor for builder class
         * @param context The context for this dialog
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the message string for this dialog
         * @param message Message string
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the message text for this dialog
         * @param message Id of message string in resource file
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setMessage(int message) {
            // getText returns a CharSequence. The cast holds only for a plain string resource; a
            // string with styling markup comes back as a non-String and the cast throws.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Sets the earned text for this dialog
         * @param earned Earned text
         * @return Builder object for method chaining
         */
        public Builder setEarned(String earned) {
            this.earned = earned;
            return this;
        }

        /**
         * Sets the total earned text for this dialog
         * @param totalEarned Total earned text
         * @return Builder object for method chaining
         */
        public Builder setTotalEarned(String totalEarned) {
            this.totalEarned = totalEarned;
            return this;
        }

        /**
         * Sets the dialog title string for this dialog
         * @param message Title string
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setTitle(String message) {
            title = message;
            return this;
        }

        /**
         * Sets the dialog title string for this dialog
         * @param message Resource id of title string message
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setTitle(int message) {
            title = (String) context.getText(message);
            return this;
        }

        /**
         * Sets a content view for this dialog
         * If this method is used, other settings such as Message and Earned have no effect
         * @param view Content view for this dialog
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setContentView(View view) {
            // When set, this replaces every child of dialog_content, so message, earned and total
            // earned are never shown.
            this.contentView = view;
            return this;
        }

        /**
         * Sets the text of the first button of this dialog
         * @param buttonText String for text of the button
         * @param buttonListener Click listener to attach to the button
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setButton1(String buttonText, OnClickListener buttonListener) {
            // The button is shown only when its text is non-null. With text but a null listener it
            // is visible, but a click neither records a selection nor dismisses.
            this.button1Listener = buttonListener;
            this.button1Text = buttonText;
            return this;
        }

        /**
         * Sets the text of the first button of this dialog
         * @param buttonText String id in resources for text of the button
         * @param buttonListener Click listener to attach to the button
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setButton1(int buttonText, OnClickListener buttonListener) {
            this.button1Listener = buttonListener;
            this.button1Text = (String) context.getText(buttonText);
            return this;
        }

        /**
         * Sets the text of the second button of this dialog
         * @param buttonText String for text of the button
         * @param buttonListener Click listener to attach to the button
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setButton2(String buttonText, OnClickListener buttonListener) {
            this.button2Listener = buttonListener;
            this.button2Text = buttonText;
            return this;
        }

        /**
         * Sets the text of the second button of this dialog
         * @param buttonText String id in resources for text of the button
         * @param buttonListener Click listener to attach to the button
         * @return Builder object for method chaining
         */
        public FishingDialog.Builder setButton2(int buttonText, OnClickListener buttonListener) {
            this.button2Listener = buttonListener;
            this.button2Text = (String) context.getText(buttonText);
            return this;
        }

        /**
         * Returns the Typeface object loaded from the fonts asset folder
         * @param context The context whose assets hold the font
         * @param typefaceName Name of the type face to use such as "BPreplayBold.otf"
         * @return The Typeface object for this name
         */
        protected Typeface getTypeface(Context context, String typefaceName) {
            AssetManager manager = context.getAssets();
            // The font must sit under assets/fonts/; for example "BPreplayBold.otf" loads from
            // "fonts/BPreplayBold.otf".
            return Typeface.createFromAsset(manager, "fonts/" + typefaceName);
        }
        /**
         * Creates a fishing dialog with the arguments
         * @return The fishing dialog
         */
        public FishingDialog create() {
            // Shows only the strings that were set: a button or text field whose value is null is
            // hidden with GONE, while an empty string is still shown.
            LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final FishingDialog dialog = new FishingDialog(context, R.style.FishingDialog);
            // The owner activity is set only when the builder was given an Activity; any other
            // context leaves the dialog without one.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                dialog.setOwnerActivity(activity);
            }
            // With a null root the XML root's layout params are dropped, so width and height are
            // given explicitly below.
            View layout = inflater.inflate(R.layout.fishing_dialog, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout,params);
            TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
            // The title font and shadow are applied here on every create, not taken from the
            // layout.
            Typeface typeface = getTypeface(context, "BPreplayBold.otf");
            dialogTitle.setTypeface(typeface);
            Resources resources = context.getResources();

            float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
            float shadowWidth = resources.getDimension(R.dimen.shadow_width);
            float shadowHeight = resources.getDimension(R.dimen.shadow_height);

            dialogTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

            Button button1 = (Button) layout.findViewById(R.id.button1);
            if (button1Text != null) {
                button1.setText(button1Text);
                // The selection is set before the listener runs, so the listener can already read
                // CONTINUE from the dialog. The dismissal comes after it returns.
                if (button1Listener != null) {
                    button1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.setDialogSelection(CONTINUE);
                            button1Listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                button1.setVisibility(View.GONE);
            }

            Button baitShopButton = (Button) layout.findViewById(R.id.baitShopButton);
            // The bait shop and save game buttons are optional in the layout. When the layout has
            // them, they always get these fixed labels and handlers.
            if (baitShopButton != null) {
                baitShopButton.setText(baitShopText);
                // There is no caller listener here; whoever shows the dialog learns of this choice
                // only by reading BAIT_SHOP after dismissal.
                baitShopButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.setDialogSelection(BAIT_SHOP);
                        dialog.dismiss();
                    }
                });
            }

            Button saveGameButton = (Button) layout.findViewById(R.id.saveGameButton);
            if (saveGameButton != null) {
                saveGameButton.setText(saveGameText);
                // This keeps the dialog open, so the player returns to it after the save screen.
                saveGameButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.displaySaveGameDialog();
                    }
                });
            }

            Button button2 = (Button) layout.findViewById(R.id.button2);
            if (button2Text != null) {
                button2.setText(button2Text);
                if (button2Listener != null) {
                    button2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // QUIT is set explicitly, so this button reports QUIT even after an
                            // earlier selection was stored.
                            dialog.setDialogSelection(QUIT);
                            button2Listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                button2.setVisibility(View.GONE);
            }

            if (contentView != null) {
                ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.dialog_content);
                // The placeholder views are removed first, so the content view is the only child,
                // sized to wrap its content.
                linearLayout.removeAllViews();
                linearLayout.addView(contentView, contentParams);
            } else {
                TextView messageView = (TextView) layout.findViewById(R.id.message);
                TextView earnedView = (TextView) layout.findViewById(R.id.earned);
                TextView totalEarnedView = (TextView) layout.findViewById(R.id.totalEarned);
                // Each text view is hidden when its value is null, so no placeholder text from the
                // layout shows.
                if (message != null) {
                    messageView.setText(message);
                } else {
                    messageView.setVisibility(View.GONE);
                }
                if (earned != null) {
                    earnedView.setText(earned);
                } else {
                    earnedView.setVisibility(View.GONE);
                }
                if (totalEarned != null) {
                    totalEarnedView.setText(totalEarned);
                } else {
                    totalEarnedView.setVisibility(View.GONE);
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

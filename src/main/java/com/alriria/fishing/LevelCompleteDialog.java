/*
 * Builds the end-of-level dialog and records which button the player pressed. Builder.create
 * inflates the layout, fills in the level message, the money earned and the cost to travel on, and
 * compares costToAdvance with totalEarned to choose which message and buttons appear. Each button
 * handler stores a selection constant in the dialog and then dismisses it. The caller reads
 * getDialogSelection afterwards to decide whether to move on or end the game.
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

public class LevelCompleteDialog extends Dialog {

	/**
	 * Selection codes stored by the button handlers; NEXT_LOCATION is set only when the
	 * next-location button is both visible and pressed.
	 */
	public static final int NEXT_LOCATION = 0;
	public static final int CONFIRM_END_GAME = 1;
	public static final int END_GAME = 2;
	
	/**
	 * Stays CONFIRM_END_GAME unless a button handler overwrites it, so closing the dialog any
	 * other way reads back as CONFIRM_END_GAME.
	 */
	private int dialogSelection = CONFIRM_END_GAME;
	
	public LevelCompleteDialog(Context context, int theme) {
		super(context, theme);
	}

	public LevelCompleteDialog(Context context) {
		super(context);
	}

	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}

	/**
	 * Builder class for constructing a level complete dialog.
	 *
	 */
	public static class Builder {

		private Context context;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}


		/**
		 * Loads a font file from the assets "fonts/" folder and builds a new Typeface on every
		 * call; it is protected so a subclass can supply a different font.
		 */
		protected Typeface getTypeface(Context c, String typefaceName) {
			return Typeface.createFromAsset(c.getAssets(), "fonts/" + typefaceName);
		}

		/**
		 * Worked cases: with cost 0 the game is finished, so the cost line and next button are
		 * hidden. With cost 500 and earned 300, a red "not enough money" line shows and the next
		 * button is hidden. With cost 500 and earned 800, the message is hidden and the next
		 * button shows.
		 */
		public LevelCompleteDialog create(final String levelEndMessage, final int totalEarned, final int costToAdvance) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			View layout = inflater.inflate(R.layout.level_complete_dialog, null);
			final LevelCompleteDialog dialog = new LevelCompleteDialog(context, R.style.FishingDialog);

			// The owner activity is set only when the context really is an Activity, so a
			// non-activity context still builds a dialog without an owner.
			if (context instanceof Activity) {
				Activity a = (Activity)context;
				dialog.setOwnerActivity(a);
			}

			ViewGroup.LayoutParams params = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(layout, params);

			TextView levelEndMessageText = (TextView) layout.findViewById(R.id.levelEndMessage);
			
			levelEndMessageText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			levelEndMessageText.setText(levelEndMessage);

			Resources r = context.getResources();
			float radius = r.getDimension(R.dimen.shadow_radius);
			float dx = r.getDimension(R.dimen.shadow_width);
			float dy = r.getDimension(R.dimen.shadow_height);
			// The shadow radius and offsets come from dimension resources, so they scale with
			// screen density rather than being fixed pixel values.
			levelEndMessageText.setShadowLayer(radius, dx, dy, Color.BLACK);
			
			TextView earnedText = (TextView) layout.findViewById(R.id.earned);
			earnedText.setText("$" + totalEarned);
					
			TextView costToAdvanceText = (TextView) layout.findViewById(R.id.costToAdvanceText);
			// A zero or negative cost means there is no next location, so the cost line is removed
			// from the layout instead of showing "$0".
			if(costToAdvance > 0) {
				costToAdvanceText.setText("It costs $" + costToAdvance + " to travel to the next location.");
			} else {
				costToAdvanceText.setVisibility(View.GONE);
			}
						
			TextView messageText = (TextView) layout.findViewById(R.id.message);
			
			if(costToAdvance <= 0) {
				messageText.setText("Congratulations! You have finished the game!");
			} else if(costToAdvance > totalEarned) {
				messageText.setText("You don't have enough money to advance!");
				messageText.setTextColor(Color.RED);
			} else {
				messageText.setVisibility(View.GONE);
			}
			
			Button nextLocationButton = (Button) layout
			.findViewById(R.id.nextLocationButton);
			
			// The same two-part test is repeated in the end-game handler, and the two must agree:
			// whenever the next button is hidden, ending the game is final (END_GAME) rather than
			// something to confirm.
			if(costToAdvance > totalEarned || costToAdvance <= 0) {
				nextLocationButton.setVisibility(View.GONE);
			}
			
			nextLocationButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.setDialogSelection(NEXT_LOCATION);
					dialog.dismiss();
				}
			});

			Button endGameButton = (Button) layout
			.findViewById(R.id.endGameButton);
			endGameButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Uses the final copies of costToAdvance and totalEarned captured when create
					// was called; later changes to the player's money do not affect this choice.
					if(costToAdvance > totalEarned || costToAdvance <= 0) {
						dialog.setDialogSelection(END_GAME);						
					} else {			
						dialog.setDialogSelection(CONFIRM_END_GAME);
					}
					dialog.dismiss();
				}
			});


			dialog.setContentView(layout);
			return dialog;
		}


	}
}

/*
 * Row view for the saved-game list; each setter looks up its child TextView by id on every call
 * and sets its text, so the inflated row layout must contain both saveGameNameText and
 * saveGameLevelText.
 */
package com.alriria.fishing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyzap.sdk.R;

public class SaveGameListItemView extends RelativeLayout {

	public SaveGameListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SaveGameListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public SaveGameListItemView(Context context) {
		super(context);
	}

	/**
	 * A missing saveGameNameText child would make findViewById return null and setText throw.
	 */
	public void setSavedGameName(String name) {
		TextView nameText = (TextView) findViewById(R.id.saveGameNameText);		
		nameText.setText(name);
	}

	public void setGameLevel(String level) {
		TextView levelText = (TextView) findViewById(R.id.saveGameLevelText);
		levelText.setText(level);
	}
	
}

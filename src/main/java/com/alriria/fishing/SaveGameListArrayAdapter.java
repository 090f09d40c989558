package com.alriria.fishing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.heyzap.sdk.R;

import java.util.List;

/**
 * List adapter for a list of SavedGameData objects. The standard SaveGameData SaveGameListItemView
 * row layout is used if a row view is not passed into the getView() method.
 */
public class SaveGameListArrayAdapter extends ArrayAdapter<SaveGameData> {

	private static final String LOG_TAG = "SaveGameListArrayAdapter";

	public SaveGameListArrayAdapter(Context context, int textViewResourceId,
			List<SaveGameData> saveGameData) {
		super(context, textViewResourceId, R.id.saveGameNameText, saveGameData);
	}

	public SaveGameListArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId, R.id.saveGameNameText);
	}

	public SaveGameListArrayAdapter(Context context,
			List<SaveGameData> saveGameData) {
		super(context, R.id.saveGameNameText, saveGameData);
	}

	public SaveGameListArrayAdapter(Context context) {
		super(context, R.id.saveGameNameText);
	}

	/**
	 * Method identifies which layout resource will require a view instance for a row
	 * 
	 * @return the row layout resource id
	 */
	protected int getItemViewLayoutId() {
		return R.layout.save_game_list_item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		SaveGameListItemView saveGameItemView = null;
		
		// Check if there is a supplied row view
		if ((convertView == null) || !(convertView instanceof SaveGameListItemView)) {
			// We need to supply the SaveGameListItemView row view
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			saveGameItemView = (SaveGameListItemView) inflater.inflate(getItemViewLayoutId(), null);
		} else {
			saveGameItemView = (SaveGameListItemView) convertView;
		}
	
		SaveGameData saveGame = getItem(position);
		
		// A null item gives a blank row instead of a crash. Otherwise the second line reads like
		// "<levelName> - Round 3".
		if(saveGame != null) {		
			saveGameItemView.setSavedGameName(saveGame.getSaveGameName());		
			saveGameItemView.setGameLevel(saveGame.getLevelName() + " - Round " + saveGame.getRound());
		} else {		
			saveGameItemView.setSavedGameName("");
			saveGameItemView.setGameLevel("");
		}
			
		return saveGameItemView;
	}

	
	 @Override
	    public long getItemId(int position)
	    {
	        return super.getItemId(position);
	    }
}

/*
 * Lists the player's saved games, newest first, and lets the player load, rename or delete them.
 * onCreate loads every save through Util, sorts it and hands the same list to the adapter, so
 * changes to saveGameList followed by notifyDataSetChanged show up in the view. Tapping a row
 * leads through loadGame to a confirmation that replaces the current game with the loaded one,
 * returns RESULT_OK and closes the screen. A long press opens a context menu whose rename and
 * delete actions each ask the player through Util dialogs before acting.
 */
package com.alriria.fishing;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.heyzap.sdk.R;
import com.alriria.util.OnTextEntryConfirm;
import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class LoadGameScreen extends ListActivity {

	private final static String LOG_TAG = "SaveGameList";		       
	/**
	 * Saves whose level is above this value are refused in onListItemClick instead of being
	 * loaded.
	 */
	private final static int MAX_LEVEL = 10;
	
	private final static int DELETE_GAME_MENU_ITEM = Menu.FIRST + 1;
	private final static int RENAME_MENU_ITEM = Menu.FIRST;
	private final static int HELP_MENU_ITEM = Menu.FIRST;
	/**
	 * Item ids for the context menu; they only need to differ from each other because context and
	 * options selections arrive in separate handlers.
	 */
	private final static int RENAME = 1;
	private final static int DELETE_GAME = 2;
	private final static int HELP = 3;

	protected Context context;
	protected ListView listView;
	/**
	 * Position of the long-pressed row, written in onContextItemSelected and read again by the
	 * delete confirmation when it runs later; -1 until a context item is chosen.
	 */
	protected int itemSelected = -1;
	protected boolean loadSuccess = false;

	// Store all save game data
	ArrayList<SaveGameData> saveGameList;
	private SaveGameListArrayAdapter saveGameListAdapter;
	
	/**
	 * Called when the activity is first created
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		this.setContentView(R.layout.load_game_screen);

		// SaveGameDataComparator orders by timestamp in descending order, so the most recently
		// saved game ends up at index 0.
		saveGameList = Util.loadAllGames(this);
		// Sort by time stamp, most recent first
		Collections.sort(saveGameList, new SaveGameDataComparator()); 

		
		// The adapter is given this same list instance, so list positions, adapter positions and
		// saveGameList indexes all match.
		saveGameListAdapter = new SaveGameListArrayAdapter(this, saveGameList);		        	
		setListAdapter(saveGameListAdapter);

		listView = getListView();
		// A null divider removes the separator lines between rows.
		listView.setDivider(null);
		
		// Register for the context menu
		registerForContextMenu(listView);
		
	}

	

	/**
	 * Called when a fully- or partially-obscured activity regains focus, or
	 * when a newly-launched activity is resumed
	 */
	protected void onResume() {
		super.onResume();


	}

	/**
	 * Called when a new activity is being launched to potentially restore the
	 * state of any holding activities of the UI.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called when the current activity is partially obscured, but still visible
	 */
	protected void onPause() {
		super.onPause(); // Always call the superclass method first
	}

	/**
	 * Called when the current activity is no longer visible
	 */
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called immediately before the activity is destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy(); // Always call the superclass method first
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(getString(R.string.save_game_options_name));

		menu.add(0, RENAME, 0, getString(R.string.rename));
		menu.add(0, DELETE_GAME, 0, getString(R.string.delete_game));
		
	}

	public boolean onContextItemSelected(final MenuItem item) {
		boolean result = false;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// The context menu position is used directly as an index into saveGameList, which holds
		// because the adapter is backed by that list.
		itemSelected = menuInfo.position;

		super.onContextItemSelected(item);

		switch (item.getItemId()) {
		case RENAME: {
			final SaveGameData saveGameData = saveGameList.get(itemSelected);
			final String saveGameName = saveGameData.getSaveGameName();
			
			// The current name is passed in as the default text, and renaming only happens in the
			// callback once the player confirms an entry.
			Util.displayTextRequestDialog(this, "Rename Game", 
					"Enter a new name for the game:", saveGameName,
					new OnTextEntryConfirm() {
						public void onTextEntryConfirm(String textEntry) {
							// The list view, adapter and context are passed so that Util can carry
							// out the rename and refresh the row.
							Util.renameGame(saveGameName, textEntry, saveGameData, 
									listView, 
									saveGameListAdapter, context);
						}

					});
			
			result = true;
			break;
		}
			
		case DELETE_GAME: {
			SaveGameData saveGameData = saveGameList.get(itemSelected);
			final String saveGameName = saveGameData.getSaveGameName();
			
			Util.confirmMessage(this, "Confirm Delete", 
					"Are you sure you want to delete " + saveGameName + "?",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Util.deleteGame(saveGameName, context);
							
							Util.displayToast(context, saveGameName + " has been deleted.");
							// Removal happens only after the confirmed delete and uses the index
							// captured at selection time; notifyDataSetChanged then makes the
							// adapter redraw without that row.
							saveGameList.remove(itemSelected);
							saveGameListAdapter.notifyDataSetChanged();
							
							listView.invalidate();							
						}
					});
			result = true;
			break;
		}
			
		}

		return result;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case (RENAME): {
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				if (contactData != null) {
					String encodedPath = contactData.getEncodedPath();
					String phoneId = encodedPath.substring(1);
				}
			}

			break;
		}
		default:
			break;
		}

		return;
	}



	private void renameGame(int tapNumber, String phoneId) {
	}


	private void renameGame(int gameNumber) {
	}

	private void deleteGame(int gameNumber) {		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, HELP_MENU_ITEM, 0, getString(R.string.help_name))
		.setIcon(R.drawable.help);

		return true;
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case HELP_MENU_ITEM:
			displayHelp();
			result = true;
			break;

		}

		return result;
	}

	public void displayHelp() {
		Util.displayMessage(this, getString(R.string.help_name),
				"Tap a saved game to load it. Press and hold a saved game to rename or delete it.");
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position maps straight to saveGameList because the adapter shares that list.
		SaveGameData saveGameData = saveGameList.get(position);

		if (saveGameData.getLevel() > MAX_LEVEL) {
			Util.displayMessage(context, "Sorry, this level is not available");
		} else {
			String filename = saveGameData.getSaveGameName();
			// Rows without a name are ignored instead of being handed to the loader.
			if (filename != null) {
				loadGame(filename);
			}
		}

	}

	// Saves the current game
	public void saveCurrentGame(SaveGameData saveGameData, boolean endOfRound) {
		// Passes straight through to Util; loadGame calls this with endOfRound set to true for the
		// loaded game.
		Util.saveCurrentGame(context, saveGameData, endOfRound);
	}

	

	protected void loadGame(String filename) {

		// A null result means the file could not be read; otherwise the loaded data carries an
		// invalid-version flag that is checked before anything is changed.
		SaveGameData saveGameData = Util.loadGame(filename, Util.loadBaitData(this), this, false);
		if (saveGameData != null) {
			if (!saveGameData.isInvalidVersion()) {
				final SaveGameData loadedSaveGameData = saveGameData;				
				LoadGameScreen loadGameScreen = this;
				Util.confirmMessage(this, "Confirm Load",
						"Load " + filename + "?",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The current game's interrupted round is dropped only once confirmed
								Util.clearCurrentGameData(loadGameScreen);
								// The loaded data is stored as the current game in end-of-round
								// state, which the SaveGameData setter also marks as not the
								// current game.
								saveCurrentGame(loadedSaveGameData, true);
								Util.displayToast(loadGameScreen, "Loading " + filename + "....");
								// RESULT_OK tells the activity that started this screen that a
								// game was loaded; finish then returns control to it.
								setResult(RESULT_OK);
								finish();
							}
						});
			} else {
				Util.displayMessage(this, "Load Failed",
				"This game was saved with a new version of Jumbo Sport Fishing. Update your app to the latest version and try again.");
			}
		} else {
			Util.displayMessage(
					this,
					"Load Failed",
					"An error occured while loading the game. Make sure your SD card is fully inserted and try again.");
		}
	}

}

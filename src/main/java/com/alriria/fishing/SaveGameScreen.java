/*
 * Lets the player store the current game under a name typed into a text field, with existing saves
 * shown in a sorted list. onCreate loads the current game state, refreshes its level name from the
 * level data, loads all saved games and proposes the first free "Game N" name. The list rows, the
 * name field and the context menu all work on the shared saveGameList, so positions must match the
 * adapter order. Tapping a row copies its name into the field. Save rejects an empty name and asks
 * before overwriting an existing one. Long-press rename and delete go through dialogs built by
 * Util.
 */
package com.alriria.fishing;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.heyzap.sdk.R;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.OnTextEntryConfirm;
import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class SaveGameScreen extends ListActivity {

	private static final String LOG_TAG = "SaveGameList";
	protected Context context;
	protected ListView listView;
	/**
	 * Every saved game, sorted once in onCreate and handed to the adapter; nameInUse, row clicks
	 * and the context menu index into it, so removals must be followed by notifyDataSetChanged to
	 * keep rows and positions aligned.
	 */
	private ArrayList<SaveGameData> saveGameList;
	private SaveGameListArrayAdapter saveGameListAdapter;
	private EditText nameEditText;
	
	/**
	 * Row position of the last long-pressed entry; it is kept in a field because the delete
	 * callback reads it later, after the user confirms.
	 */
	protected int itemSelected = -1;
	/**
	 * Snapshot of the running game that every save writes, loaded once in onCreate.
	 */
	private SaveGameData saveGameData;

    private static final int RENAME = 1;
    private static final int DELETE_GAME = 2;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.save_game_screen);

		
		// loadCurrentGame passes this.context, so context must already be assigned above.
		saveGameData = loadCurrentGame();
		
		// Update level data
		GameData gameData = new GameData(this);
		Levels levels = gameData.getLevels();
		// The level name is refreshed only when level data exists and the saved level maps to a
		// location; otherwise saveGameData keeps the name it was loaded with.
		if (levels != null) {
			Locations locations = levels.getLocations();
		
			int saveLevel = saveGameData.getLevel();
	
			Log.i(LOG_TAG, "Save Level: "+saveLevel);
			Location location = locations.getLocation(saveLevel);
			if (location != null) {
				int saveRound = saveGameData.getRound();
				Log.i(LOG_TAG, "Save Round: "+saveRound);
				Log.i(LOG_TAG, "Save Level: "+saveLevel+", SaveRound: "+saveRound);
				saveGameData.setRound(saveRound);
				saveGameData.setLevel(saveLevel);
				if (location != null) {
					Log.i(LOG_TAG, "Save Level Name: "+location.getName());
					saveGameData.setLevelName(location.getName());
				}
			}
		}
		
		saveGameList = Util.loadAllGames(this);
		// Sorting happens before the adapter is created, so click and menu positions match the
		// displayed order.
		Collections.sort(saveGameList,new SaveGameDataComparator());

		// Set up the edit text field
		nameEditText = (EditText)findViewById(R.id.saveGameNameEditText);
		// findUnusedName reads saveGameList, so it must run after the games are loaded; with "Game
		// 1" and "Game 2" saved, the field shows "Game 3".
		nameEditText.setText(findUnusedName("Game"));
	
		// Set up the save button
		Button saveButton = (Button)findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		      onSave();
		   }
		});

		// Set up the cancel button
		Button cancelButton = (Button)findViewById(R.id.saveGameCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		      onCancel();
		   }
		});
		
		
		// Create and set the array adapter for the list
		saveGameListAdapter = new SaveGameListArrayAdapter(this, saveGameList);
		setListAdapter(saveGameListAdapter);
		
		this.listView = getListView();
		listView.setDivider(null);
		// Enables the long-press menu built in onCreateContextMenu.
		registerForContextMenu(this.listView);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() { 
      super.onPause();
    }

    @Override
    protected void onStop() {
      super.onStop();   
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(R.string.save_game_options_name));
        menu.add(0, RENAME, 0, getString(R.string.rename));
        menu.add(0, DELETE_GAME, 0, getString(R.string.delete_game));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean handled = false;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Stored before the switch so the delete confirmation, which runs later, removes the same
        // row that was pressed.
        this.itemSelected = info.position;
        super.onContextItemSelected(item);
        switch (item.getItemId()) {
        case RENAME:
        	
        	handled = true;

        	final SaveGameData saveGameData 
        			= this.saveGameList.get(this.itemSelected);
        	
            final String saveGameName = saveGameData.getSaveGameName();
            // The dialog is prefilled with the current name; on confirm Util.renameGame gets the
            // old name, the new text, the entry, the list view and the adapter so it can rename
            // and refresh the row.
            Util.displayTextRequestDialog(
            		this, 
            		"Rename Game", 
            		"Enter a new name for the game:", 
            		saveGameName,
            		new OnTextEntryConfirm() {
						
						public void onTextEntryConfirm(String textEntry) {
							Util.renameGame(
									saveGameName, 
									textEntry, 
									saveGameData,
									listView,
									saveGameListAdapter,
									context);
						}
					});
        	
        	
        	break;
        case DELETE_GAME:
        	handled = true;
        	
        	final SaveGameData saveGameDataToDelete
        			= this.saveGameList.get(this.itemSelected);
        	
            final String saveGameNameToDelete = saveGameDataToDelete.getSaveGameName();
            Util.confirmMessage(this, "Confirm Delete", 
            		"Are you sure you want to delete " + saveGameNameToDelete + "?", 
            		new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// The order matters: the stored game is deleted by name, its entry is
							// removed at itemSelected, then the adapter is notified so the row
							// disappears.
							Util.deleteGame(saveGameNameToDelete, context);
							saveGameList.remove(itemSelected);
							saveGameListAdapter.notifyDataSetChanged();
							listView.invalidate();
						}
					});
        	
        	break;
        	

        }
        // True only for the two menu ids handled above.
        return handled;
    }
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PHONE_PICKER:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();

				if (contactData != null) {
					contactData.getEncodedPath().substring(1);
				}

			}
			break;

		}
	}

	private void renameGame(int gameNumber, String phoneId) {
		
		
	}
    	

    
	
	private static final int PHONE_PICKER = 1;
    private static final int RENAME_MENU_ITEM = Menu.FIRST;
	private static final int DELETE_GAME_MENU_ITEM = Menu.FIRST+1;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// The options menu holds one help entry, handled in onOptionsItemSelected.
		menu.add(0, HELP_MENU_ITEM, 0, getString(R.string.help_name))
			.setIcon(R.drawable.help);
		
        return true;
    }

	private void renameGame(int offset) {
		
	}
	
    private static final int HELP_MENU_ITEM = Menu.FIRST;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        
        case HELP_MENU_ITEM:
        	handled = true;
        	displayHelp();
        	break;

      }
      return handled;
	}
	
    private static final int HELP = 3;
	public void displayHelp() {
		Util.displayMessage(this, getString(R.string.help_name), 
			"Type a name and press Save, or tap a saved game to take its name and replace it. "+
			"Press and hold a saved game to rename or delete it. Cancel goes back.");
	}

	private void deleteGame(String recordDataToDelete) {
		
	}

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      // Copying the name makes the next Save hit nameInUse, so the user is asked before that save
      // is overwritten.
      SaveGameData selectedSaveGame = this.saveGameList.get(position);
      nameEditText.setText(selectedSaveGame.getSaveGameName());
    }
    
	protected void onSave() {
		// The text passes through Util.removeFileExtension first, so the empty and duplicate
		// checks apply to the stripped name.
		final String saveGameName = 
			Util.removeFileExtension(this.nameEditText.getText().toString());
		// An empty name only shows a message; nothing is saved and the screen stays open.
		if (saveGameName.length() == 0) {
			Util.displayMessage(this, "Invalid Name", 
					"You must enter a name before saving the game.");
		}
		else if (nameInUse(saveGameName)) {
			// The overwrite happens only after the user confirms; declining leaves the screen open
			// and unchanged.
			Util.confirmMessage(
					this, 
					"Confirm Replace", 
					"This game already exists. Are you sure you want to overwrite it?",
					new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
							if (saveGame(saveGameName)) {
								finish();
							}
					   }
					});
		}
		else {
			// The screen closes only when the save reports success, so after a failure the user
			// can retry or pick another name.
			if (saveGame(saveGameName)) {
				finish();
			}
		}
	}

	/**
	 * Returns Util.saveGame's result, showing a toast on success and an error dialog on failure.
	 */
	protected boolean saveGame(String saveGameName) {
		boolean saved = false;
		if (Util.saveGame(saveGameName, this.saveGameData, this)) {
			Util.displayToast(this, saveGameName+" has been saved.");
			saved = true;
		}
		else {
			Util.displayMessage(this, "Save Failed", 
				"An error occured while saving the game. "+
				"Make sure your SD card is fully inserted and has space remaining, "+
				"and that the name you chose does not contain invalid characters.");
			saved = false;
		}
		return saved;
	}

	protected SaveGameData loadCurrentGame() {
		// The current game is loaded together with the bait data from Util.loadBaitData.
		return Util.loadCurrentGame(this.context, Util.loadBaitData(this));
	}
	
	protected void onCancel() {
		this.finish();
	}

	/**
	 * Probes "initialName 1", "initialName 2" and so on until nameInUse fails; this ends because
	 * the list is finite, e.g. with "Game 1" and "Game 3" saved it returns "Game 2".
	 */
	protected String findUnusedName(String initialName) {
		boolean found = false;
		int extension = 1;
		String currentName = initialName+" "+extension;
		while (!found) {
			if (nameInUse(currentName)) {
				extension += 1;
				currentName = initialName+" "+extension;
			}
			else {
				found = true;
			}
		}
		return currentName;
	}

	/**
	 * Exact, case-sensitive match via equals, stopping at the first hit; an empty list gives
	 * false.
	 */
	protected boolean nameInUse(String name) {
		boolean inUse = false;
		for (SaveGameData currentSaveGameData : this.saveGameList) {
			if (currentSaveGameData.getSaveGameName().equals(name)) {
				inUse = true;
				break;
			}
		}
		return inUse;
	}
}

/*
 * Holds the state of one saved game: level, round, total and round score, chosen bait, bait list,
 * display names, timestamp and save-format version. Each numeric field has an int setter and a
 * String setter; the String form parses text read from storage and, if parsing fails, logs the
 * error and keeps the previous value. The endOfRound and currentGame flags are kept consistent by
 * their setters and are stored as one character through getGameStateString and setGameState.
 */
package com.alriria.fishing;

import android.util.Log;

import com.alriria.fishing.bait.Bait;
import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SaveGameData {
	private static final String LOG_TAG = "SaveGameData";

	/**
	 * New objects are stamped with the current save-format version; setVersion overwrites this
	 * when a stored game is read.
	 */
	private int version = Util.SAVED_GAME_VERSION;
	private long timeStamp;

	private int level;
	private int round;
	private int score;
	private int roundScore;
	private String currentBait;
	private List<String> initBaitIdList;
	
	private List<Bait> baitList;

	/**
	 * Empty defaults let list rows show blank text instead of null before a name is assigned.
	 */
	private String saveGameName = "";
	private String levelName = "";
	
	// Game state, stored as "2" current game, "1" end of round, "0" otherwise
	private boolean endOfRound = false;
	/**
	 * A new object counts as the current game, so its state string is "2" until a setter changes
	 * it.
	 */
	private boolean currentGame = true;

	// flag set if the game was saved with a newer version
	private boolean invalidVersion = false;
	
	/**
	 * Starts a fresh game at level 1, round 1 with zero scores, bait "BAIT1" and an empty bait
	 * list; initBaitIdList stays null.
	 */
	public SaveGameData() {
		level = 1;
		round = 1;
		score = 0;
		roundScore = 0;
		
		currentBait = "BAIT1";	
		
		baitList = new ArrayList<Bait>();

	}

	/**
	 * Leaves currentBait and initBaitIdList null and uses the caller's list object as the bait
	 * list.
	 */
	public SaveGameData(int level, int round, int score, int roundScore, List<Bait> baitListIn) {
		this.level = level;
		this.round = round;
		this.score = score;
		this.roundScore = roundScore;

		this.baitList = baitListIn;
	}

	/**
	 * Leaves baitList null; addBait creates it on first use.
	 */
	public SaveGameData(List<String> initBaitIdList) {
		this.level = 1;
		this.round = 1;
		this.score = 0;
		this.roundScore = 0;

		this.currentBait = "BAIT1";
		this.initBaitIdList = initBaitIdList; 
	}
	
	/**
	 * @return the saveGameName
	 */
	public String getSaveGameName() {
		return saveGameName;
	}

	/**
	 * @param saveGameName the saveGameName to set
	 */
	public void setSaveGameName(String saveGameName) {
		this.saveGameName = saveGameName;
	}

	
	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getLevel() {
		return level;
	}

	public int getRound() {
		return round;
	}

	public int getScore() {
		return score;
	}

	public int getRoundScore() {
		return roundScore;
	}

	public String getCurrentBait() {
		return currentBait;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVersion(String versionString)  {
		try {
			// On bad input such as "abc", the exception is logged and the existing version is left
			// unchanged.
			this.version = Integer.parseInt(versionString);
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing version: " + versionString, e);
		}
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevel(String levelString) {
		try {
			this.level = Integer.parseInt(levelString);
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing level: " + levelString, e);
		}
	}

	public void setRound(int round) {
		this.round = round;
	}

	public void setRound(String roundString) {
		try {
			this.round = Integer.parseInt(roundString);
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing round: " + roundString, e);
		}
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setScore(String scoreString) {
		try {
			this.score = Integer.parseInt(scoreString);
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing score: " + scoreString, e);
		}
	}

	public void setRoundScore(int roundScore) {
		this.roundScore = roundScore;
	}

	public void setRoundScore(String roundScoreString) {

		try {
			this.roundScore = Integer.parseInt(roundScoreString);
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing round score: " + roundScoreString, e);
		}
	}

	public void setCurrentBait(String currentBait) {
		Log.i(LOG_TAG, "Set Current Bait: " + currentBait);
		this.currentBait = currentBait;
	}
	
	/**
	 * @return the baitList
	 */
	public List<Bait> getBaitList() {
		return baitList;
	}
	

	/**
	 * @return the initBaitIdList
	 */
	public List<String> getInitBaitIdList() {
		return initBaitIdList;
	}

	/**
	 * Adds a bait, creating the bait list if needed.
	 * 
	 * @param baitToAdd
	 */
	public void addBait(Bait baitToAdd) {
		// Creates the list lazily because the initBaitIdList constructor leaves it null.
		if(baitList == null) {
			baitList = new ArrayList<Bait>();
		}
		
		baitList.add(baitToAdd);
	}

	/**
	 * @return the endOfRound
	 */
	public boolean isEndOfRound() {
		return endOfRound;
	}

	/**
	 * @param endOfRound the endOfRound to set
	 */
	public void setEndOfRound(boolean endOfRound) {
		this.endOfRound = endOfRound;
		
		// Only a true value clears currentGame; setting false leaves currentGame as it was.
		if(endOfRound) {
			// End of round so not the current game
			currentGame = false;
		}
	}

	/**
	 * @return the currentGame
	 */
	public boolean isCurrentGame() {
		return currentGame;
	}

	/**
	 * @param currentGame the currentGame to set
	 */
	public void setCurrentGame(boolean currentGame) {
		this.currentGame = currentGame;
		// Mirrors setEndOfRound, so the two flags are never both set to true through these
		// setters.
		if(currentGame) {
			endOfRound = false;
		}
	}
	
	/**
	 * Anything other than "2" or "1", including an empty string, clears both flags; a null
	 * argument throws NullPointerException from equals.
	 */
	public void setGameState(String gameState) {
		if(gameState.equals("2")) {
			endOfRound = false;
			currentGame = true;
		} else if(gameState.equals("1")) {
			endOfRound = true;
			currentGame = false;
		} else {			
			endOfRound = false;
			currentGame = false;
		}
		
	}
	
	public String getGameStateString() {
		// currentGame is tested first, so it wins even over endOfRound. For example, currentGame
		// false and endOfRound true gives "1", and setGameState("1") restores exactly that pair.
		return currentGame ? "2" : (endOfRound ? "1" : "0");
	}

	/**
	 * @return the invalidVersion
	 */
	public boolean isInvalidVersion() {
		return invalidVersion;
	}

	/**
	 * @param invalidVersion the invalidVersion to set
	 */
	public void setInvalidVersion(boolean invalidVersion) {
		this.invalidVersion = invalidVersion;
	}

}

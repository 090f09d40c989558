/*
 * Loads the game's level and bait definitions once, in the constructor, and holds them for the two
 * getters. Levels come from an SD card file when one is found and parses; otherwise they come from
 * the bundled assets. Bait always comes from assets. An IOException from the asset steps is logged
 * and ends loading, so later fields stay null.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BaitParser;
import com.alriria.fishing.levels.LevelParser;
import com.alriria.fishing.levels.Levels;
import com.alriria.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class GameData {
    private static final String LOG_TAG = "GameData";
    private static final String GAME_DATA_FOLDER = "game_data";
    private static final String BAIT_DATA_FILE = "bait.xml";
    private static final String LEVEL_DATA_FILE = "levels.xml";

    private Levels levels;
    private BaitList baitList;

    public GameData(Context context) {

        AssetManager assetManager = context.getAssets();
        try {
            // A level file on the SD card takes precedence. If it is absent or fails reading or XML
            // parsing, levels stays null and the bundled asset below is used instead.
            File levelFile = Util.getSDCardLevelFile(context);
            if (levelFile != null) {

                try {
                    Document document = Util.parseXML(levelFile);
                    levels = LevelParser.parse(document);
                } catch (SAXException | IOException e) {
                    Log.e(LOG_TAG, "Error Loading Game Data: ", e);
                }
            }

            // The bundled level asset is opened even when the SD card levels parsed; in that case
            // it is only closed.
            InputStream inputStream = assetManager.open(GAME_DATA_FOLDER + "/" + LEVEL_DATA_FILE);
            if (inputStream != null) {
                if (levels == null) {
                    levels = LevelParser.parse(inputStream);
                }

                inputStream.close();
            }

            // If the level asset step threw an IOException, this step never runs and baitList
            // stays null.
            inputStream = assetManager.open(GAME_DATA_FOLDER + "/" + BAIT_DATA_FILE);
            if (inputStream != null) {
                baitList = BaitParser.parse(inputStream);
                inputStream.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error Loading Game Data: ", e);
        }
    }

    /**
     * Null when neither the SD card file nor the asset produced levels.
     */
    public Levels getLevels() {
        return levels;
    }

    /**
     * Null when the bait asset could not be opened or read.
     */
    public BaitList getBaitList() {
        return baitList;
    }

}

package com.alriria.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This is used to inform the media file system where a new media file is located on the file system.
 * The actual operation is asynchronous as it takes a little bit of work.
 */
public class MediaUpdater implements MediaScannerConnection.MediaScannerConnectionClient {
	private final static String LOG_TAG = "MediaUpdater";
	private MediaScannerConnection scannerConnection;
	private List<String> files; 
	private String mimeType;
	
	/**
	 * Constructor (simple)
	 * 
	 * @param context The application context to scan the media files.
	 * @param file The single file to update.
	 * @param mimeType The file type as media mime type (ex. image/jpg, audio/mpeg, video/mpeg).
	 */
	public MediaUpdater(Context context,String file,String mimeType) {
		this(context,createSingleFileList(file),mimeType);
	}
	
	/**
	 * 
	 * @param context The application context to scan the media files.
	 * @param files The files to update.
	 * @param mimeType The file type as media mime type (ex. image/jpg, audio/mpeg, video/mpeg).
	 */
	public MediaUpdater(Context context,List<String> files,String mimeType) {
		// The list is kept by reference and only read once the scanner connects, so later
		// additions are still scanned.
		this.files = files;
		this.mimeType = mimeType;
		scannerConnection = new MediaScannerConnection(context, this);
	}

	/**
	 * This creates a single file list (helper method)
	 * @param file The file to add to the list.
	 * @return The List of string to pass to specify to update.
	 */
	private static List<String> createSingleFileList(String file) {
		List<String> files = new ArrayList<String>();
		files.add(file);
		return files;
	}
	
	/**
	 * Update the selected files
	 */
	public void update() {
		// Returns at once; the files are submitted in onMediaScannerConnected.
		scannerConnection.connect();
	}
	
	/**
	 * Once the scanner is connected, each file is submitted for scanning and the connection is closed.
	 */
    @Override
    public void onMediaScannerConnected() {
    	Log.i(LOG_TAG,"Media Scanner Connected");
    	for(String file : files) {
    		// scanFile needs a live connection, so every file is submitted inside this callback.
    		scannerConnection.scanFile(file, mimeType);
    		Log.i(LOG_TAG,"Add Media File: " + file);
    	}
    	// Disconnects without waiting for onScanCompleted.
    	scannerConnection.disconnect();
    }

    /**
     * Called when a file is done scanning; nothing to do here.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}

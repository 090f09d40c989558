package com.alriria.util;

/**
 * Interface to implement the progress update event.
 */
public interface IProgressUpdate {
	/**
	 * Implementers receive a plain int; the interface fixes no range for it.
	 */
	void onUpdateProgress(int progress);
}

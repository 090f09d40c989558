/*
 * Callback with a single method that receives the confirmed text.
 */
package com.alriria.util;

/**
 * Called with the entered text when a text request dialog is confirmed.
 */
public interface OnTextEntryConfirm {
	public void onTextEntryConfirm(String textEntry);
}

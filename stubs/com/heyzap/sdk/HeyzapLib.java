package com.heyzap.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the outside social check-in SDK, which cannot be had here. It uses no network:
 * a check-in only tells the player that it was made.
 */
public class HeyzapLib {

	public static void checkin(Context context) {
		Toast.makeText(context, "Checked in", Toast.LENGTH_SHORT).show();
	}
}

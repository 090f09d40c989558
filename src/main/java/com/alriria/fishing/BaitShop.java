package com.alriria.fishing;

/**
 * The bait shop allows the user to purchase bait.  It is basically the bait selector with purchase functionality.
 */
public class BaitShop extends BaitSelector {
	public String getDialogTitle() {
		return "Bait Shop";
	}
	

	/**
	 * Returning true turns BaitSelector into the shop, with prices and purchase dialogs.
	 */
	public boolean showCost() { return true; }
}

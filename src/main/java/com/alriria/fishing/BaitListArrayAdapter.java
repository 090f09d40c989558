/*
 * Feeds a list of bait rows in two modes: the shop list with prices, or the tacklebox list without
 * prices. At construction the adapter receives a copy of the shop list and starts in shop mode.
 * init marks every shop bait whose id is also in the tacklebox by setting its cost to -1, which
 * getView shows as "Purchased". setTacklebox clears the adapter and refills it from one list or
 * the other. Rows are BaitSelectionListItemView instances, inflated from getItemViewLayoutId or
 * reused when the recycled view has that type.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.heyzap.sdk.R;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.util.Util;

import java.util.List;

public class BaitListArrayAdapter extends ArrayAdapter<Bait> {

	private static final String LOG_TAG = "BaitListArrayAdapter";
	
	private BaitList baitList;
	private List<Bait> tackleboxList;
	private boolean isTacklebox;
	
	/**
	 * getView is fully overridden, so ArrayAdapter's own row inflation from the ids passed to
	 * super is never used.
	 */
	public BaitListArrayAdapter( Context context, BaitList baitList, List<Bait> tackleboxList ) {
		super( context, R.id.baitName, baitList.getBaitListCopy() );
		this.baitList = baitList;
		this.tackleboxList = tackleboxList;
		init();
	}

	public BaitListArrayAdapter( Context context, int textViewResourceId, 
			BaitList baitList, List<Bait> tackleboxList ) {
		super( context, textViewResourceId, R.id.baitName, baitList.getBaitListCopy() );
		this.baitList = baitList;
		this.tackleboxList = tackleboxList;
		init();
	}

	/**
	 * isTacklebox starts false, so the adapter opens in shop mode.
	 */
	private void init() {
		isTacklebox = false;
		
		// get the current set of bait, and set the cost of any in there to -1 to indicate
		// the user already purchased the bait.
		for ( Bait bait : tackleboxList ) {
			// Bait is matched by id. A tacklebox bait with no shop entry is skipped, and only the
			// Bait objects returned by baitList.getBait are changed.
			Bait baitListBait = baitList.getBait( bait.getId() );
			if ( baitListBait != null ) {
				baitListBait.setCost( -1 );
			}
		}
	}
	
	/**
	 * A subclass may return another layout, but its root must be a BaitSelectionListItemView, or
	 * the cast in getView throws ClassCastException.
	 */
	protected int getItemViewLayoutId() {
		return R.layout.bait_selection_list_item;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		Context context = getContext();
		final BaitSelectionListItemView baitSelectionItemView;
			
		// A recycled view is reused only when it has the right type; any other view is replaced by
		// a freshly inflated row.
		if ( convertView != null && 
				convertView instanceof BaitSelectionListItemView ) {
			baitSelectionItemView = (BaitSelectionListItemView)convertView; 
		} else {
			LayoutInflater layoutInflater =
				(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

			int itemViewLayoutId = getItemViewLayoutId();
			baitSelectionItemView = (BaitSelectionListItemView)layoutInflater.inflate( itemViewLayoutId, null );
		}

		Bait bait = getItem( position );
		if ( bait != null ) {
			baitSelectionItemView.setBaitName( bait.getName() );
			int iconId = Util.getDrawableResourceId( context, bait.getIcon() );
			// An id not found (0 or -1) clears the image.
			if ( iconId > 0 ) {
				Resources r = context.getResources();
				baitSelectionItemView.setBaitImage( r.getDrawable( iconId ) );
			} else {
				baitSelectionItemView.setBaitImage( null );
			}
			// In shop mode, a cost of -1 shows "Purchased" and a cost of 10 shows "$10". In
			// tacklebox mode an empty string is passed, which hides the price view.
			if ( !isTacklebox ) {
				int cost = bait.getCost();
				if ( cost < 0 ) {
					baitSelectionItemView.setBaitCost( "Purchased" );
				} else {
					baitSelectionItemView.setBaitCost( "$" + cost );
				}
			} else {
				baitSelectionItemView.setBaitCost( "" );
			}
		} else {
			// A null item still gets blanked text and image, so a recycled row does not show the
			// previous bait.
			baitSelectionItemView.setBaitName( "" );
			baitSelectionItemView.setBaitCost( "" );
			baitSelectionItemView.setBaitImage( null );
		}
		
		return baitSelectionItemView;
	}

	@Override
	public long getItemId( int position ) {
		return super.getItemId( position );
	}
	
	/**
	 * The adapter is cleared and refilled, then notified once at the end. Tacklebox mode adds the
	 * tackleboxList entries. Shop mode reads baitList.getBaitList() rather than the copy used at
	 * construction. For example, a tacklebox of 3 baits becomes 3 rows with no price.
	 */
	public void setTacklebox( boolean isTacklebox ) {
		this.isTacklebox = isTacklebox;
		clear();
		
		if ( isTacklebox ) {
			for ( Bait bait : tackleboxList ) {
				add( bait );
			}
		} else {
			List<Bait> baitShopList = baitList.getBaitList();
			for ( Bait bait : baitShopList ) {
				add( bait );
			}
		} 
		
		notifyDataSetChanged();
	}
	
	public boolean isTacklebox() {
		return isTacklebox;
	}
}

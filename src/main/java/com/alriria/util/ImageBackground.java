package com.alriria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * This class is embedded in a layout xml file and used to display images in a background.
 * The image is cropped to the view's aspect ratio and stretched to fill it.
 */
public class ImageBackground extends View {
    private final static String LOG_TAG = "ImageBackground";
	/**
	 * Read from the layout's src attribute; it stays 0 when that attribute is absent.
	 */
	private int imageResource;
    private Bitmap imageBitmap;
    private Rect destRect;
    private Rect srcRect;

	/*
	 * Constructor used when used in an xml file
	 */
    public ImageBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    /*
	 * Constructor used when used in an xml file
	 */
    public ImageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

	/*
	 * Constructor used when added programmatically
	 */
    public ImageBackground(Context context) {
        super(context);
        init(context,null);
    }
    
    private void init(Context context,AttributeSet attrs) {
		// Programmatic construction passes null, leaving imageResource at 0 until
		// setImageResource.
		if(attrs == null) {
			return;
		}
		int count = attrs.getAttributeCount();
		for(int i=0;i<count;i++) {
			String attr = attrs.getAttributeName(i);
			// Only the first attribute named src is used.
			if(attr.equals("src")) {
				imageResource = attrs.getAttributeResourceValue(i, 0);
				break;
			}
		}
    }
    
    public void setImageBitmap(Bitmap imageBitmap) {
    	this.imageBitmap = imageBitmap;
    	srcRect = null;
    }
    
    public void setImageResource(int imageResource) {
    	// Clearing the bitmap makes the next onDraw reload it. The same id with a bitmap already
    	// loaded keeps that bitmap.
    	if(imageBitmap == null || this.imageResource != imageResource) {
    		this.imageResource = imageResource;
    		this.imageBitmap = null; // force a reload
    		srcRect = null;
    	}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenWidth = getWidth();
        int screenHeight = getHeight();
		// With no src attribute and no image resource set, imageResource is 0 and there is nothing
		// to load.
		if(imageBitmap == null && imageResource != 0) {
			Context context = getContext();
			Resources resources = context.getResources();
			if(resources != null) {
				// If this is in an activity, it is not uncommon to get low on memory.
				// So if this control is in an activity, catch the memory failure.
				BitmapDrawable imageDrawable = null;
				// Only an Activity can host the low-memory dialog; other contexts let
				// OutOfMemoryError propagate.
				if(context instanceof Activity) {
					try {
						// The resource must be a BitmapDrawable, otherwise the cast throws
						// ClassCastException.
						imageDrawable = (BitmapDrawable)resources.getDrawable(imageResource);
					}
					catch(OutOfMemoryError e) {
						showOutOfMemoryMessage((Activity)context);
						imageResource = 0;
					}
				}
				else {
					imageDrawable = (BitmapDrawable)resources.getDrawable(imageResource);
				}
				// Stays null after an OutOfMemoryError, so nothing is drawn, and later draws do not
				// retry the load until an image is set again.
				if(imageDrawable != null) {
					imageBitmap = imageDrawable.getBitmap();
				}
			}
		}
        if(imageBitmap != null) {
	        if(destRect == null) {
	            // Sized from the first drawn frame; later size changes keep this rectangle.
	            destRect = new Rect(0,0,screenWidth,screenHeight);
	        }
	        // Computed once per image, so a later view size reuses this crop.
	        if(srcRect == null) {
	        	int imageWidth = imageBitmap.getWidth();
	        	int imageHeight = imageBitmap.getHeight();
	        	float imageRatio = (float)imageWidth/(float)imageHeight;
	        	float screenRatio = (float)screenWidth/(float)screenHeight;
	        	
	        	Log.i(LOG_TAG,"Image Width: " + imageWidth + ", Image Height: " + imageHeight);
	        	// A wider image is cropped evenly on both sides. For example, a 1000x500 image in
	        	// a 480x800 view keeps x 350..650. A taller image keeps its top: 500x1000 in
	        	// 800x480 keeps y 0..300.
	        	if(imageRatio > screenRatio) {
	        		int newWidth = (int)((float)imageHeight * screenRatio);
	        		int diffWidth = imageWidth - newWidth;
		            srcRect = new Rect(diffWidth / 2,0,imageWidth - diffWidth / 2,imageHeight);
	        	}
	        	else {
	        		int newHeight = (int)((float)imageWidth / screenRatio);
	        		int diffHeight = imageHeight - newHeight;
	        		srcRect = new Rect(0,0,imageWidth,imageHeight-diffHeight);
	        	}
	        }
	        canvas.drawBitmap(imageBitmap, srcRect, destRect, null);
        }
    }
    
    /**
     * This is to display a low memory error in an activity in case the image does not load.
     * 
     * @param activity The activity with the control for calling finish at the appropriate time.
     */
    private void showOutOfMemoryMessage(final Activity activity) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle("Low Memory");
    	builder.setMessage("Your phone does not currently have enough memory to run Jumbo Sport Fishing. Try freeing up some additional memory by closing any other apps you have running or removing apps you don't use.");
    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Dismissing with Ok finishes the hosting activity.
				activity.finish();
			}
    	});
    	AlertDialog alertDialog = builder.create();
    	alertDialog.show(); 
    }
    
    public void recycleBitmap() {
    	if(imageBitmap != null) {
    		// After recycling, the next onDraw reloads from imageResource.
    		imageBitmap.recycle();
    	}
    	imageBitmap = null;
    }
}

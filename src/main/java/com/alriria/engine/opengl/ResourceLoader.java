/*
 * Turns a TextureResource into an OpenGL texture by first finding a bitmap and then uploading it
 * once. The bitmap comes from the resource itself if it already has one, otherwise from an SD card
 * file path found by Util, otherwise from a drawable looked up by name in the given package. The
 * generated texture id is stored on the resource. Every GL call goes through the GL10 handle given
 * to the constructor, so calls belong on the thread that owns that context.
 */
package com.alriria.engine.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class ResourceLoader {
	private static final String LOG_TAG = "ResourceLoader";
	private static final String DRAWABLE_TYPE_NAME = "drawable";

	private GL10 gl;
	private int currentTextureNumber = 0;
	private Context context;
	private int[] textures;
	private String resourcePackageName;

	public ResourceLoader(Context context, GL10 gl, String resourcePackageName) {
		this.resourcePackageName = resourcePackageName;
		this.context = context;
		this.gl = gl;
	}

	public void loadTexture(TextureResource textureResource) {
		Bitmap textureBitmap = textureResource.getTextureBitmap();
		String textureFile = textureResource.getTextureFilename();

        Log.i(LOG_TAG, "Load Texture: " + textureFile);

		// A bitmap already cached on the resource skips both lookups and goes straight to the
		// upload check.
		if (textureBitmap == null) {
			// Load the bitmap
			if (textureFile != null && textureFile.length() > 0) {
				Log.i(LOG_TAG, "Loading Texture Resource");

				try {
					// A copy on the SD card takes precedence over the packaged drawable
					String sdCardResourcePath = Util.getSDCardDrawablePath(context, textureFile);
					// Only the drawable branch stores the decoded bitmap back on the resource. A
					// bitmap read from the SD card path is used for this upload alone.
					if (sdCardResourcePath != null) {
						textureBitmap = loadBitmapResource(context, sdCardResourcePath);
					}
					else {
						int resourceId = getDrawableResourceId(textureFile);
						// getResourceId returns -1 when the stripped name is empty, and that case
						// skips decoding entirely.
						if (resourceId >= 0) {
							textureBitmap = loadBitmapResource(context, resourceId);
							textureResource.setTextureBitmap(textureBitmap);
						}
					}
				}
				catch (Resources.NotFoundException nfe) {
					Log.i(LOG_TAG, "Resource Not Found: " + textureFile);
				}
			}
		}

		// Because the isTextureIdSet check comes before the upload, repeat calls upload nothing
		// once an id exists, even when a bitmap was just decoded. resetResource on the
		// TextureResource clears that flag.
		if (textureBitmap != null && !textureResource.isTextureIdSet()) {
			Log.i(LOG_TAG, "Loading Texture: " + textureFile);

			int textureId = loadTexture(textureBitmap);
			textureResource.setTextureId(textureId);
		}
	}

	/**
	 * Generates one texture name, binds it, sets nearest minification and linear magnification
	 * filters, and uploads the bitmap at mip level 0. The texture is left bound afterwards.
	 */
	private int loadTexture(Bitmap textureBitmap)
	{
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		int textureId = textures[0];

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textureBitmap, 0);

		return textureId;
	}

	public int getDrawableResourceId(String resourceFilename) {
		return getResourceId("drawable", resourceFilename);
	}

	public int getResourceId(String resourceType, String resourceFilename) {
		return getResourceId(context, resourcePackageName, resourceType, resourceFilename);
	}

	/**
	 * Static so that callers without a ResourceLoader can resolve ids against any context and
	 * package.
	 */
	public static int getResourceId(Context resourceContext, String packageName, String resourceType, String resourceFilename) {
		Resources resources = resourceContext.getResources();
		String resourceName = Util.removeFilePath(resourceFilename);
		resourceName = Util.removeFileExtension(resourceName);
		// An empty name left after removing path and extension returns -1 without querying
		// Resources.
		if (resourceName.length() > 0) {
			return resources.getIdentifier(resourceName, resourceType, packageName);
		}
		else {
			return -1;
		}
	}

	/**
	 * Decodes a packaged resource from a stream. The stream is closed in finally even when
	 * decoding throws, and a failure to close is only printed.
	 */
	static Bitmap loadBitmapResource(Context context, int resourceId) {
		InputStream is = context.getResources().openRawResource(resourceId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

    /**
     * Decodes the file at the given path directly, with no caching and no stream handling here.
     */
    static Bitmap loadBitmapResource(Context context, String resourceFilename) {
        Log.i(LOG_TAG, "Load Resource File: " + resourceFilename);
        return BitmapFactory.decodeFile(resourceFilename);
    }
}

/*
 * Carries the GL texture id and the decoded bitmap for a named texture, which ResourceLoader fills
 * in. resetResource clears both, so the next load decodes and uploads again.
 */
package com.alriria.engine.opengl;

import android.graphics.Bitmap;

import com.alriria.engine.model.ModelResource;

public class TextureResource extends ModelResource {
	private int textureId = -1;
	/**
	 * Tracks whether an id has been assigned, so the id field itself never needs a sentinel check.
	 */
	private boolean textureIdSet = false;
	private Bitmap textureBitmap;

	public TextureResource(String textureResourceFilename) {
		super(textureResourceFilename);
	}

	public int getTextureId() {
		return textureId;
	}

	/**
	 * Any value, including -1, marks the id as set. ResourceLoader tests the flag, not the value,
	 * before uploading.
	 */
	public void setTextureId(int textureId) {
		this.textureId = textureId;
		textureIdSet = true;
	}

	public boolean isTextureIdSet() {
		return textureIdSet;
	}

	public Bitmap getTextureBitmap() {
		return textureBitmap;
	}

	public void setTextureBitmap(Bitmap textureBitmap) {
		this.textureBitmap = textureBitmap;
	}

	public String getTextureFilename() {
		return getResourceName();
	}

	@Override
	public void resetResource() {
		// Clears the bitmap and the textureId so that the texture is loaded again on the next load
		textureId = -1;
		textureIdSet = false;
		textureBitmap = null;
	}
}

/*
 * Keeps one Texture per name, loading it on first request with linear filtering and returning the
 * stored instance afterwards. The region, drawable and nine-patch getters all wrap that shared
 * texture. disposeTexture releases a single entry, while dispose releases every entry and clears
 * the map.
 */
package com.miritor.kacenky.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Service to provide Textures to keep only one instance of texture to prevent memory issues
 * 
 */
public class TexturesService implements Disposable {

	/**
	 * Keys are bare names without the data/ folder or the .png suffix; dispose sets this to null.
	 */
	private Map<String, Texture> textures = new HashMap<String, Texture>();

	public TexturesService() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Creating textures service");
	}

	public Texture getTexture(String file) {
		Texture texture;
		if (textures.containsKey(file)) {
			texture = textures.get(file);
		} else {
			// A name such as "button" is read from "data/button.png".
			texture = new Texture(Gdx.files.internal("data/" + file + ".png"));
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textures.put(file, texture);
		}
		return texture;
	}

	public TextureRegion getTextureRegion(String file) {
		return new TextureRegion(getTexture(file));
	}

	public Drawable getDrawable(String file) {
		return new TextureRegionDrawable(getTextureRegion(file));
	}

	public NinePatch getNinePatch(String file) {
		return new NinePatch(getTexture(file));
	}

	public void disposeTexture(String file) {
		if (textures != null) {
			if (textures.containsKey(file)) {
				Utils.disposeNullSafe(textures.get(file));
			}
			// The entry is removed even when it was absent, so a later getTexture for the same
			// name loads the file again.
			textures.remove(file);
		}
	}

	@Override
	public void dispose() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Disposing texture service");
		if (textures != null) {
			for (Texture t : textures.values()) {
				t.dispose();
			}
			// After this, getTexture must not be called because the map is null; disposeTexture's
			// null check turns it into a no-op.
			textures = null;
		}
	}
}

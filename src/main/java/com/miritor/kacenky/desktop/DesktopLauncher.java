package com.miritor.kacenky.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.miritor.kacenky.KacenkyGdxGame;

/**
 * Starts the game on the desktop with the LWJGL backend.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = KacenkyGdxGame.VIEWPORT_WIDTH_DEFAULT;
		config.height = KacenkyGdxGame.VIEWPORT_HEIGHT_DEFAULT;
		// The textures are not powers of two, which GL 1.x refuses.
		config.useGL20 = true;
		new LwjglApplication(new KacenkyGdxGame(null), config);
	}

}

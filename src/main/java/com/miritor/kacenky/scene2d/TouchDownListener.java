/*
 * Turns a scene2d touch-down into an immediate clicked() callback, so buttons react on press
 * rather than on release.
 */
package com.miritor.kacenky.scene2d;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public abstract class TouchDownListener extends InputListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		clicked(event,x,y);
		// Returning true claims the touch, so this listener goes on receiving the later events of
		// that pointer.
		return true;
	}
	
	public abstract void clicked(InputEvent event, float x, float y);

}

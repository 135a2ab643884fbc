/*
 * Image-only scene2d button built from one drawable, used for the in-game controls.
 */
package com.miritor.kacenky.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class GameButton extends Button {

	public GameButton(Drawable texture) {
		super(texture);
	}

}

package com.miritor.kacenky.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

/**
 * Catches the back HW key (Escape on the desktop) and hands it to its screen. All other input is
 * left to the processors after it.
 */
public class HWBackButtonInputProcessor extends InputAdapter {

	private final ScreenBase screen;

	public HWBackButtonInputProcessor(ScreenBase screen) {
		this.screen = screen;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			screen.onBackButtonClicked();
			return true;
		}
		return false;
	}

}

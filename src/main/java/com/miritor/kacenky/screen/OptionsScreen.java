/*
 * Builds an options page with two sliders, one for sound volume and one for music volume, each
 * beside its label in a two-column table under a title. Each slider starts at the value read from
 * the preferences service. Every move is written both to the preferences service and to the sound
 * service, which applies it at once. The back button returns to the main menu.
 */
package com.miritor.kacenky.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.miritor.kacenky.KacenkyGdxGame;

public class OptionsScreen extends ScreenBase {

	/**
	 * Shared by both slider widgets and their table cells, so the two sliders line up at the same
	 * width.
	 */
	private static final int SLIDER_WIDTH = 281;

	public OptionsScreen(KacenkyGdxGame game) {
		super(game, "Options");
	}

	@Override
	public void show() {
		super.show();
		Table table = super.getTable();

		// The title spans both columns, so the label and slider pairs below it form two aligned
		// columns.
		table.add(new Label("Options", game.skin.get("pageTitle", Label.LabelStyle.class))).spaceBottom(60).colspan(2);

		table.row();

		// The range is 0 to 1 in steps of 0.05, which gives 21 positions. The stored value is set
		// before the listener is attached, so loading it does not write it back to the services.
		final Slider volumeSoundSlider = new Slider(0f, 1f, 0.05f, false, game.skin);
		volumeSoundSlider.setValue(game.getPreferencesService().getSoundVolume());
		volumeSoundSlider.setWidth(SLIDER_WIDTH);
		volumeSoundSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getPreferencesService().setSoundVolume(volumeSoundSlider.getValue());
				game.getSoundService().setSoundVolume(volumeSoundSlider.getValue());
			}
		});

		table.add("Sound volume").align(Align.left | Align.center).spaceRight(10).spaceBottom(40);
		table.add(volumeSoundSlider).align(Align.center).width(SLIDER_WIDTH).spaceBottom(30);

		table.row();

		final Slider volumeMusicSlider = new Slider(0f, 1f, 0.05f, false, game.skin);
		volumeMusicSlider.setValue(game.getPreferencesService().getMusicVolume());
		volumeMusicSlider.setWidth(SLIDER_WIDTH);
		volumeMusicSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.getPreferencesService().setMusicVolume(volumeMusicSlider.getValue());
				game.getSoundService().setMusicVolume(volumeMusicSlider.getValue());
			}
		});

		table.add("Music volume").align(Align.left | Align.center).spaceRight(10).spaceBottom(40);
		table.add(volumeMusicSlider).align(Align.center).width(SLIDER_WIDTH).spaceBottom(30);

		table.row();

		// An empty cell of size 100 across both columns, used only as bottom spacing.
		table.add("").size(100).colspan(2);
		table.row();
	}

	/**
	 * Nothing is updated or drawn per frame here, because the stage drives the sliders.
	 */
	@Override
	protected void act(float delta) {
	}

	@Override
	protected void draw(float delta) {
	}

	@Override
	protected ScreenBase handleBackButton() {
		return new MainMenuScreen(game);
	}

	@Override
	protected boolean isBackButtonVisible() {
		return true;
	}
}

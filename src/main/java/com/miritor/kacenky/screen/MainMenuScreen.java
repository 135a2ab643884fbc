/*
 * Main menu: show() fills the base table with a logo and four buttons that open the game, the
 * MoreFunScreen or the OptionsScreen, or quit the app. A back press also quits, and the back
 * button is hidden.
 */
package com.miritor.kacenky.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.miritor.kacenky.ActivityTracker;
import com.miritor.kacenky.KacenkyGdxGame;

public class MainMenuScreen extends ScreenBase {

	public MainMenuScreen(KacenkyGdxGame game) {
		super(game, "Main Menu");
	}

	@Override
	public void show() {
		super.show();
		Table table = super.getTable();

		Image img = new Image(game.texturesService.getTexture("theducsks-300"));
		table.add(img).spaceBottom(20).colspan(2);
		table.row();

		TextButton button = new TextButton("Play game", game.skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A first run skips round selection and opens round 1 of game type 1 directly,
				// while later runs open the rounds menu for type 1.
				if (game.getPreferencesService().isFirstRun()) {
					// first run -> start the first round directly
					game.setScreen(new GameScreen(
							game,
							game.gameRoundsService.getGameEngineForRound(game,
									1, 1)));
				} else {
					// this is not first run -> show menu
					game.setScreen(new RoundsMenuScreen(game, 1));
				}
			}
		});
		// uniform() gives every button the same 300x60 cell, and colspan(2) lets each single
		// button span both columns.
		table.add(button).size(300, 60).uniform().spaceBottom(10)
				.colspan(2);
		table.row();

		button = new TextButton("More fun", game.skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new MoreFunScreen(game));
			}
		});
		// More fun and Options share one row, separated by spaceRight(5).
		table.add(button).size(300, 60).uniform().spaceBottom(10)
				.spaceRight(5);

		button = new TextButton("Options", game.skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new OptionsScreen(game));
			}
		});
		table.add(button).size(300, 60).uniform().spaceBottom(10);
		table.row();

		button = new TextButton("Exit game", game.skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The exit event is sent before exit() is requested.
				game.activityTracker.sendEvent(ActivityTracker.CATEGORY_UI_ACTION, ActivityTracker.ACTION_BUTTON_PRESS, "game_exit", null);
				Gdx.app.exit();
			}
		});
		table.add(button).size(300, 60).uniform().spaceBottom(0)
				.colspan(2);
		table.row();

		// An empty 100 px cell serves as bottom padding.
		table.add("").size(100).colspan(2);
		table.row();

	}

	/**
	 * Left empty, as this screen has no per-frame logic of its own.
	 */
	@Override
	protected void act(float delta) {
	}

	@Override
	protected void draw(float delta) {
	}

	@Override
	protected ScreenBase handleBackButton() {
		// exit game on back click
		Gdx.app.exit();
		return null;
	}

	@Override
	protected boolean isBackButtonVisible() {
		return false;
	}

}

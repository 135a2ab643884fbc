/*
 * Common base for the game's screens. It owns a Stage and the SpriteBatch that stage draws with,
 * wires input, adds the shared corner buttons and paints a background gradient each frame.
 * Subclasses call super.show() first and then fill the lazily created full-screen table from
 * getTable(). render() is final and fixes the per-frame order, calling the subclass's act and draw
 * hooks at set points. hide() disposes the screen, so back navigation builds a new screen instance
 * rather than reshowing an old one.
 */
package com.miritor.kacenky.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.miritor.kacenky.ActivityTracker;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.util.Utils;

public abstract class ScreenBase implements Screen, Disposable {

	/**
	 * Background gradient colours. color2 copies Color.YELLOW so that setting its alpha below does
	 * not alter the library's shared constant.
	 */
	static Color color1 = new Color(0.2f, 1f, 0.2f, 1f);
	static Color color2 = new Color(Color.YELLOW);
	static {
		color1.a = 0.2f;
		color2.a = 0.2f;
	}

	protected SpriteBatch batch;
	protected InputMultiplexer inputProcessorMultiplexer;
	protected Stage stage;
	protected KacenkyGdxGame game;
	protected String screenName;
	private Table table;

	public ScreenBase(KacenkyGdxGame game, String screenName) {
		this.game = game;
		this.screenName = screenName;

		batch = new SpriteBatch();
		// The stage draws through this screen's own batch, keeping its aspect ratio, and both are
		// released together in dispose().
		stage = new Stage(game.VIEWPORT_WIDTH, game.VIEWPORT_HEIGHT, true, batch);
	}

	@Override
	public void show() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Showing screen: " + getScreenName());

		game.activityTracker.sendView(screenName);

		// setup input processor handler

		// The system that processes the player input.
		inputProcessorMultiplexer = new InputMultiplexer();

		// Catches the back HW key.
		Gdx.input.setCatchBackKey(true);
		// This processor is added before the stage, so it sees each input event first. Catching
		// the back key stops the platform from handling that key itself.
		inputProcessorMultiplexer.addProcessor(new HWBackButtonInputProcessor(this));

		// allow stage / widgets to process input
		inputProcessorMultiplexer.addProcessor(stage);

		// switch input to input processor handler
		Gdx.input.setInputProcessor(inputProcessorMultiplexer);

		// add global buttons to stage - dynamic back button on bottom left and
		// sound button on bottom right
		if (isBackButtonVisible()) {
			Button button = new Button(game.texturesService.getDrawable("btn-back-64"));
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onBackButtonClicked();
				}
			});
			button.setX(10);
			button.setY(10);
			button.setWidth(64);
			button.setHeight(64);
			stage.addActor(button);
		} else {
			Button button = new Button(game.texturesService.getDrawable("miritor-100"));
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.activityTracker.sendEvent(ActivityTracker.CATEGORY_UI_ACTION, ActivityTracker.ACTION_LINK_USED, "miritor_web", null);
					Gdx.net.openURI("http://www.studio.example");
				}
			});
			button.setX(10);
			button.setY(0);
			button.setWidth(100);
			button.setHeight(100);
			stage.addActor(button);
		}

		// The toggle flips the stored flag, passes the result to the sound service, logs it, and
		// swaps the button's up image to match.
		final Button button = new Button(getSoundButtonImage(game.getPreferencesService().isSoundOrMusicEnabled()));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				boolean soundEnabled = game.getPreferencesService().toggleSoundAndMusicEnabled();
				game.getSoundService().setEnabled(soundEnabled);
				game.activityTracker.sendEvent(ActivityTracker.CATEGORY_UI_ACTION, ActivityTracker.ACTION_BUTTON_PRESS, soundEnabled ? "sounds_on" : "sounds_off", null);
				button.getStyle().up = getSoundButtonImage(soundEnabled);
			}
		});
		// The right edge minus 74 leaves a 10-px margin for the 64-px button.
		button.setX(game.VIEWPORT_WIDTH - 74);
		button.setY(10);
		button.setWidth(64);
		button.setHeight(64);
		stage.addActor(button);

	}

	@Override
	public void hide() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Hiding screen: " + getScreenName());
		// Screens are single-use: the stage and batch are released as soon as the game switches
		// away.
		dispose();
	}

	protected String getScreenName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Get drawable for sound on/off button
	 * 
	 * @param soundEnabled
	 * @return drawable object of sound on/off button
	 */
	private Drawable getSoundButtonImage(boolean soundEnabled) {
		return soundEnabled ? game.texturesService.getDrawable("btn-music-on-64") : game.texturesService.getDrawable("btn-music-off-64");
	}

	/**
	 * Per frame, the stage and the subclass are advanced first, and both renderers are synced to
	 * the stage camera. The viewport is then filled with the gradient and the subclass draws. The
	 * stage is drawn last so its widgets stay on top.
	 */
	@Override
	public final void render(float delta) {

		stage.act(delta);
		act(delta);

		// Just like with SpriteBatch, we call update() to make the Camera
		// matrix "dirty".
		stage.getCamera().update();

		// Make sure the ShapeRenderer uses the same coordinate system as the
		// stage.
		batch.setProjectionMatrix(stage.getCamera().combined);
		game.shapeRenderer.setProjectionMatrix(stage.getCamera().combined);

		game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		// Corner colours are given as bottom-left, bottom-right, top-right, top-left, so color1
		// shades the bottom edge and color2 the top.
		game.shapeRenderer.rect(0, 0, game.VIEWPORT_WIDTH, game.VIEWPORT_HEIGHT, color1, color1, color2, color2);
		game.shapeRenderer.end();

		draw(delta);

		stage.draw();

		if (KacenkyGdxGame.DEV_MODE)
			Table.drawDebug(stage);
	}

	/**
	 * The table is built once on first call and fills the stage. Because subclasses call this
	 * after super.show(), the table is added after the corner buttons and is drawn above them.
	 */
	protected Table getTable() {
		if (table == null) {
			table = new Table(game.skin);
			table.setFillParent(true);

			if (KacenkyGdxGame.DEV_MODE)
				table.debug();

			stage.addActor(table);
		}
		return table;
	}

	protected abstract void act(float delta);

	protected abstract void draw(float delta);

	@Override
	public void pause() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Pausing screen: " + getScreenName());
	}

	@Override
	public void resume() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Resuming screen: " + getScreenName());
	}

	@Override
	public void dispose() {
		// The shared shapeRenderer belongs to game and is not disposed here.
		Gdx.app.log(KacenkyGdxGame.LOG, "Disposing screen: " + getScreenName());
		Utils.disposeNullSafe(stage);
		Utils.disposeNullSafe(batch);
	}

	/**
	 * Returns the screen to switch to when back is pressed, or null to stay on the current one.
	 */
	protected abstract ScreenBase handleBackButton();

	/**
	 * Asks the game's current screen rather than this instance, so the target comes from whichever
	 * screen is showing. A null result leaves the screen unchanged.
	 */
	protected void onBackButtonClicked() {
		ScreenBase s = null;
		if (game.getScreen() != null)
			s = game.getScreen().handleBackButton();
		if (s != null)
			game.setScreen(s);
	}

	@Override
	public void resize(int width, int height) {
		// Only logs; the stage viewport is left unchanged.
		Gdx.app.debug(KacenkyGdxGame.LOG, "Resizing screen: " + getScreenName());
	}

	/**
	 * Returning false replaces the back button with the logo link.
	 */
	protected boolean isBackButtonVisible() {
		return true;
	}
}

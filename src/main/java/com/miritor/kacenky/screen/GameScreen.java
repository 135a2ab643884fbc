/*
 * Runs one round of play: show() slides the up, down and fire buttons onto the screen, act()
 * advances the engine, the Zamerovac and each Cil while the game is not paused, and draw() renders
 * them under a header line. Fire presses go through onFireClicked(), which rate-limits shots and
 * vibrates according to the result. Pausing takes two steps: pause() sets the flag and stops the
 * engine, then act() shows a lazily built pause panel, and its continue button schedules a resume
 * half a second later. When the engine reports finished, act() hides the controls once, logs the
 * hit percentage, saves the best rating and score, and shows a result panel offering retry, menu
 * or next round.
 */
package com.miritor.kacenky.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.TimeUtils;
import com.miritor.kacenky.ActivityTracker;
import com.miritor.kacenky.Cil;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.Zamerovac;
import com.miritor.kacenky.engine.GameEngine;
import com.miritor.kacenky.scene2d.GameButton;
import com.miritor.kacenky.scene2d.TouchDownListener;
import com.miritor.kacenky.service.SoundService;
import com.miritor.kacenky.util.Utils;

public class GameScreen extends ScreenBase {

	/**
	 * Side of the square up, down and fire buttons in pixels, and also the distance they slide
	 * when moving on or off the screen.
	 */
	private static final float GAME_BUTTON_SIZE = 104;

	/**
	 * Start and exit x for the left-hand buttons, just past the left edge (-104).
	 */
	private static final float GAME_BUTTON_SIZE_NEGATIVE = -1 * GAME_BUTTON_SIZE;

	private GameButton buttonUp, buttonDown, buttonFire;

	Zamerovac zamerovac;

	/**
	 * True from pause() until the delayed resume in act() completes; it gates the input handlers
	 * and the engine update.
	 */
	private boolean paused = false;

	/**
	 * Nanotime up to which further fire presses are ignored; 0 lets the first press through.
	 */
	long nextFirePossibleTime = 0;

	protected long finishedTime = 0;

	/**
	 * Nanotime at which a paused game resumes; 0 means no resume is scheduled, so act() shows the
	 * pause panel.
	 */
	protected long resumeTime = 0;

	/**
	 * Screen-side copy of engine.finished, so the one-off end-of-round steps in act() run only on
	 * the frame it first turns true.
	 */
	boolean finished = false;

	private Group resultPanel;

	private Group pausePanel;

	GameEngine engine;

	public GameScreen(KacenkyGdxGame game, GameEngine engine) {
		// The title reads, for example, "Game for challenge 1 round 3".
		super(game, "Game for challenge " + engine.gameType + " round "
				+ engine.gameRound);
		this.engine = engine;
	}

	@Override
	public void show() {
		super.show();

		// Created here rather than in the constructor, so dispose() must cope with it being null.
		zamerovac = new Zamerovac(
				game.texturesService.getTexture("zamerovac-64"),
				game.VIEWPORT_WIDTH);

		buttonUp = new GameButton(
				game.texturesService.getDrawable("btn-up-104"));
		buttonUp.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!paused) {
					zamerovac.moveLevelUp();
				}
			}
		});
		buttonUp.setX(GAME_BUTTON_SIZE_NEGATIVE);
		// Up sits just above mid-height and down just below, 4 px apart: with a viewport 480 high,
		// up is at y 294 and down spans 186 to 290.
		buttonUp.setY(game.VIEWPORT_HEIGHT / 2 + GAME_BUTTON_SIZE / 2 + 2);
		buttonUp.setWidth(GAME_BUTTON_SIZE);
		buttonUp.setHeight(GAME_BUTTON_SIZE);
		// Slides in from x -104 to the left edge over half a second, keeping its y.
		buttonUp.addAction(Actions.moveTo(0, buttonUp.getY(), 0.5f));
		stage.addActor(buttonUp);

		buttonDown = new GameButton(
				game.texturesService.getDrawable("btn-down-104"));
		buttonDown.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!paused) {
					zamerovac.moveLevelDown();
				}
			}
		});
		buttonDown.setX(GAME_BUTTON_SIZE_NEGATIVE);
		buttonDown.setY(game.VIEWPORT_HEIGHT / 2 - GAME_BUTTON_SIZE / 2 - 2);
		buttonDown.setWidth(GAME_BUTTON_SIZE);
		buttonDown.setHeight(GAME_BUTTON_SIZE);
		buttonDown.addAction(Actions.moveTo(0, buttonDown.getY(), 0.5f));
		stage.addActor(buttonDown);

		buttonFire = new GameButton(
				game.texturesService.getDrawable("btn-fire-104"));
		buttonFire.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onFireClicked();
			}
		});

		float fireTargetX = game.VIEWPORT_WIDTH - GAME_BUTTON_SIZE;
		// Fire starts just past the right edge and slides to the width minus 104, so its right
		// side meets the screen edge.
		buttonFire.setX(game.VIEWPORT_WIDTH);
		buttonFire.setY(game.VIEWPORT_HEIGHT / 2);
		buttonFire.setWidth(GAME_BUTTON_SIZE);
		buttonFire.setHeight(GAME_BUTTON_SIZE);
		buttonFire.addAction(Actions.moveTo(fireTargetX, buttonFire.getY(),
				0.5f));
		stage.addActor(buttonFire);

		final GameButton buttonPause = new GameButton(
				game.texturesService.getDrawable("btn-pause-84"));
		buttonPause.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pause();				
			}
		});
		// The pause button is 84 px square, sits 10 px in from the right edge and is not animated.
		buttonPause.setX(game.VIEWPORT_WIDTH - 94);
		buttonPause.setY(100);
		buttonPause.setWidth(84);
		buttonPause.setHeight(84);
		stage.addActor(buttonPause);

		game.getSoundService().playMusic(SoundService.GameMusic.HUBA2);

	}

	@Override
	public void act(float delta) {
		if (!paused) {
			engine.act(delta);

			zamerovac.act(delta);
			for (Cil cil : engine.cile) {
				cil.act(delta);
			}

			if (!finished && engine.finished) {
				// we are just after finishing this level -> hide game buttons and report result
				finished = true;
				finishedTime = TimeUtils.nanoTime();
				buttonFire
						.addAction(Actions.moveTo(game.VIEWPORT_WIDTH, buttonFire.getY(), 0.5f));
				buttonDown
						.addAction(Actions.moveTo(GAME_BUTTON_SIZE_NEGATIVE,
								buttonDown.getY(), 0.5f));
				buttonUp
						.addAction(Actions.moveTo(GAME_BUTTON_SIZE_NEGATIVE,
								buttonUp.getY(), 0.5f));

				// The value is the truncated hit percentage: 7 shot of 10 spawned gives 70, and 0
				// of 0 gives NaN, which the long cast turns into 0.
				game.activityTracker
						.sendEvent(
								ActivityTracker.CATEGORY_UI_ACTION,
								ActivityTracker.ACTION_GAME_FINISHED,
								"result_" + engine.gameType + "_"
										+ engine.gameRound,
								(long) ((engine.ciluShot / (float) engine.ciluSpawned) * 100));
			}

			// This runs in the same frame that finished is set, and the null check limits the
			// panel and the saving of results to a single run.
			if (finished && resultPanel == null) {
				createFinishedPanel();
			}
		} else {
			// paused
			if (resumeTime > 0) {
				// While the half-second delay runs, the pause panel stays hidden and the engine
				// stays stopped.
				if (TimeUtils.nanoTime() >= resumeTime) {
					// resume game
					engine.resume();
					paused = false;
					resumeTime = 0;
				}
			} else {
				// The panel is built on the first pause and reused, and it is made visible on each
				// paused frame until continue schedules a resume.
				if (pausePanel == null) {
					createPausePanel();
				}
				pausePanel.setVisible(true);
			}
		}

	}

	@Override
	public void draw(float delta) {
		batch.begin();

		// Each Cil and the Zamerovac are drawn only before the engine finishes; the header texts
		// and the rating image are always drawn.
		if (!engine.finished) {
			for (Cil cil : engine.cile) {
				cil.draw(batch);
			}

			zamerovac.draw(batch);
		}

		game.skin.getFont("default-font")
				.draw(batch, engine.gameTypeName, 20,
						game.VIEWPORT_HEIGHT - 10);
		game.skin.getFont("default-font").draw(batch,
				"Round " + engine.gameRound, 20, game.VIEWPORT_HEIGHT - 35);
		game.skin
				.getFont("default-font")
				.draw(batch,
						engine.ciluShot + "/" + engine.ciluSpawned,
						game.VIEWPORT_WIDTH / 2 + 5,
						game.VIEWPORT_HEIGHT - 25);

		batch.draw(getHodnoceniPicture(engine.hodnoceni),
				game.VIEWPORT_WIDTH / 2 - 69, game.VIEWPORT_HEIGHT - 70);

		batch.end();
	}

	private void createFinishedPanel() {
		// Results are saved here, and only once, because act() creates this panel only once.
		persistResults();

		resultPanel = new Group();
		resultPanel.setX((game.VIEWPORT_WIDTH / 2) - 200);
		resultPanel.setY((game.VIEWPORT_HEIGHT / 2) - 100);
		resultPanel.setWidth(400);
		resultPanel.setHeight(200);
		stage.addActor(resultPanel);
		// Alpha is set to zero before fadeIn, so the panel fades in from invisible over half a
		// second.
		resultPanel.getColor().a = 0;
		resultPanel.addAction(Actions.fadeIn(0.5f));

		resultPanel.addActor(new Image(game.texturesService
				.getTexture("panel-400-200")));

		Table resultTable = new Table();
		resultTable.setFillParent(true);
		if (KacenkyGdxGame.DEV_MODE) {
			resultTable.debug();
		}
		resultPanel.addActor(resultTable);

		// Read once, so the closing text and the next button both act on the same answer.
		final boolean nextRoundAvailable = game.gameRoundsService
				.isNextRoundAvailable(engine.gameType, engine.gameRound);

		String text1 = "Greaaat!";
		String text2 = "Round " + engine.gameRound + " completed.";

		// A SUPER rating swaps only the headline and FAIL swaps both lines; when no round follows,
		// the second line is then replaced even after a fail.
		if (engine.hodnoceni == GameEngine.HODNOCEN_SUPER) {
			text1 = "Exceleeeent!";
		} else if (engine.hodnoceni == GameEngine.HODNOCEN_FAIL) {
			text1 = "Ooooops!";
			text2 = "Level failed, try again.";
		}

		if (!nextRoundAvailable) {
			text2 = engine.gameTypeName + " completed.";
		}

		resultTable.add(new Label(text1, game.skin))
				.spaceBottom(1.0f).colspan(3);
		resultTable.row();
		resultTable.add(new Label(text2, game.skin)).spaceBottom(10.0f)
				.colspan(3);
		resultTable.row();

		GameButton buttonRetry = new GameButton(
				game.texturesService.getDrawable("btn-retry-84"));
		// Retry builds a new screen with a fresh engine for the same type and round.
		buttonRetry.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// eh, so retry :)
				game.setScreen(new GameScreen(game, game.gameRoundsService
						.getGameEngineForRound(game, engine.gameType,
								engine.gameRound)));
			}
		});
		resultTable.add(buttonRetry).spaceBottom(10)
				.spaceRight(15);

		GameButton buttonMenu = new GameButton(
				game.texturesService.getDrawable("btn-menu-84"));
		buttonMenu.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBackButtonClicked();
			}
		});
		resultTable.add(buttonMenu).spaceBottom(10)
				.spaceRight(15);

		GameButton buttonNextLevel = new GameButton(
				game.texturesService.getDrawable("btn-next-84"));
		buttonNextLevel.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Next does nothing after a failed rating; otherwise it loads round + 1, or the
				// MoreFunScreen when no round follows.
				if (engine.hodnoceni > GameEngine.HODNOCEN_FAIL) {
					// ok, we can go to next level
					if (nextRoundAvailable) {
						game.setScreen(new GameScreen(
								game,
								game.gameRoundsService.getGameEngineForRound(
										game, engine.gameType,
										engine.gameRound + 1)));
					} else {
						game.setScreen(new MoreFunScreen(game));
					}
				}
			}
		});
		resultTable.add(buttonNextLevel).spaceBottom(10);
	}

	private void createPausePanel() {

		// Uses the same centred 400x200 frame as the result panel, but it appears at once with no
		// fade; a width of 800 puts it at x 200.
		pausePanel = new Group();
		pausePanel.setX((game.VIEWPORT_WIDTH / 2) - 200);
		pausePanel.setY((game.VIEWPORT_HEIGHT / 2) - 100);
		pausePanel.setWidth(400);
		pausePanel.setHeight(200);
		stage.addActor(pausePanel);

		pausePanel.addActor(new Image(game.texturesService
				.getTexture("panel-400-200")));

		Table resultTable = new Table();
		resultTable.setFillParent(true);
		if (KacenkyGdxGame.DEV_MODE) {
			resultTable.debug();
		}
		pausePanel.addActor(resultTable);

		String text1 = "Game Paused";

		resultTable.add(new Label(text1, game.skin)).spaceBottom(15.0f)
				.colspan(3);
		resultTable.row();

		GameButton buttonRetry = new GameButton(
				game.texturesService.getDrawable("btn-retry-84"));
		buttonRetry.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// eh, so retry :)
				game.setScreen(new GameScreen(game, game.gameRoundsService
						.getGameEngineForRound(game, engine.gameType,
								engine.gameRound)));
			}
		});
		resultTable.add(buttonRetry).spaceBottom(10)
				.spaceRight(15);

		GameButton buttonMenu = new GameButton(
				game.texturesService.getDrawable("btn-menu-84"));
		buttonMenu.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBackButtonClicked();
			}
		});
		resultTable.add(buttonMenu).spaceBottom(10)
				.spaceRight(15);

		GameButton buttonContinue = new GameButton(
				game.texturesService.getDrawable("btn-continue-84"));
		buttonContinue.addListener(new TouchDownListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				pausePanel.setVisible(false);
				// Resume is scheduled 0.5 s (500,000,000 ns) ahead, and act() keeps the game
				// paused until that time.
				resumeTime = TimeUtils.nanoTime() + 500000000;
			}
		});
		resultTable.add(buttonContinue).spaceBottom(10);
	}

	private void persistResults() {
		// Only a rating at least as good as the stored one is saved, so a tie rewrites it; the
		// score check below runs only in that case.
		if (game.getPreferencesService().getHodnoceni(engine.gameType,
				engine.gameRound) <= engine.hodnoceni) {
			// store rating only if it is not worse than the stored one
			game.getPreferencesService().setHodnoceni(engine.gameType,
					engine.gameRound, engine.hodnoceni);

			// setting current score
			String currentStoredScore = game.getPreferencesService().getScore(
					engine.gameType, engine.gameRound);
			// -1 marks that no stored score could be read, so any result of 0 or more replaces it.
			int currentStoredPoints = -1;
			if (currentStoredScore != null) {
				try {
					// Scores are stored as "shot/spawned" and only the count before the slash is
					// compared; a value with no slash makes substring throw, which leaves -1.
					currentStoredPoints = Integer.parseInt(currentStoredScore
							.substring(0, currentStoredScore.indexOf("/")));
				} catch (Exception e) {
				}
			}

			// For example, a stored "7/10" with 8 shot now is replaced by "8/" plus the spawned
			// count, while an equal count keeps the old string.
			if (currentStoredPoints < engine.ciluShot) {
				// we have new better score -> lets store it
				game.getPreferencesService().setScore(
						engine.gameType,
						engine.gameRound,
						engine.ciluShot + "/" + engine.ciluSpawned);
			}
		}

	}

	protected Texture getHodnoceniPicture(int hodnoceni) {
		// A rating of FAIL or below gives ruka-cervena-64, exactly OK gives ruka-oranzova-64, and
		// anything above gives ruka-zelena-64.
		return hodnoceni <= GameEngine.HODNOCEN_FAIL ? game.texturesService
				.getTexture("ruka-cervena-64")
				: (hodnoceni == GameEngine.HODNOCEN_OK ? game.texturesService
						.getTexture("ruka-oranzova-64") : game.texturesService
						.getTexture("ruka-zelena-64"));
	}

	@Override
	protected ScreenBase handleBackButton() {
		// During play, a back press pauses and returns null; once the game is paused or finished,
		// the press returns the rounds menu for this game type.
		if (paused || engine.finished)
			return new RoundsMenuScreen(game, engine.gameType);
		else
			pause();
		return null;
	}

	@Override
	public void dispose() {
		// The Zamerovac exists only after show(), so it is disposed null-safely.
		Utils.disposeNullSafe(zamerovac);

		super.dispose();

	}

	private void onFireClicked() {
		// Presses while paused are ignored and do not move the cooldown.
		if (!paused) {
			long timeNow = TimeUtils.nanoTime();
			if (timeNow > nextFirePossibleTime) {
				int shootedResult = engine.onFire(zamerovac);
				if (shootedResult == GameEngine.FIRE_OK) {
					Gdx.input.vibrate(50);
				} else if (shootedResult == GameEngine.FIRE_INCORRECT) {
					// Pattern: no delay, 40 ms on, 20 ms off, 40 ms on; -1 means the pattern does
					// not repeat.
					Gdx.input.vibrate(new long[] { 0, 40, 20, 40 }, -1);
				} else {
					Gdx.input.vibrate(30);
				}

				// The next shot is allowed 0.2 s (200,000,000 ns) later.
				nextFirePossibleTime = timeNow + 200000000;
			}
		}

	}
	
	@Override
	public void pause() {
		if (!engine.finished) { //engine cannot be paused when game is finished
			// On repeated calls, the engine is stopped only once.
			if (!paused) {
				paused = true;
				engine.pause();
			}
		}
	}

}

/*
 * Runs one round of targets. act starts the clock, drops targets past the right edge, updates
 * finished and spawns new targets on a timer. onFire plays a shot, removes the first target under
 * the aim, changes the score and re-rates it. pause and resume shift the spawn deadline. The gv
 * fields are tuning values a caller sets before play.
 */
package com.miritor.kacenky.engine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.miritor.kacenky.Cil;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.Zamerovac;
import com.miritor.kacenky.service.SoundService;

public class GameEngine {

	public final static int FIRE_NOTHING = 0;
	public final static int FIRE_OK = 1;
	public final static int FIRE_INCORRECT = 2;

	public final static int HODNOCEN_FAIL = 0;
	public final static int HODNOCEN_OK = 1;
	public final static int HODNOCEN_SUPER = 2;

	protected KacenkyGdxGame game;

	public int gameType;
	public String gameTypeName;
	public int gameRound;

	protected long nextSpawnCilTime = 0;

	protected long startTime = 0;
	protected long pausedTime = 0;

	public Array<Cil> cile = new Array<Cil>();
	public int ciluSpawned = 0;
	public int ciluShot = 0;
	public boolean finished = false;
	public int hodnoceni = HODNOCEN_OK;

	/**
	 * Game variables (gv prefix).
	 */
	public int gvMaxSpawnedCilu = 10;
	public float gvCilSpeed = 250;
	public float gvCilSpeedDelta = 0;

	public int gvLevelMax = 2;
	public boolean gvLevelChange = false;
	public boolean gvLevelChangeMulti = false;
	public int gvLevelChangeProbability = 5;

	public GameEngine(KacenkyGdxGame game, int gameType, String gameTypeName, int gameRound) {
		this.game = game;
		this.gameType = gameType;
		this.gameTypeName = gameTypeName;
		this.gameRound = gameRound;
	}

	public void act(float delta) {

		// A startTime of 0 marks the first act. The first target comes 0.7 s later.
		if (startTime == 0) {
			startTime = TimeUtils.nanoTime();
			nextSpawnCilTime = startTime + 700000000;
		}

		for (Cil cil : cile) {
			if (cil.x > game.VIEWPORT_WIDTH) {
				cile.removeValue(cil, true);
			}
		}

		finished = isFinished();

		// spawn new ciles
		spawnCil(delta);

	}

	protected boolean isFinished() {
		// If gvMaxSpawnedCilu is 0 or less the round is endless and never finishes.
		return gvMaxSpawnedCilu > 0 && ciluSpawned >= gvMaxSpawnedCilu && cile.size == 0;
	}

	private void spawnCil(float delta) {
		if (!finished && (gvMaxSpawnedCilu <= 0 || ciluSpawned < gvMaxSpawnedCilu) && nextSpawnCilTime != 0 && TimeUtils.nanoTime() >= nextSpawnCilTime) {

			int level = MathUtils.random(0, gvLevelMax);
			int levelEnd = level;
			// TODO: maybe more decisions fewer paths? In that way we won't
			// duplicate a lot of code
			if (gvLevelChange && MathUtils.random(0, gvLevelChangeProbability) == 1) {
				if (level == 0) {
					if (gvLevelChangeMulti) {
						levelEnd = MathUtils.random(1, 2);
					} else {
						levelEnd = 1;
					}
				} else if (level == gvLevelMax) {
					// At the top level the target drops by 1, or by 1 or 2 in multi mode.
					levelEnd = level - (gvLevelChangeMulti ? MathUtils.random(1, 2) : 1);
				} else {
					if (MathUtils.random(0, 1) == 1) {
						levelEnd = level + 1;
					} else {
						levelEnd = level - 1;
					}
				}
			}

			Cil cil = new Cil(game.texturesService.getTexture("cile/kacenka-oranzova"), level, levelEnd, true, gvCilSpeed, true);
			// Each spawn raises the speed of the next target.
			gvCilSpeed += gvCilSpeedDelta;
			cile.add(cil);
			ciluSpawned++;
			ohodnot();
			// The next target comes 0.5 to 1.5 s from now.
			nextSpawnCilTime = TimeUtils.nanoTime() + MathUtils.random(500000000, 1500000000);
		}
	}

	public int onFire(Zamerovac zamerovac) {
		game.getSoundService().playSound(SoundService.GameSound.FIRE1);
		Cil cil = checkCilShooted(zamerovac, cile);
		if (cil != null) {
			if (cil.correct) {
				ciluShot++;
				ohodnot();
				return GameEngine.FIRE_OK;
			} else {
				ciluShot--;
				ohodnot();
				return GameEngine.FIRE_INCORRECT;
			}
		} else {
			return GameEngine.FIRE_NOTHING;
		}
	}

	private void ohodnot() {
		// Examples: 9 of 10 gives 0.9, SUPER. 3 of 10 gives 0.3, FAIL. 1 of 4 stays OK, since at
		// most 5 were spawned.
		float ratio = ciluShot / (float) ciluSpawned;
		if (ratio > 0.8f) {
			hodnoceni = HODNOCEN_SUPER;
		} else if (ratio > 0.4f) {
			hodnoceni = HODNOCEN_OK;
		} else if (ciluSpawned <= 5) {
			hodnoceni = HODNOCEN_OK;
		} else {
			hodnoceni = HODNOCEN_FAIL;
		}
	}

	private Cil checkCilShooted(Zamerovac zamerovac, Array<Cil> cile) {
		for (Cil cil : cile) {
			if (cil.firedCheck(zamerovac)) {
				// Only the first overlapping target is removed and counted.
				cile.removeValue(cil, true);

				return cil;
			}
		}
		return null;
	}

	public void pause() {
		pausedTime = TimeUtils.nanoTime();
	}

	public void resume() {
		// Moves the deadline by the paused time, so a pause never lets a spawn fall due at once.
		nextSpawnCilTime = nextSpawnCilTime + (TimeUtils.nanoTime() - pausedTime);
	}

}

/*
 * Builds a GameEngine for a chosen round and sets its tuning fields from a fixed table of 21
 * rounds, so difficulty rises as the round number grows. getGameEngineForRound creates the engine
 * with the round number and the type name from getGameTypeName, then overwrites per-round fields
 * before returning it. isNextRoundAvailable and getNumOfRounds both read the same maxRound limit,
 * so the table and that limit have to stay in step. The gameType argument does not change any
 * value this class returns.
 */
package com.miritor.kacenky.service;

import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.engine.GameEngine;

/**
 * Service to provide configuration of all game types rounds of gameplay
 *
 */
public class GameRoundsService {

	/**
	 * Highest round number that has a case in the switch below; adding a round case without
	 * raising this keeps it unreachable through isNextRoundAvailable.
	 */
	private static final int maxRound = 21;
	
	/**
	 * Ignores gameType and returns the same name for every type.
	 */
	public String getGameTypeName(int gameType) {
		return "Basic challenge";
	}
	
	/**
	 * The engine is constructed first and only then tuned, so any field a case leaves unset keeps
	 * whatever value the GameEngine constructor gave it.
	 */
	public GameEngine getGameEngineForRound(KacenkyGdxGame game, int gameType, int gameRound) {

		GameEngine engine = new GameEngine(game, gameType, getGameTypeName(gameType), gameRound);

		// A round outside 1..21, such as 0 or 22, matches no case and the engine comes back with
		// constructor values only, without an exception.
		switch (gameRound) {
		case 1:
			engine.gvLevelMax = 1;
			engine.gvCilSpeed = 220;
			engine.gvMaxSpawnedCilu = 15;
			break;
		case 2:
			engine.gvLevelMax = 1;
			engine.gvCilSpeed = 240;
			engine.gvMaxSpawnedCilu = 20;
			break;
		case 3:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 250;
			engine.gvMaxSpawnedCilu = 30;
			break;
		case 4:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 230;
			engine.gvMaxSpawnedCilu = 30;
			break;
		case 5:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 250;
			engine.gvMaxSpawnedCilu = 30;
			break;
		case 6:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 270;
			engine.gvMaxSpawnedCilu = 30;
			// From round 6 on, gvLevelChange is switched on; gvLevelChangeProbability then drops
			// by one per round from 7 here to 1 at round 13 and stays at 1 through round 21.
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 7;
			break;
		case 7:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 250;
			// gvCilSpeedDelta is first set at round 7 and grows in steps of 0.5, from 1 up to 3 by
			// round 20; rounds 1 to 6 keep the constructor value.
			engine.gvCilSpeedDelta = 1;
			engine.gvMaxSpawnedCilu = 30;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 6;
			break;
		case 8:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 260;
			engine.gvCilSpeedDelta = 1;
			engine.gvMaxSpawnedCilu = 30;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 5;
			break;
		case 9:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 280;
			engine.gvCilSpeedDelta = 1;
			engine.gvMaxSpawnedCilu = 35;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 4;
			break;
		case 10:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 260;
			engine.gvCilSpeedDelta = 1.5f;
			engine.gvMaxSpawnedCilu = 35;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 3;
			break;
		case 11:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 270;
			engine.gvCilSpeedDelta = 1.5f;
			engine.gvMaxSpawnedCilu = 35;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 2;
			break;
		case 12:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 280;
			engine.gvCilSpeedDelta = 1.5f;
			engine.gvMaxSpawnedCilu = 40;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 2;
			break;
		case 13:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 280;
			engine.gvCilSpeedDelta = 2;
			engine.gvMaxSpawnedCilu = 40;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 14:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 290;
			engine.gvCilSpeedDelta = 2;
			engine.gvMaxSpawnedCilu = 45;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 15:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 300;
			engine.gvCilSpeedDelta = 2.5f;
			engine.gvMaxSpawnedCilu = 50;
			engine.gvLevelChange = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 16:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 300;
			engine.gvCilSpeedDelta = 2.5f;
			engine.gvMaxSpawnedCilu = 50;
			engine.gvLevelChange = true;
			// gvLevelChangeMulti is set only for rounds 16 to 21.
			engine.gvLevelChangeMulti = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 17:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 320;
			engine.gvCilSpeedDelta = 2.5f;
			engine.gvMaxSpawnedCilu = 50;
			engine.gvLevelChange = true;
			engine.gvLevelChangeMulti = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 18:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 330;
			engine.gvCilSpeedDelta = 2.5f;
			engine.gvMaxSpawnedCilu = 50;
			engine.gvLevelChange = true;
			engine.gvLevelChangeMulti = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 19:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 340;
			engine.gvCilSpeedDelta = 2.5f;
			engine.gvMaxSpawnedCilu = 55;
			engine.gvLevelChange = true;
			engine.gvLevelChangeMulti = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 20:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 350;
			engine.gvCilSpeedDelta = 3;
			engine.gvMaxSpawnedCilu = 55;
			engine.gvLevelChange = true;
			engine.gvLevelChangeMulti = true;
			engine.gvLevelChangeProbability = 1;
			break;
		case 21:
			engine.gvLevelMax = 2;
			engine.gvCilSpeed = 350;
			engine.gvCilSpeedDelta = 3;
			engine.gvMaxSpawnedCilu = 60;
			engine.gvLevelChange = true;
			engine.gvLevelChangeMulti = true;
			engine.gvLevelChangeProbability = 1;
			break;
		}

		return(engine);
	}

	public boolean isNextRoundAvailable(int gameType, int gameRoundCurrent) {
		// Strict comparison: with maxRound 21, round 20 returns true and round 21 returns false.
		return gameRoundCurrent<maxRound;
	}

	/**
	 * Every game type reports the same 21 rounds.
	 */
	public int getNumOfRounds(int gameType) {
		return maxRound;
	}
}

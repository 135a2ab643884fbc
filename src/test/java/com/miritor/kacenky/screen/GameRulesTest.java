/*
 * Checks the rules the jobs rest on at their edges: rating thresholds as targets spawn and are
 * hit, when results are written to preferences, round settings outside the known range, level
 * changes of moving targets, and the sound flags and volume checks. The played tests set engine
 * fields directly to pin caps, levels and probabilities, while the others build a service or
 * engine without starting the game.
 */
package com.miritor.kacenky.screen;

import static com.miritor.kacenky.engine.GameEngine.HODNOCEN_FAIL;
import static com.miritor.kacenky.engine.GameEngine.HODNOCEN_OK;
import static com.miritor.kacenky.engine.GameEngine.HODNOCEN_SUPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.verify;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.miritor.kacenky.Cil;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.Zamerovac;
import com.miritor.kacenky.engine.GameEngine;
import com.miritor.kacenky.service.GameRoundsService;
import com.miritor.kacenky.service.PreferencesService;
import com.miritor.kacenky.service.SoundService;
import com.miritor.kacenky.service.SoundService.GameMusic;
import com.miritor.kacenky.service.SoundService.GameSound;

/** The rules the jobs rest on, each on a path no job test takes. */
public class GameRulesTest extends GameHarness {

	@Test
	public void ratingThresholds() throws Exception {
		start();
		click("Play game");
		GameEngine e = round().engine;
		// A cap of 10 makes the thresholds fall on whole counts of targets.
		e.gvMaxSpawnedCilu = 10;
		for (int i = 0; i < 5; i++)
			spawn();
		// With 5 spawned and none hit the rating still holds at OK, and the sixth spawn turns it
		// to fail.
		assertEquals("0 of 5: grace", HODNOCEN_OK, e.hodnoceni);
		spawn();
		assertEquals(HODNOCEN_FAIL, e.hodnoceni);
		for (int i = 0; i < 4; i++)
			spawn();
		// With all 10 spawned, 4 hits fail and 5 pass; 8 stay OK and 9 reach super.
		hit(4);
		assertEquals("4 of 10", HODNOCEN_FAIL, e.hodnoceni);
		hit(1);
		assertEquals(HODNOCEN_OK, e.hodnoceni);
		hit(3);
		assertEquals("8 of 10", HODNOCEN_OK, e.hodnoceni);
		hit(1);
		assertEquals(HODNOCEN_SUPER, e.hodnoceni);
		// Hitting a wrong target takes a hit back, from 9 to 8, and drops the rating to OK.
		e.cile.peek().correct = false;
		fire(true);
		assertEquals(8, e.ciluShot);
		assertEquals(HODNOCEN_OK, e.hodnoceni);
	}

	private void hit(int n) {
		for (int i = 0; i < n; i++)
			fire(true);
	}

	@Test
	public void resultsSavedOnlyWhenNotWorseAndScoreOnMoreHits() throws Exception {
		// Stored before start(), a rating of 2 with 15/15 survives a worse play of zero hits.
		PreferencesService p = new PreferencesService();
		p.setHodnoceni(1, 1, 2);
		p.setScore(1, 1, "15/15");
		start();
		click("Play game");
		play(0);
		assertEquals(2, p.getHodnoceni(1, 1));
		assertEquals("15/15", p.getScore(1, 1));
		p.setHodnoceni(1, 1, 0);
		p.setScore(1, 1, "8/99");
		tap("btn-retry-84");
		// Rating 1 replaces the stored 0, but the score stays 8/99 because 8 hits are not more.
		play(8);
		assertEquals(1, p.getHodnoceni(1, 1));
		assertEquals("no more hits", "8/99", p.getScore(1, 1));
		p.setScore(1, 1, "5/15");
		tap("btn-retry-84");
		play(8);
		assertEquals("same rating, more hits", "8/15", p.getScore(1, 1));
		p.setHodnoceni(1, 1, 0);
		// A stored score that isn't a count pair is replaced even by zero hits.
		p.setScore(1, 1, "x");
		tap("btn-retry-84");
		play(0);
		assertEquals("0/15", p.getScore(1, 1));
	}

	@Test
	public void roundSettingsAtTheEdges() {
		GameRoundsService rounds = new GameRoundsService();
		// Type 1 has a round after 20 but none after 21.
		assertTrue(rounds.isNextRoundAvailable(1, 20));
		assertFalse(rounds.isNextRoundAvailable(1, 21));
		KacenkyGdxGame g = new KacenkyGdxGame(null);
		GameEngine defaults = new GameEngine(g, 1, "", 0);
		// Rounds 0 and 22 fall outside the table and get the same settings as an engine built with
		// the default arguments.
		for (int r : new int[] { 0, 22 }) {
			GameEngine e = rounds.getGameEngineForRound(g, 1, r);
			assertEquals(defaults.gvMaxSpawnedCilu, e.gvMaxSpawnedCilu);
			assertEquals(defaults.gvCilSpeed, e.gvCilSpeed, 0);
			assertEquals(defaults.gvLevelMax, e.gvLevelMax);
			assertEquals(defaults.gvLevelChange, e.gvLevelChange);
		}
	}

	@Test
	public void levelChangesStayOnScreen() throws Exception {
		start();
		click("Play game");
		GameEngine e = round().engine;
		e.gvMaxSpawnedCilu = 0;
		e.gvLevelMax = 2;
		e.gvLevelChange = true;
		e.gvLevelChangeProbability = 1;
		// Probability 1 makes every target change level; each of 300 targets acts for 50 steps of
		// 0.1 s, and its start and end levels must stay within 0 to 2 and differ by at most 1, or
		// 2 when multi is set.
		for (boolean multi : new boolean[] { false, true }) {
			e.gvLevelChangeMulti = multi;
			Set<String> seen = new HashSet<String>();
			for (int i = 0; i < 300; i++) {
				spawn();
				Cil c = e.cile.peek();
				int from = level(c);
				for (int k = 0; k < 50; k++)
					c.act(0.1f);
				int to = level(c);
				assertTrue(from + ">" + to, to >= 0 && to <= 2 && Math.abs(to - from) <= (multi ? 2 : 1));
				seen.add(from + ">" + to);
			}
			assertTrue(seen.toString(), seen.contains("0>1") && seen.contains("2>1"));
			assertEquals(seen.toString(), multi, seen.contains("0>2") && seen.contains("2>0"));
		}
	}

	private static int level(Cil c) {
		// Rounds the height over the baseline to a level, e.g. y = baseline - 10 + 2 * step gives
		// 2.
		return Math.round((c.y + 10 - Zamerovac.Ybaseline) / Zamerovac.Ystep);
	}

	@Test
	public void toggleWithOneFlagOnSwitchesBothOff() {
		PreferencesService p = new PreferencesService();
		// Covers each flag alone being on; either way the toggle returns false and turns both off.
		for (boolean soundOn : new boolean[] { true, false }) {
			p.setSoundEnabled(soundOn);
			p.setMusicEnabled(!soundOn);
			assertFalse(p.toggleSoundAndMusicEnabled());
			assertFalse(p.isSoundEnabled() || p.isMusicEnabled());
		}
	}

	@Test
	public void soundServiceRefusesBadVolumesAndKeepsMusicAskedForWhileOff() {
		SoundService s = new SoundService();
		s.setSoundVolume(0.4f);
		s.setMusicVolume(0.6f);
		// Volumes below 0 or above 1 throw, and the earlier valid ones stay in use.
		for (float v : new float[] { -0.1f, 1.1f }) {
			try {
				s.setSoundVolume(v);
				fail();
			} catch (IllegalArgumentException expected) {
			}
			try {
				s.setMusicVolume(v);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
		s.playSound(GameSound.FIRE1);
		verify(sound).play(0.4f);
		// While disabled, asking for music opens none; enabling later opens the asked-for track at
		// the stored volume and plays it.
		s.setEnabled(false);
		s.playMusic(GameMusic.HUBA2);
		assertTrue(music.isEmpty());
		s.setEnabled(true);
		verify(music.get("music/huba2.ogg")).setVolume(0.6f);
		verify(music.get("music/huba2.ogg")).play();
	}

}

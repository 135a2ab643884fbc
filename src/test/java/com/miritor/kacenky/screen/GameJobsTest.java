/*
 * Plays the game end to end through the harness. Each test starts a game over the temporary
 * preferences, clicks or taps actors found on the current screen, and checks the screen reached,
 * the engine's counters, the stored preferences and the calls on the mocked tracker, app, net,
 * sound and music. Values written through a PreferencesService before start() reach the game,
 * because the harness returns the same preferences object for every name. Calling start() again in
 * one test builds a new game on the main menu over the same stored data and the same mocks.
 */
package com.miritor.kacenky.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.miritor.kacenky.Cil;
import com.miritor.kacenky.engine.GameEngine;
import com.miritor.kacenky.service.PreferencesService;
import com.miritor.kacenky.service.SoundService.GameSound;

/** One test a job of the game, played through its own screens. */
public class GameJobsTest extends GameHarness {

	@Test
	public void startShowsMainMenuWithMusicAtStoredVolume() {
		// Stored before start() so the game reads it while it is created; the music map then holds
		// the mock opened for that file.
		new PreferencesService().setMusicVolume(0.3f);
		start();
		assertTrue(screen() instanceof MainMenuScreen);
		Music m = music.get("music/huba3.ogg");
		verify(m).setVolume(0.3f);
		verify(m).play();
	}

	/**
	 * On fresh preferences the first Play game opens round 1 of type 1 directly, and after that
	 * the same button opens the rounds menu, so the order of these two checks matters.
	 */
	@Test
	public void mainMenuButtons() {
		start();
		click("Play game");
		assertEquals(1, round().engine.gameType);
		assertEquals(1, round().engine.gameRound);
		start();
		click("Play game");
		assertTrue(screen() instanceof RoundsMenuScreen);
		start();
		click("More fun");
		assertTrue(screen() instanceof MoreFunScreen);
		start();
		click("Options");
		assertTrue(screen() instanceof OptionsScreen);
		start();
		click("Exit game");
		verify(tracker).sendEvent("ui_action", "button_press", "game_exit", null);
		verify(Gdx.app).exit();
	}

	@Test
	public void roundsMenuLocksRoundTwoUntilRoundOneRatedAboveZero() {
		PreferencesService p = new PreferencesService();
		// Asking for the first run here uses it up, so the later Play game opens the rounds menu
		// instead of round 1.
		p.isFirstRun();
		// A rating of 0 on round 1 keeps round 2 locked: clicking it leaves the rounds menu shown.
		p.setHodnoceni(1, 1, 0);
		start();
		click("Play game");
		click(roundButton(2));
		assertTrue(screen() instanceof RoundsMenuScreen);
		click(roundButton(1));
		assertEquals(1, round().engine.gameRound);
		// With round 1 rated 1, a new start finds round 2 open.
		p.setHodnoceni(1, 1, 1);
		start();
		click("Play game");
		click(roundButton(2));
		assertEquals(2, round().engine.gameRound);
	}

	@Test
	public void roundSpawnsCountsHitsAndFinishes() throws Exception {
		start();
		click("Play game");
		GameEngine e = round().engine;
		// Fired with no target yet, then at a target off the aim; neither counts as a hit.
		fire(false);
		spawn();
		fire(false);
		assertEquals(0, e.ciluShot);
		assertEquals(1, e.cile.size);
		fire(true);
		assertEquals(1, e.ciluShot);
		assertEquals(0, e.cile.size);
		// Twenty spawns give only 15 targets because round 1 stops spawning at its cap.
		for (int i = 0; i < 20; i++)
			spawn();
		assertEquals(15, e.ciluSpawned);
		assertFalse(e.finished);
		// Ten one-second frames let the round end after the last spawn.
		for (int i = 0; i < 10; i++)
			render(1);
		assertTrue(e.finished);
		verify(tracker).sendEvent("ui_action", "game_finished", "result_1_1", 6L);
	}

	@Test
	public void resultPanelSavesAndLeadsOn() throws Exception {
		start();
		click("Play game");
		// Hitting all 15 targets stores the top rating and the score 15/15.
		play(15);
		PreferencesService p = game.getPreferencesService();
		assertEquals(GameEngine.HODNOCEN_SUPER, p.getHodnoceni(1, 1));
		assertEquals("15/15", p.getScore(1, 1));
		tap("btn-retry-84");
		assertEquals(1, round().engine.gameRound);
		assertEquals(0, round().engine.ciluSpawned);
		play(0);
		// After zero hits, next stays on the result panel, so the round is still finished.
		tap("btn-next-84");
		assertTrue(round().engine.finished);
		tap("btn-menu-84");
		assertTrue(screen() instanceof RoundsMenuScreen);
		click(roundButton(1));
		play(15);
		tap("btn-next-84");
		assertEquals(2, round().engine.gameRound);
		// Rating round 20 opens round 21, the last one, whose next button leads to the more-fun
		// screen.
		p.setHodnoceni(1, 20, 1);
		tap("btn-pause-84");
		tap("btn-menu-84");
		click(roundButton(21));
		play(60);
		tap("btn-next-84");
		assertTrue(screen() instanceof MoreFunScreen);
	}

	@Test
	public void pauseFreezesRoundUntilContinueDelay() throws Exception {
		start();
		click("Play game");
		spawn();
		Cil c = round().engine.cile.peek();
		// The back key pauses the round without leaving the game screen; the target then stays at
		// its start of -100.
		back(Keys.BACK);
		assertTrue(screen() instanceof GameScreen);
		render(1);
		assertEquals(-100, c.x, 0);
		tap("btn-continue-84");
		render(1);
		render(1);
		assertEquals(-100, c.x, 0);
		// Continue waits on wall time, not frames: two one-second frames right after it don't move
		// the target, but after 600 ms of sleep it moves.
		Thread.sleep(600);
		render(0);
		render(1);
		assertTrue(c.x > -100);
		tap("btn-pause-84");
		float x = c.x;
		render(1);
		assertEquals(x, c.x, 0);
		// Escape while paused leaves the round for the rounds menu.
		back(Keys.ESCAPE);
		assertTrue(screen() instanceof RoundsMenuScreen);
	}

	@Test
	public void optionsSliderStoresAndAppliesVolume() {
		start();
		click("Options");
		Slider soundSlider = (Slider) find(a -> a instanceof Slider);
		// Clicking at 90% of the slider's width moves it away from 0.5; the new value is stored
		// and used for the next sound.
		click(soundSlider, 0.9f);
		float v = soundSlider.getValue();
		assertNotEquals(0.5f, v, 0.01f);
		assertEquals(v, game.getPreferencesService().getSoundVolume(), 0);
		game.getSoundService().playSound(GameSound.FIRE1);
		verify(sound).play(v);
	}

	@Test
	public void soundButtonSwitchesFlagsAndMusic() {
		start();
		Music m = music.get("music/huba3.ogg");
		// One tap switches off sound, music and the sound service together and stops the playing
		// track.
		tap("btn-music-on-64");
		PreferencesService p = game.getPreferencesService();
		assertFalse(p.isSoundEnabled() || p.isMusicEnabled() || game.getSoundService().isEnabled());
		verify(m).stop();
		tap("btn-music-off-64");
		assertTrue(p.isSoundEnabled() && p.isMusicEnabled() && game.getSoundService().isEnabled());
		// Switching on opens the track again as a new mock and plays it.
		assertNotSame(m, music.get("music/huba3.ogg"));
		verify(music.get("music/huba3.ogg")).play();
	}

	@Test
	public void moreFunLinksSendEventAndOpenAddress() {
		start();
		click("More fun");
		// Each link sends its tracker event and opens its address through Gdx.net.
		tap("miritor-100");
		verify(tracker).sendEvent("ui_action", "link_used", "examplestudio_web", null);
		verify(Gdx.net).openURI("http://www.examplestudio.example");
		tap("fbsmall");
		verify(tracker).sendEvent("ui_action", "link_used", "examplestudio_facebook", null);
		verify(Gdx.net).openURI("http://www.facebook.com/examplestudio");
	}

	@Test
	public void backGoesToMainMenuAndExitsFromIt() {
		start();
		click("Options");
		back(Keys.BACK);
		assertTrue(screen() instanceof MainMenuScreen);
		click("More fun");
		back(Keys.ESCAPE);
		assertTrue(screen() instanceof MainMenuScreen);
		// Uses up the first run so Play game opens the rounds menu, whose back image returns to
		// the main menu.
		game.getPreferencesService().isFirstRun();
		click("Play game");
		tap("btn-back-64");
		assertTrue(screen() instanceof MainMenuScreen);
		verify(Gdx.app, never()).exit();
		// Only back on the main menu exits the app.
		back(Keys.ESCAPE);
		verify(Gdx.app).exit();
	}

}

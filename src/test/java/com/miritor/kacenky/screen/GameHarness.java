package com.miritor.kacenky.screen;

import static org.junit.Assume.assumeTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.mockito.invocation.InvocationOnMock;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.miritor.kacenky.ActivityTracker;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.engine.GameEngine;

/**
 * Runs the game as the desktop backend does, with Mockito in place of the backend's graphics,
 * GL, input, audio and net, LwjglFiles for the files and LwjglPreferences on a temporary file.
 */
public abstract class GameHarness {

	static final boolean NATIVES = loadNatives();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Preferences prefs;
	/** The newest music the game opened, by file. */
	protected final Map<String, Music> music = new HashMap<String, Music>();
	protected final Sound sound = mock(Sound.class);
	protected final ActivityTracker tracker = mock(ActivityTracker.class);
	protected KacenkyGdxGame game;

	static boolean loadNatives() {
		try {
			GdxNativesLoader.load();
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	@Before
	public void backend() {
		prefs = new LwjglPreferences(new FileHandle(new File(tmp.getRoot(), "prefs")));
		Gdx.app = mock(Application.class);
		when(Gdx.app.getPreferences(anyString())).thenReturn(prefs);
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		when(Gdx.graphics.isGL20Available()).thenReturn(true);
		Gdx.gl = Gdx.gl20 = mock(GL20.class, GameHarness::gl);
		when(Gdx.graphics.getGL20()).thenReturn(Gdx.gl20);
		Gdx.files = new LwjglFiles();
		Gdx.input = mock(Input.class);
		Gdx.net = mock(Net.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newSound(any())).thenReturn(sound);
		when(Gdx.audio.newMusic(any())).thenAnswer(i -> {
			Music m = mock(Music.class);
			music.put(i.<FileHandle> getArgument(0).path(), m);
			return m;
		});
	}

	/** GL that compiles and links every shader; all else answers Mockito's defaults. */
	static Object gl(InvocationOnMock i) throws Throwable {
		String name = i.getMethod().getName();
		if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
			return 1;
		if (name.matches("glGet(Shader|Program)iv")
				&& ((Integer) i.getArgument(1) == GL20.GL_COMPILE_STATUS || (Integer) i.getArgument(1) == GL20.GL_LINK_STATUS))
			((IntBuffer) i.getArgument(2)).put(0, 1);
		return RETURNS_DEFAULTS.answer(i);
	}

	/** Creates the game over the same preferences; skipped where the gdx natives can't load. */
	protected void start() {
		assumeTrue("gdx natives can't load on this machine", NATIVES);
		game = new KacenkyGdxGame(tracker);
		game.create();
		render(1);
	}

	protected ScreenBase screen() {
		return game.getScreen();
	}

	protected GameScreen round() {
		return (GameScreen) game.getScreen();
	}

	protected void render(float delta) {
		game.getScreen().render(delta);
	}

	/** Touches the actor, laid out by the last frame, at fx of its width through the screen's input processor. */
	protected void click(Actor a, float fx) {
		ScreenBase s = screen();
		Vector2 p = s.stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() / 2)));
		s.inputProcessorMultiplexer.touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
		s.inputProcessorMultiplexer.touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
		shown(s);
	}

	protected void click(Actor a) {
		click(a, 0.5f);
	}

	protected void click(final String text) {
		click(find(a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)));
	}

	/** The image button drawn with the named texture. */
	protected Actor image(String texture) {
		final Texture t = game.texturesService.getTexture(texture);
		return find(a -> a instanceof Button && ((Button) a).getStyle().up instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Button) a).getStyle().up).getRegion().getTexture() == t);
	}

	protected void tap(String texture) {
		click(image(texture));
	}

	protected void back(int key) {
		ScreenBase s = screen();
		s.inputProcessorMultiplexer.keyDown(key);
		shown(s);
	}

	/** A newly shown screen gets one second, so its slide-ins end. */
	private void shown(ScreenBase before) {
		if (screen() != before)
			render(1);
	}

	protected Actor find(Predicate<Actor> p) {
		render(0);
		return find(screen().stage.getRoot(), p);
	}

	private static Actor find(Group g, Predicate<Actor> p) {
		for (Actor a : g.getChildren()) {
			Actor found = p.test(a) ? a : a instanceof Group ? find((Group) a, p) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	protected Actor roundButton(int round) {
		render(0);
		return ((Group) screen().getTable().getChildren().get(round)).getChildren().first();
	}

	/** Spawns the round's next target now instead of after the engine's random wait. */
	protected void spawn() throws Exception {
		Field f = GameEngine.class.getDeclaredField("nextSpawnCilTime");
		f.setAccessible(true);
		f.setLong(round().engine, 1);
		render(0);
	}

	/** Fires, with the newest target moved onto the aim after the last frame when onTarget. */
	protected void fire(boolean onTarget) {
		GameScreen s = round();
		Actor fire = image("btn-fire-104");
		if (onTarget)
			s.engine.cile.peek().setPosition(s.zamerovac.x, s.zamerovac.y);
		s.nextFirePossibleTime = 0;
		click(fire);
	}

	/** Plays the round to its result panel, hitting the first hits targets. */
	protected void play(int hits) throws Exception {
		GameEngine e = round().engine;
		for (int i = 0; i < e.gvMaxSpawnedCilu; i++) {
			spawn();
			if (i < hits)
				fire(true);
		}
		for (int i = 0; i < 10; i++)
			render(1);
	}

}

/*
 * Root libGDX Game, holding the services that screens reach through its fields and getters. The
 * constructor stores the tracker, or a no-op one for null. create sets logging, fits the viewport
 * width to the screen's aspect ratio, and builds the renderer, skin and services. It then
 * configures sound from preferences, starts music and opens the main menu. dispose frees the
 * screen, skin, renderer, sound and textures.
 */
package com.miritor.kacenky;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Logger;
import com.miritor.kacenky.screen.MainMenuScreen;
import com.miritor.kacenky.screen.ScreenBase;
import com.miritor.kacenky.service.GameRoundsService;
import com.miritor.kacenky.service.PreferencesService;
import com.miritor.kacenky.service.SoundService;
import com.miritor.kacenky.service.TexturesService;
import com.miritor.kacenky.util.Utils;

public class KacenkyGdxGame extends Game {

    public final static String LOG = KacenkyGdxGame.class.getSimpleName();

    public final static int VIEWPORT_WIDTH_DEFAULT = 800;
    public final static int VIEWPORT_HEIGHT_DEFAULT = 480;

    /**
     * These hold the defaults until create overwrites the width; the height stays 480.
     */
    public int VIEWPORT_WIDTH = VIEWPORT_WIDTH_DEFAULT;
    public int VIEWPORT_HEIGHT = VIEWPORT_HEIGHT_DEFAULT;

    /** If true, game is in developement mode, else release mode. */
    public static boolean DEV_MODE = false;

    /** True if the display height is below 400 pixels. */
    public boolean smallDisplay = false;

    public ActivityTracker activityTracker;

    public ShapeRenderer shapeRenderer;
    public Skin skin;

    public GameRoundsService gameRoundsService;
    private PreferencesService preferencesService;
    public TexturesService texturesService;

    private SoundService soundService;

    public KacenkyGdxGame(ActivityTracker activityTracker) {
        if (activityTracker != null) {
            this.activityTracker = activityTracker;
        } else {
            this.activityTracker = new FakeActivityTracker();
        }
    }

    @Override
    public void create() {
        if (DEV_MODE) {
            Gdx.app.setLogLevel(Logger.DEBUG);
        } else {
            Gdx.app.setLogLevel(Logger.INFO);
        }

        Gdx.input.setCatchMenuKey(true);

        // Adapt viewport size to real screen size
        Gdx.app.log("Screen Size", "w: " + Gdx.graphics.getWidth() + " h: " + Gdx.graphics.getHeight());
        // Keeps the height at 480 and scales the width by aspect ratio: a 1280×720 screen gives
        // 1280/720·480 = 853.
        VIEWPORT_WIDTH = (int) ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * VIEWPORT_HEIGHT);
        Gdx.app.log("Viewport Size", "w: " + VIEWPORT_WIDTH + " h: " + VIEWPORT_HEIGHT);

        // Tested on the physical pixel height, not the viewport.
        if (Gdx.graphics.getHeight() < 400) {
            smallDisplay = true;
        } else {
            smallDisplay = false;
        }

        shapeRenderer = new ShapeRenderer();

        skin = new Skin(Gdx.files.internal("data/skin/uiskin-2.json"));

        preferencesService = new PreferencesService();
        texturesService = new TexturesService();
        gameRoundsService = new GameRoundsService();

        soundService = new SoundService();
        // Volumes and the enabled flag are set from preferences before FIRE1 is loaded and HUBA3
        // starts playing.
        soundService.setSoundVolume(preferencesService.getSoundVolume());
        soundService.setMusicVolume(preferencesService.getMusicVolume());
        soundService.setEnabled(preferencesService.isSoundOrMusicEnabled());
        soundService.initSound(SoundService.GameSound.FIRE1);
        soundService.playMusic(SoundService.GameMusic.HUBA3);

        Gdx.app.log(KacenkyGdxGame.LOG, "Game initialized");

        setScreen(new MainMenuScreen(this));
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        // The screen is freed first, and the null-safe call covers the case where no screen is
        // set.
        Utils.disposeNullSafe(getScreen());

        Utils.disposeNullSafe(skin);
        shapeRenderer.dispose();

        Utils.disposeNullSafe(soundService);

        Utils.disposeNullSafe(texturesService);
    }

    /**
     * Empty, so the viewport computed in create is never recomputed on resize.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public ScreenBase getScreen() {
        // Throws ClassCastException if the current screen is not a ScreenBase.
        return (ScreenBase) super.getScreen();
    }

    public SoundService getSoundService() {
        return soundService;
    }

    public PreferencesService getPreferencesService() {
        return preferencesService;
    }

}

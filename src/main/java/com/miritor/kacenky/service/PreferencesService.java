package com.miritor.kacenky.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.miritor.kacenky.KacenkyGdxGame;

/**
 * Service to access game preferences
 *
 */
public class PreferencesService {

	/**
	 * Renaming this store or any key below hides the stored settings and scores from the game,
	 * which then falls back to the defaults.
	 */
	private static final String PREFS_NAME = "kecenkysettings";

	private final static String PREF_SCORE_BASE = "rsc_";

	private final static String PREF_HODNOCENI_BASE = "rsh_";

	private final static String PREF_MUSIC_VOLUME = "music.volume";

	private final static String PREF_MUSIC_ENABLED = "music.enabled";

	private final static String PREF_SOUND_ENABLED = "sound.enabled";

	private static final String PREF_FIRSTRUN = "firstrun";

	private final static String PREF_SOUND_VOLUME = "sound.volume";

	public PreferencesService() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Creating preferences service");
	}

	/**
	 * The store is fetched by name on every call. Each setter flushes right after writing so the
	 * change is persisted.
	 */
	protected Preferences getPrefs() {
		return Gdx.app.getPreferences(PREFS_NAME);
	}

	public boolean isSoundEnabled() {
		return isSoundEnabled(getPrefs());
	}

	public boolean isSoundEnabled(Preferences prefs) {
		return prefs.getBoolean(PREF_SOUND_ENABLED, true);
	}

	/**
	 * Set sound enabled in preferences.
	 * Does not update singleton.
	 * @param soundEffectsEnabled
	 */
	public void setSoundEnabled(boolean soundEffectsEnabled) {
		Preferences prefs = getPrefs();
		prefs.putBoolean(PREF_SOUND_ENABLED, soundEffectsEnabled);
		prefs.flush();
	}
	
	public boolean isMusicEnabled() {
		return isMusicEnabled(getPrefs());
	}

	protected boolean isMusicEnabled(Preferences prefs) {
		return prefs.getBoolean(PREF_MUSIC_ENABLED, true);
	}

	/**
	 * Set music enabled in preferences.
	 * Does not update singleton.
	 * @param musicEnabled
	 */
	public void setMusicEnabled(boolean musicEnabled) {
		Preferences prefs = getPrefs();
		prefs.putBoolean(PREF_MUSIC_ENABLED, musicEnabled);
		prefs.flush();
	}
	
	/**
	 * Switch Sound and Music enabled in preferences and returns final sound state
	 * Does not update singleton.
	 */
	public boolean toggleSoundAndMusicEnabled() {
		Preferences prefs = getPrefs();
		// If either flag is on, both are switched off. Both are switched on only when both were
		// off. For example, sound on and music off gives both off, and the method returns false.
		boolean newV = !isSoundOrMusicEnabled(prefs);
		prefs.putBoolean(PREF_MUSIC_ENABLED, newV);
		prefs.putBoolean(PREF_SOUND_ENABLED, newV);
		prefs.flush();
		return newV;
	}
	
	public boolean isSoundOrMusicEnabled() {
		return isSoundOrMusicEnabled(getPrefs());
	}

	public boolean isSoundOrMusicEnabled(Preferences prefs) {
		return isMusicEnabled(prefs) || isSoundEnabled(prefs);
	}


	public float getSoundVolume() {
		// Returns 0.5 when no volume has been stored yet.
		return getPrefs().getFloat(PREF_SOUND_VOLUME, 0.5f);
	}

	/**
	 * Set sound volume in preferences.
	 * Does not update singleton.
	 * @param volume
	 */
	public void setSoundVolume(float volume) {
		Preferences prefs = getPrefs();
		prefs.putFloat(PREF_SOUND_VOLUME, volume);
		prefs.flush();
	}

	public float getMusicVolume() {
		return getPrefs().getFloat(PREF_MUSIC_VOLUME, 0.5f);
	}

	/**
	 * Set music volume in preferences.
	 * @param volume
	 */
	public void setMusicVolume(float volume) {
		Preferences prefs = getPrefs();
		prefs.putFloat(PREF_MUSIC_VOLUME, volume);
		prefs.flush();
	}
	
	
	
	public void setScore(int gameType, int gameRound, String score) {
		Preferences prefs = getPrefs();
		prefs.putString(getScorePrefName(gameType, gameRound), score);
		prefs.flush();
	}
	
	/**
	 * Get high score for given game type and round from preferences
	 * @param gameType
	 * @param gameRound
	 * @return high score for given game type and round
	 */
	public String getScore(int gameType, int gameRound) {
		// No default is passed, so a round with no stored score returns the libGDX default for
		// getString.
		return getPrefs().getString(getScorePrefName(gameType, gameRound));
	}

	private String getScorePrefName(int gameType, int gameRound) {
		// Example key: gameType 1, round 3 gives "rsc_1_3".
		return(PREF_SCORE_BASE+gameType+"_"+gameRound);
	}

	public void setHodnoceni(int gameType, int gameRound, int hodnoceni) {
		Preferences prefs = getPrefs();
		prefs.putInteger(getHodnoceniPrefName(gameType, gameRound), hodnoceni);
		prefs.flush();
	}
	
	/**
	 * Get rating for given game type and round from preferences
	 * @param gameType
	 * @param gameRound
	 * @return rating for given game type and round, -1 if none stored
	 */
	public int getHodnoceni(int gameType, int gameRound) {
		return getPrefs().getInteger(getHodnoceniPrefName(gameType, gameRound), -1);
	}

	private String getHodnoceniPrefName(int gameType, int gameRound) {
		// Same shape as the score keys but with a different prefix, so a round's rating and score
		// never share a key.
		return(PREF_HODNOCENI_BASE+gameType+"_"+gameRound);
	}

	/**
	 * Has the user played the game before ?
	 * @return first run
	 */
	public boolean isFirstRun() {
		Preferences prefs = getPrefs();
		boolean firstRun = prefs.getBoolean(PREF_FIRSTRUN, true);
		if (firstRun) {
			prefs.putBoolean(PREF_FIRSTRUN, false);
			prefs.flush();
		}
		return(firstRun);
	}
	
}

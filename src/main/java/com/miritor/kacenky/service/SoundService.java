package com.miritor.kacenky.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.miritor.kacenky.KacenkyGdxGame;
import com.miritor.kacenky.util.LRUCache;

import java.util.Iterator;

/**
 * Service for playing/controlling music and sounds. Holds "enabled" flag and volume value of music/sounds.
 * 
 */
public class SoundService implements LRUCache.CacheEntryRemovedListener<SoundService.GameSound, Sound>, Disposable {	

	/** Enum for all in-game sounds type constants - hold file names */
	public enum GameSound {
		FIRE1("sound/fire1.wav");

		private final String file;

		private GameSound(String file) {
			this.file = file;
		}

		public String getFile() {
			return file;
		}
	}

	/** Enum for all in-game music types */
	public enum GameMusic {
		HUBA2(2, "music/huba2.ogg"),
		HUBA3(3, "music/huba3.ogg");

		private String file;
		private int code;
		/**
		 * Kept on the shared enum constant, so there is at most one Music instance per GameMusic.
		 * playMusic sets it and stopMusic releases it.
		 */
		protected Music musicResource;

		private GameMusic(int code, String file) {
			this.file = file;
			this.code = code;
		}

		public String getFileName() {
			return file;
		}

		/**
		 * Returns null when no constant has the given code.
		 */
		public GameMusic getByCode(int code) {
			for (GameMusic item : values()) {
				if (item.code == code) {
					return item;
				}
			}
			return null;
		}

	}

	private float soundVolume = 1f;

	private float musicVolume = 1f;

	private boolean enabled = true;

	private GameMusic currentMusic;
	private GameMusic lastMusic;

	/**
	 * Holds up to 10 sounds. Any entry the cache reports as removed is disposed through
	 * notifyEntryRemoved.
	 */
	private final LRUCache<GameSound, Sound> currentSounds;

	public SoundService() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Creating sound service");
		currentSounds = new LRUCache<GameSound, Sound>(10);
		currentSounds.setEntryRemovedListener(this);
	}

	/**
	 * Pre-initialize given sound resource to prevent delay in game when this
	 * resource is used first time.
	 * 
	 * @param sound
	 *            constant of resource to init
	 */
	public void initSound(GameSound sound) {
		// Loads exactly as playSound does but ignores the enabled flag, so sounds can be prepared
		// while muted.
		Sound soundToPlay = currentSounds.get(sound);
		if (soundToPlay == null) {
			FileHandle soundFile = Gdx.files.internal(sound.getFile());
			soundToPlay = Gdx.audio.newSound(soundFile);
			currentSounds.add(sound, soundToPlay);
		}
	}

	/**
	 * Play given sound
	 * 
	 * @param sound
	 *            to play (constant enum GameSound - resource file name)
	 */
	public void playSound(GameSound sound) {
		if (enabled 
				&& sound!=null // hack where there is no sound to play
				) {
			// A sound that was never initialised, or is no longer in the cache, is loaded here on
			// first play.
			Sound soundToPlay = currentSounds.get(sound);
			if (soundToPlay == null) {
				Gdx.app.log(KacenkyGdxGame.LOG, "I need to initialize sound before play: "
						+ sound.name());
				FileHandle soundFile = Gdx.files.internal(sound.getFile());
				soundToPlay = Gdx.audio.newSound(soundFile);
				currentSounds.add(sound, soundToPlay);
			}
			Gdx.app.log(KacenkyGdxGame.LOG, "Play sound: " + sound.name());
			soundToPlay.play(soundVolume);
		}
	}

	/**
	 * Will play last music if any music was played before: calls
	 * {@link #playMusic(GameMusic)} with it. Otherwise nothing.
	 */
	public void playLastMusic() {
		if (lastMusic != null) {
			playMusic(lastMusic);
		}
	}

	/**
	 * Will play given music if the service is enabled and the music differs
	 * from the current one --> calls {@link #stopMusic()} and then load
	 * selected music into memory and starts playing.<br/>
	 * If disabled, only remembers the music for later.
	 * 
	 * @param music
	 *            music to start
	 */
	public void playMusic(GameMusic music) {
		// While disabled, the music is only remembered. setEnabled(true) or togleEnabled can then
		// start it through playLastMusic.
		if (!enabled) {
			lastMusic = music;
		} else {
			// Asking for the music already playing leaves it running without a restart. Passing
			// null stops the current music and leaves lastMusic unchanged.
			if (currentMusic != music) {
				stopMusic();
				if (music != null) {
					Gdx.app.debug(KacenkyGdxGame.LOG, "Starting music: " + music.name());
					FileHandle musicFile = Gdx.files.internal(music.getFileName());
					Music musicResource = Gdx.audio.newMusic(musicFile);
					musicResource.setVolume(musicVolume);
					musicResource.setLooping(true);
					musicResource.play();
					currentMusic = music;
					// lastMusic survives stopMusic, which is what allows playLastMusic to resume.
					lastMusic = music;
					currentMusic.musicResource = musicResource;
				}
			}
		}
	}

	/**
	 * Stop current music which is playing and dispose its resources
	 */
	public void stopMusic() {
		if (currentMusic != null) {
			Gdx.app.debug(KacenkyGdxGame.LOG, "Stop current music");
			// Stops before disposing. currentMusic is then cleared, so a second call does nothing.
			currentMusic.musicResource.stop();
			currentMusic.musicResource.dispose();
			currentMusic = null;
		}
	}

	public void setSoundVolume(float volume) {
		Gdx.app.debug(KacenkyGdxGame.LOG, "Setting sound volume to: " + volume);
		// An out-of-range volume throws and keeps the previous value.
		if ((volume < 0f || volume > 1f)) {
			throw new IllegalArgumentException("The volume must be in the range: [0,1]");
		} else
			soundVolume = volume;
	}

	public void setMusicVolume(float volume) {
		Gdx.app.debug(KacenkyGdxGame.LOG, "Setting music volume to: " + volume);
		if ((volume < 0f || volume > 1f)) {
			throw new IllegalArgumentException("The volume must be in the range: [0,1]");
		} else
			musicVolume = volume;

		// Music already playing picks up the new volume immediately. Sounds use soundVolume only
		// on their next play.
		if (currentMusic != null && currentMusic.musicResource != null) {
			currentMusic.musicResource.setVolume(volume);
		}

	}

	/**
	 * Enable/disable this service. If disabling then stop current music. If
	 * enabling then call playLastMusic() to resume music game
	 * 
	 * @param enabled
	 *            true if enabled
	 */
	public void setEnabled(boolean enabled) {
		Gdx.app.debug(KacenkyGdxGame.LOG, "Sound enabled change: " + enabled);
		this.enabled = enabled;
		if (!enabled) {
			stopMusic();
		} else {
			playLastMusic();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Call this and service will change its enabled state to the opposite
	 * 
	 * @return new enabled state
	 */
	public boolean togleEnabled() {
		enabled = !enabled;
		if (!enabled) {
			stopMusic();
		} else {
			playLastMusic();
		}
		return enabled;
	}

	// ++++++++ CacheEntryRemovedListener DISPOSE ++++++++++
	@Override
	public void notifyEntryRemoved(GameSound sound, Sound soundR) {
		Gdx.app.debug(KacenkyGdxGame.LOG, "Disposed sound: " + sound.name());
		soundR.dispose();
	}

	/** Dispose of all the resources used by this service */
	@Override
	public void dispose() {
		Gdx.app.log(KacenkyGdxGame.LOG, "Disposing sound service");
		stopMusic();
		// Cached sounds are stopped and disposed directly here rather than through the removal
		// listener.
		Iterator<Sound> sounds = currentSounds.retrieveAll().iterator();
		while (sounds.hasNext()) {
			Sound s = sounds.next();
			s.stop();
			s.dispose();
		}
	}

}

package com.alriria.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.heyzap.sdk.R;

import java.util.ArrayList;

/**
 * This class controls all the game sounds.
 */
public class Sounds 
{
	private static final String LOG_TAG = "Sounds";
	
	private static final int DEFAULT_MAX_STREAMS = 5;
	private static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
	public static final int SRC_QUALITY = 0;
	private static final float DEFAULT_VOLUME = 1f;
	
	// Sounds
	public static final int CAST_SOUND = 0;
	public static final int REEL_SOUND_1 = 1;
	public static final int REEL_SOUND_2 = 2;
	public static final int SPLASH_SOUND_1 = 3;
	public static final int SPLASH_SOUND_2 = 4;
	public static final int SPLASH_SOUND_3 = 5;
	public static final int OPEN_TACKLEBOX = 6;
	public static final int CAMERA_SOUND = 7;
	
	/** A SoundPool provides low latency sound playback. */
	private SoundPool soundPool;
	
	/** Contains the data for all the sounds available in this controller */
	private ArrayList<SoundData> soundList = new ArrayList<SoundData>();
	
	/** Max number of sound streams allowed. */
	private int maxStreams;
	
	/**
	 * Constructor.
	 * @see #DEFAULT_MAX_STREAMS
	 * @param context The {@link Context} to load the sounds with.
	 */
	public Sounds(Context context)
	{
		this(context, DEFAULT_MAX_STREAMS);
	}
	
	/**
	 * Constructor.
	 * @param context The {@link Context} to load the sounds with.
	 * @param maxStreams The number of streams to use in the sound pool.
	 */
	public Sounds(Context context, int maxStreams)
	{
		this.maxStreams = maxStreams;
		initialize(context);
	}
	
	/**
	 * Initialize the sound pool and load all sounds (sounds loaded and sound length have
	 * an effect on the initialization time it takes before sounds can be played).
	 * @param context The context to load the sound with, sometimes called
	 * application context.
	 */
	public void initialize(Context context)
	{
		Log.i(LOG_TAG, "Initialize");
		// Repeated calls do nothing while a pool exists. After release() the pool and its sounds
		// are created again.
		if(soundPool == null)
		{
			// The third parameter is always ignored.
			soundPool = new SoundPool(maxStreams, STREAM_TYPE, SRC_QUALITY);
			
			// Load sounds
			initSounds(context);
		}
	}
	
	private void initSounds(Context context)
	{
		// Clearing first means that rebuilding after release() does not append duplicates, which
		// would misalign indices with the constants.
		soundList.clear();
		// Each constant is also its list index, because addSound inserts at position id. So these
		// calls must run in ascending id order, starting at 0.
		addSound(CAST_SOUND, R.raw.cast, 2, DEFAULT_VOLUME, context);
		addSound(REEL_SOUND_1, R.raw.reel_in_1, 0, DEFAULT_VOLUME, context);
		addSound(REEL_SOUND_2, R.raw.reel_in_2, 0, DEFAULT_VOLUME, context);
		addSound(SPLASH_SOUND_1, R.raw.splash1, 0, DEFAULT_VOLUME, context);
		addSound(SPLASH_SOUND_2, R.raw.splash2, 0, DEFAULT_VOLUME, context);
		addSound(SPLASH_SOUND_3, R.raw.splash3, 0, DEFAULT_VOLUME, context);
		addSound(OPEN_TACKLEBOX, R.raw.open_tacklebox, 0, DEFAULT_VOLUME, context);
		addSound(CAMERA_SOUND, R.raw.camera_sound, 0, DEFAULT_VOLUME, context);
	}
	
	private void addSound(int id, int soundResource, int soundPriority, float soundVolume, Context context)
	{
		// SoundPool.load's priority argument currently has no effect. Playback priority comes from
		// SoundData instead.
		int soundId = soundPool.load(context, soundResource, 1);	
		// ArrayList.add(index, ...) throws if index is greater than size. Adding out of order or
		// skipping an id would therefore fail or shift the other entries.
		soundList.add(id, new SoundData(soundId, soundPriority, soundVolume));
	}
	
	/**
	 * Plays a sound using the pre-defined volume and priority of the sound at normal speed.
	 * This will attempt to allocate a Stream from the pool if none are available, the sound will
	 * try to steal one from a lower priority sound.  
	 * @param id The id of the sound to play, an id of {@link #CAST_SOUND} means to
	 * play the cast sound, {@link #REEL_SOUND_1} means to play first reel sound, etc. 
	 * @return the stream ID, which can be used to monitor and control playback. Returns 0
	 * if the sound could not be played.
	 */
	public int playSound(int id)
	{
		return playSound(id, 1.0f);
	}
	
	/**
	 * Plays a sound once using the pre-defined volume and priority of the sound.
	 * @param id The id of the sound to play, an id of {@link #CAST_SOUND} means to
	 * play the cast sound, {@link #REEL_SOUND_1} means to play first reel sound, etc. 
	 * @param rate Playback rate (range = 0.5 to 2.0)
	 * @return the stream ID, which can be used to monitor and control playback. Returns 0
	 * if the sound could not be played.
	 */
	public int playSound(int id, float rate)
	{
		return playSound(id, 0, rate);
	}
	
	/**
	 * Plays a sound using the pre-defined volume and priority of the sound. This will
	 * attempt to allocate a Stream from the pool if none are available, the sound will
	 * try to steal one from a lower priority sound.  
	 * @param id The id of the sound to play, an id of {@link #CAST_SOUND} means to
	 * play the cast sound, {@link #REEL_SOUND_1} means to play first reel sound, etc. 
	 * @param loop 0 == no loop, -1 == loop forever
	 * @param rate Playback rate (range = 0.5 to 2.0)
	 * @return the stream ID, which can be used to monitor and control playback. Returns 0
	 * if the sound could not be played.
	 */
	public int playSound(int id, int loop, float rate)
	{
		// Ids at or beyond the list size return 0, the same value SoundPool uses for a failed
		// play.
		if(id >= soundList.size())
		{
			return 0;
		}
		
		SoundData sound = soundList.get(id);
		int soundId = 0;
		if(sound != null)
		{
			// The single stored volume is applied to both the left and the right channel.
			soundId = playSound(id, sound.volume, sound.volume, sound.priority, loop, rate);
		}

		return soundId;
	}
	
	/**
	 * Plays a sound using a pre-defined volume and priority for the 
	 * {@link SoundPool}. This will attempt to allocate a Stream from the pool if none 
	 * are available, the sound will try to steal one from a lower priority sound.  
	 * @param id The id of the sound to play, an id of {@link #CAST_SOUND} means to
	 * play the cast sound, {@link #REEL_SOUND_1} means to play first reel sound, etc. 
	 * @param leftVolume Left volume value (range = 0.0 to 1.0)
	 * @param rightVolume Right volume value (range = 0.0 to 1.0)
	 * @return the stream ID, which can be used to monitor and control playback. Returns 0
	 * if the sound could not be played.
	 */
	public int playSound(int id, float leftVolume, float rightVolume)
	{
		if(id >= soundList.size())
		{
			return 0;
		}
		
		SoundData sound = soundList.get(id);
		int soundId = 0;
		if(sound != null)
		{
			// This always plays once at normal rate, with the stored priority.
			soundId = playSound(id, leftVolume, rightVolume, sound.priority, 0, 1.0f); 
		}

		return soundId;
	}
	
	/**
	 * Plays a sound. This will attempt to allocate a Stream from the pool if none are available,
	 * the sound will try to steal one from a lower priority sound.  
	 * @param id The id of the sound to play.
	 * @param leftVolume Left volume value (range = 0.0 to 1.0)
	 * @param rightVolume Right volume value (range = 0.0 to 1.0)
	 * @param priority 	0 == no priority, higher values == higher priority
	 * @param loop 0 == no loop, -1 == loop forever
	 * @param speed Playback rate (range = 0.5 to 2.0)
	 * @return the stream ID, which can be used to monitor and control playback. Returns 0
	 * if the sound could not be played.
	 */
	public int playSound(int id, float leftVolume, float rightVolume, int priority, int loop, float speed) {
		
		if(id >= soundList.size())
		{
			return 0;
		}
		
		SoundData sound = soundList.get(id);
		// The pool is null after release(), so playing then returns 0 instead of throwing.
		if(sound != null && soundPool != null) {
			// The list index is translated here into the pool's own sample id.
			return soundPool.play(sound.id, leftVolume, rightVolume, priority, loop, speed);
		} else {
			return 0;
		}
	}
	
	/**
	 * Release sound resources to be available for other applications.
	 */
	public void release()
	{
		if(soundPool != null)
		{
			soundPool.release();
			// Nulling the pool makes release() safe to call twice. It also lets initialize()
			// rebuild the pool.
			soundPool = null;
		}
	}
	
	/**
	 * Returns the internal soundpool. Do not call the sound pools release method,
	 * instead call this classes release method. This returns null once
	 * {@link Sounds#release()} has been called.
	 * @return The internal sound pool or null
	 */
	public SoundPool getSoundPool()
	{
		return soundPool;
	}
}

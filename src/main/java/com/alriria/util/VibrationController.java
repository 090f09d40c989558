package com.alriria.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.alriria.fishing.Fishing;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Controls the vibrations on the phone
 */
public class VibrationController extends CommonThread
{
	private static final String LOG_TAG = "Vibration Controller";
	
	// States
	private static final int SHUTTING_DOWN = -1;
	private static final int INACTIVE = 0;
	private static final int CASTING = 1;
	private static final int BITING = 2;
	private static final int FISH_CAUGHT = 3;
	
	/**
	 * This is the limit passed to stopThread when shutting down.
	 */
	private static long MAX_THREAD_STOP_TIME = 1000;
	
	/** Time of the last loop update */
	private long lastUpdateTime;
	
	/** Time passed between the last two loop updates */
	private long timeSinceLastUpdate;
	
	/**
	 * True, if we are currently simulating a fish bite
	 * (in a state where we are checking for a hookset).
	 */
	private volatile boolean isFishBiting = false;
	
	/**
	 * This count is shared by the bite and caught loops. -1 means unlimited, and 0 ends the
	 * current loop.
	 */
	private volatile int fishCaughtVibrateCount = 0;
	
	/** 
	 * This is the time in milliseconds when a fish bite 
	 * was reported by this vibration controller.
	 */
	private volatile long fishBiteTime = 0;
	
	private Random random = new SecureRandom();
		
	/** The state of the thread */
	private volatile int vibrationState = INACTIVE;
	
	/** Pause status of the thread */
	private volatile boolean isPaused = false;
	
	/** The game activity, used for the vibrator and the hook indicator */
	private Fishing context;
	
	/**
	 * Modifier on the hook time for bites. The sleep time after each bite
	 * vibration is multiplied by this modifier (and capped at 500 milliseconds).
	 */
	private volatile float hookTimeBonus = 1f;
	
	/**
	 * Constructor. By default, the vibration thread will sleep for the default time
	 * between each update. 
	 * @param context The game activity, used for controlling the vibrator and the
	 * hook indicator.
	 */
	public VibrationController(Fishing context)
	{
		super();
		this.context = context;
	}
	
	/**
	 * Constructor
	 * @param context The game activity, used for controlling the vibrator and the
	 * hook indicator.
	 * @param sleepTime the default time to sleep the thread between each update
	 */
	public VibrationController(Fishing context, int sleepTime)
	{
		super(sleepTime);
		this.context = context;
	}
	
	public void startVibrationThread()
	{
		// The state is reset before starting so that a SHUTTING_DOWN left from a previous stop
		// does not block new requests.
		vibrationState = INACTIVE;
		startThread();
		
		isFishBiting = false;
		lastUpdateTime = getTime();
	}
	
	public void stopVibrationThread()
	{	
		// Zeroing the count and then leaving every loop's state makes any running bite or caught
		// loop exit on its next check.
		stopVibration();
		vibrationState = SHUTTING_DOWN;
		stopThread(MAX_THREAD_STOP_TIME);
	}
	
	@Override
	public void onThreadStop() {
		// Do nothing
	}
	
	@Override
	protected void threadLoop() 
	{
		if(!isPaused)
		{
			// update time
			long currentTime = getTime();
			timeSinceLastUpdate = getTime() - lastUpdateTime;
			lastUpdateTime = currentTime;
			
			// INACTIVE and SHUTTING_DOWN match no case, so the tick does nothing.
			switch(vibrationState) 
			{
				case CASTING:	
					castVibration();
					break;
				case BITING:
					biteVibration();
					break;
				case FISH_CAUGHT:
					fishCaughtVibration();
					break;
			}
		}
	}

	protected void sleep(long sleepLength)
	{
		try 
		{
			// An interrupt only ends the pause early. The loop carries on afterwards.
			Thread.sleep(sleepLength);
		} 
		catch (InterruptedException e) 
		{
			// do nothing
		}
	}
	
	protected void vibrate(long vibrateLength)
	{
		Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// If there is no vibrator service, the pulse is skipped.
		if(vib != null)
		{
			vib.vibrate(vibrateLength);
		}
	}
	
	protected void vibrate(long vibrateLength, long sleepLength)
	{
		vibrate(vibrateLength);
		sleep(sleepLength);
	}
	
	protected void vibrate(int numberOfTimes, long vibrateLength, long sleepLength)
	{
		for(int i = 0; i < numberOfTimes; i++)
		{
			vibrate(vibrateLength, sleepLength);
		}
	}
	
	private void castVibration()
	{
		// This is 50 pulses of 8 ms, each followed by a 30 ms sleep, which blocks the thread for
		// about 1500 ms.
		vibrate(50, 8, 30);
	
		// do not loop
		if(vibrationState == CASTING) vibrationState = INACTIVE;
	}
	
	private void biteVibration()
	{
		// The whole bite sequence runs inside one threadLoop call. It exits when the state changes
		// or the thread is paused.
		while(vibrationState == BITING && !isPaused) 
		{
			
			// the fish is biting
			isFishBiting = true;
			context.showHookIndicator();
			Log.i(LOG_TAG, "Fish Biting: " + fishCaughtVibrateCount);
			vibrate(getRandomInt(20, 40));
		
			// record the bite time
			fishBiteTime = System.currentTimeMillis();
			
			// sleep
			int sleepTime = (int)(getRandomInt(200, 700) * hookTimeBonus);
			// The bonus scales the window and the cap bounds it. For example, 700 * 1.5 = 1050 is
			// cut to 500, while 200 * 0.5 gives 100.
			if(sleepTime > 500) sleepTime = 500;
			sleep(sleepTime);
			
			// no more bite
			context.hideHookIndicator();
			isFishBiting = false;
			
			// decrement the vibration time since we've performed a loop through this.
			if(fishCaughtVibrateCount > 0) fishCaughtVibrateCount --;
			if(fishCaughtVibrateCount == 0) vibrationState = INACTIVE;
		}
	}
	
	protected void fishCaughtVibration()
	{
		// Only a positive count or -1 enters the loop. Other negative counts leave the state at
		// FISH_CAUGHT and do nothing each tick.
		while(!isPaused() && vibrationState == FISH_CAUGHT && (fishCaughtVibrateCount > 0 || fishCaughtVibrateCount == -1)) 
		{
			vibrateRandom(15, 40, 50, 150);
			
			// decrement the vibration time since we've performed a loop through this.
			if(fishCaughtVibrateCount > 0) fishCaughtVibrateCount --;
			if(fishCaughtVibrateCount == 0) vibrationState = INACTIVE;
		}
	}
	
	/**
	 * Is the fish caught vibration completed. Will also return true if the 
	 * vibration was stopped using {@link #stopVibration()}.
	 * @return True, if no fish caught vibrations are left.
	 */
	public boolean isFishCaughtVibrationComplete()
	{
		// This is also true for the unlimited -1 count, so it signals completion only for a
		// positive count.
		return fishCaughtVibrateCount <= 0;
	}
	
	protected void vibrateRandom(int minVibrate, int maxVibrate,
			int minSleep, int maxSleep)
	{
		vibrate(getRandomInt(minVibrate, maxVibrate), getRandomInt(minSleep, maxSleep));
	}
	
	/**
	 * Pseudo-randomly generate an int from a range of ints. The min value is
	 * expected to be smaller than the max value.
	 * 
	 * @param minValue The lower range boundary 
	 * @param maxValue The upper range boundary
	 * @return A pseudo-random number that falls into the specified range. 
	 */
	protected int getRandomInt(int minValue, int maxValue)
	{
		// Make sure we have at least one number to choose from
		// (we add 1 to include the end of the range as a valid number).
		int numberToChooseFrom = maxValue - minValue;
		// Both ends are included, as in RandomUtil. For example, 20..40 gives 21 values, and max
		// not above min gives min or min + 1.
		if(numberToChooseFrom < 1) numberToChooseFrom = 1;
		numberToChooseFrom += 1;
		
		int randomInt = random.nextInt(numberToChooseFrom);
		
		return randomInt + minValue;
	}
	
	public void vibrateCasting()
	{
		
		if(vibrationState != SHUTTING_DOWN)
		{
			vibrationState = CASTING;
		}
	}
	
	/**
	 * This will continue infinitely until {@link #stopVibration} is called. Will
	 * produce the biting vibrations and will detect bites.
	 * @param hookTimeBonus A modifier that effects the hook time of the bite. 
	 */
	public void vibrateBiting(float hookTimeBonus)
	{
		vibrateBiting(-1, hookTimeBonus);
	}
	
	/**
	 * This will continue vibrating the number of times specified. Will
	 * produce the biting vibrations and will detect bites.
	 * @param vibrateCount The number of times to vibrate for
	 * @param hookTimeBonus A modifier that effects the hook time of the bite. 
	 */
	public void vibrateBiting(int vibrateCount, float hookTimeBonus)
	{
		this.hookTimeBonus = hookTimeBonus;
		if(vibrationState != SHUTTING_DOWN)
		{
			// The count is written before the state, so once the thread sees the new state it also
			// sees the new count.
			fishCaughtVibrateCount = vibrateCount;
			vibrationState = BITING;
		}
	}
	
	/**
	 * This will continue infinitely until {@link #stopVibration} is called. Will
	 * produce the vibrations that signify that a fish is being fought.
	 */
	public void vibrateFishCaught()
	{
		vibrateFishCaught(-1);
	}
	
	/**
	 * This will continue vibrating for the number of times specified, but in reality it will
	 * continue vibrating until the vibration counter reaches 0 or if the {@link #pause(boolean)}
	 * is called and set to true or if the method {@link #stopVibration()} is called. Will
	 * produce the vibrations that signify that a fish is being fought.
	 * @param vibrateCount The number of times to vibrate for
	 */
	public void vibrateFishCaught(int vibrateCount)
	{
		if(vibrationState != SHUTTING_DOWN)
		{
			// The count is written before the state, for the same reason as in vibrateBiting.
			fishCaughtVibrateCount = vibrateCount;
			vibrationState = FISH_CAUGHT;
		}
	}
	
	public void stopVibration()
	{
		fishCaughtVibrateCount = 0;
		if(vibrationState != SHUTTING_DOWN)
		{
			vibrationState = INACTIVE;
		}
	}
	
	/**
	 * Does the fish caught vibration mean that the fish is biting 
	 * into the lure (the player needs to do a hookset)?
	 * @return True, if do a hookset detect method should be used.
	 */
	public boolean isFishBiting()
	{
		return isFishBiting;
	}
	
	/**
	 * Get the fish bite time in milliseconds. This is the time
	 * of the most recent simulated fish bite. Will
	 * return 0 if a fish bite has not yet occurred. 
	 * @return The time of the last fish bite in 
	 * milliseconds
	 */
	public long getFishBiteTime()
	{
		return fishBiteTime;
	}
	
	/** Set the pause status of the vibration thread. */
	public void pause(boolean pause) 
	{
		isPaused = pause;
	}
	
	/**
	 * Get the pause status of the vibration thread.
	 * @return True if paused
	 */
	public boolean isPaused() 
	{
		return isPaused;
	}

}

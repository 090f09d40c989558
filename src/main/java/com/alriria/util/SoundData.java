/*
 * Mutable holder for one loaded sound's pool id, playback priority and volume.
 */
package com.alriria.util;

public class SoundData 
{
	public int id;
	public int priority;
	public float volume;
	
	public SoundData(int id, int priority, float volume)
	{
		this.id = id;
		this.priority = priority;
		this.volume = volume;
	}
}

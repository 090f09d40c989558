package com.alriria.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtil 
{
	/**
	 * One shared generator serves every static call in this class.
	 */
	private static Random random = new SecureRandom();
	
	/**
	 * Pseudo-randomly generate an int from a range of ints. The min value is
	 * expected to be smaller than the max value.
	 * 
	 * @param minValue The lower range boundary 
	 * @param maxValue The upper range boundary
	 * @return A pseudo-random number that falls into the specified range. 
	 */
	public static int getRandomInt(int minValue, int maxValue)
	{
		// Make sure we have at least one number to choose from
		// (we add 1 to include the end of the range as a valid number).
		int numberToChooseFrom = maxValue - minValue;
		// When maxValue is not above minValue the count is forced to 0 and then becomes 1, so the
		// result is minValue.
		if(numberToChooseFrom < 0) numberToChooseFrom = 0;
		// The extra 1 makes maxValue reachable. For example, 3..7 gives 4 + 1 = 5 choices, nextInt
		// returns 0..4, and the result is 3..7.
		numberToChooseFrom += 1;
		
		int randomInt = random.nextInt(numberToChooseFrom);
		
		return randomInt + minValue;
	}
	
	/**
	 * Pseudo-randomly generate a float from a range of floats. The min value is
	 * expected to be smaller than the max value.
	 * 
	 * @param minValue The lower range boundary 
	 * @param maxValue The upper range boundary
	 * @return A pseudo-random number that falls into the specified range. 
	 */
	public static float getRandomFloat(float minValue, float maxValue)
	{
		// This offset stays 0 for a negative min, because that offset is added after scaling
		// instead.
		float minRandom = 0;
		
		/* In order to enable the uses of negative numbers as min, negative numbers are used 
		 * as an offset to the max value.  We first determine the size of the range (if the
		 * min value is negative the positive equivalent is used to offset 0). We then
		 * generate a random number from 0 to that size and, at the very end, we add the 
		 * min value as offset.
		 */
		if(minValue < 0)
		{
			// The range size is max + |min|. For example, -2..3 gives a size of 5 and a result of
			// f * 5 - 2, which falls in [-2, 3).
			maxValue += Math.abs(minValue);
		}
		else
		{
			// For example, 1..4 gives a size of 3 and a result of f * 3 + 1, which falls in [1,
			// 4).
			maxValue -= minValue;
			minRandom = minValue;
		}
		
		// nextFloat returns a value in [0, 1), so maxValue itself is never returned.
		float randomFloat = random.nextFloat();
		randomFloat = (randomFloat * maxValue) + minRandom;
		
		if(minValue < 0)
		{
			randomFloat += minValue;
		}
		
		return randomFloat;
	}
	
	/**
	 * Pseudo-randomly generate an averaged number from a range of ints. The min value is
	 * expected to be smaller than the max value.
	 * <p>
	 * A more complex formula to make results tend to be more around the mean.
	 * Sum up x numbers and divide by x to get average. Classic example to
	 * simulate bell curve results. (This is not the actually bell curve calculation
	 * though it is basically the same thing.)
	 * 
	 * @param minValue The lower range boundary 
	 * @param maxValue The upper range boundary
	 * @param numberOfRandoms A number representing how many numbers to use to calculate
	 * the random value. If this is at or below 0, then no averaging will occur and the
	 * result will be the same as calling getRandomInt(int,int).
	 * @return A pseudo-random averaged number that falls into the specified range. 
	 */
	public static int getAveragedRandomInt(int minValue, int maxValue, int numberOfRandoms)
	{
		// Counts of zero or below skip averaging, which also avoids dividing by zero.
		if(numberOfRandoms > 0)
		{
			int average = 0;
			for(int i = 0; i < numberOfRandoms; i++)
			{
				average += getRandomInt(minValue, maxValue);
			}
			// Integer division truncates. For example, rolls of 3 and 4 sum to 7, and 7 / 2 gives
			// 3.
			average /= numberOfRandoms;
			
			return average;
		}
		
		return getRandomInt(minValue, maxValue);
	}
	
	/**
	 * Pseudo-randomly generate an averaged number from a range of floats. The min value is
	 * expected to be smaller than the max value.
	 * <p>
	 * A more complex formula to make results tend to be more around the mean.
	 * Sum up x numbers and divide by x to get average. Classic example to
	 * simulate bell curve results. (This is not the actually bell curve calculation
	 * though it is basically the same thing.)
	 * 
	 * @param minValue The lower range boundary 
	 * @param maxValue The upper range boundary
	 * @param numberOfRandoms A number representing how many numbers to use to calculate
	 * the random value. If this is at or below 0, then no averaging will occur and the
	 * result will be the same as calling getRandomFloat(float,float).
	 * @return A pseudo-random averaged number that falls into the specified range. 
	 */
	public static float getAveragedRandomFloat(float minValue, float maxValue, int numberOfRandoms)
	{
		if(numberOfRandoms > 0)
		{
			float average = 0;
			for(int i = 0; i < numberOfRandoms; i++)
			{
				average += getRandomFloat(minValue, maxValue);
			}
			average /= numberOfRandoms;
			
			return average;
		}
		
		return getRandomFloat(minValue, maxValue);
	}
}

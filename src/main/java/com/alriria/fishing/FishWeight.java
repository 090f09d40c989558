/*
 * Produces random fish weights as a minimum plus a sum of random per-iteration amounts. Each
 * amount is drawn with RandomUtil.getAveragedRandomInt using three averages. An instance fixes its
 * iteration count once, either given or drawn in the constructor, so repeated calls reuse that
 * count with new draws.
 */
package com.alriria.fishing;

import android.util.Log;

import com.alriria.util.RandomUtil;

public class FishWeight {

	private int averageWeight;
	private int iterations;
	private int minWeight;
	private int minIterationWeight;
	private int maxIterationWeight;
	
	/**
	 * Passed as the averaging count to every RandomUtil draw in this class.
	 */
	private static final int NUMBER_OF_ITERATION_AVERAGES = 3;
	
	public FishWeight(int averageWeight, int minWeight, int iterations, int minIterationWeight, int maxIterationWeight)
	{
		this.averageWeight = averageWeight;
		this.minWeight = minWeight;
		this.iterations = iterations;
		this.minIterationWeight = minIterationWeight;
		this.maxIterationWeight = maxIterationWeight;
	}
	
	public FishWeight(int averageWeight, int minWeight, int minIterations, int maxIterations, int minIterationWeight, int maxIterationWeight)
	{
		this.averageWeight = averageWeight;
		this.minWeight = minWeight;
		// Drawn once, so every getRandomWeight call on this object uses the same count.
		this.iterations = RandomUtil.getAveragedRandomInt(minIterations, maxIterations, NUMBER_OF_ITERATION_AVERAGES);
		this.minIterationWeight = minIterationWeight;
		this.maxIterationWeight = maxIterationWeight;
	}
	
	public int getAverageWeight()
	{
		return averageWeight;	
	}
	
	public int getRandomWeight()
	{
		return getRandomWeight(minWeight, iterations, minIterationWeight, maxIterationWeight);
	}
	
	/**
	 * Draws a fresh iteration count on each call.
	 */
	public static int getRandomWeight(int minWeight, int minIterations, int maxIterations, 
			int minIterationWeight, int maxIterationWeight)
	{
		return getRandomWeight(minWeight, 
				RandomUtil.getAveragedRandomInt(minIterations, maxIterations, NUMBER_OF_ITERATION_AVERAGES),
				minIterationWeight, maxIterationWeight);
	}
	
	/**
	 * minWeight 10 with 3 iterations drawing 4, 6 and 5 gives 25. Zero or negative iterations
	 * return minWeight.
	 */
	public static int getRandomWeight(int minWeight, int iterations, 
			int minIterationWeight, int maxIterationWeight)
	{
		int weight = minWeight;
		for (int i = 0; i < iterations; i++)
		{
			int weightToAdd = RandomUtil.getAveragedRandomInt(minIterationWeight, maxIterationWeight, NUMBER_OF_ITERATION_AVERAGES);
			weight += weightToAdd;
		}
		Log.i("FishWeight", "Random Weight: " + weight);
		return weight;
	}

}

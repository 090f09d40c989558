/*
 * Builds a Fish subclass from an integer type id, or from a lowercase name that is looked up in a
 * static map built once when the class loads. The shorter overloads default sizeScale to 1 and
 * weight to -1, and the name overloads delegate to the id overloads, so every path ends in the
 * switch. An unknown id or name yields null. Dogfish and Guppy are built from the library alone,
 * so sizeScale and weight do not reach them.
 */
package com.alriria.fishing;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.fish.Barracuda;
import com.alriria.fishing.fish.BluefinTuna;
import com.alriria.fishing.fish.Cod;
import com.alriria.fishing.fish.Coelacanth;
import com.alriria.fishing.fish.Dogfish;
import com.alriria.fishing.fish.Flounder;
import com.alriria.fishing.fish.Ghostfish;
import com.alriria.fishing.fish.GreatWhite;
import com.alriria.fishing.fish.Grouper;
import com.alriria.fishing.fish.Guppy;
import com.alriria.fishing.fish.Hammerhead;
import com.alriria.fishing.fish.Mackrel;
import com.alriria.fishing.fish.MahiMahi;
import com.alriria.fishing.fish.Marlin;
import com.alriria.fishing.fish.Salmon;
import com.alriria.fishing.fish.Swordfish;
import com.alriria.fishing.fish.TigerShark;
import com.alriria.fishing.fish.Whitefish;

import java.util.HashMap;

public class FishFactory {

	/**
	 * Maps lowercase names to the Fish type ids; the Fish.MACKREL id is stored under the key
	 * "mackerel".
	 */
	private static final HashMap<String, Integer> fishNameMap = buildFishNameMap();
	
	public static Fish buildFish(ModelLibrary modelLibrary, int fishType)
	{
		return buildFish(modelLibrary, fishType, 1);	
	}
	
	public static Fish buildFish(ModelLibrary modelLibrary, int fishType, float sizeScale)
	{
		// Defaults the weight to -1.
		return buildFish(modelLibrary, fishType, sizeScale, -1);	
	}
	
	public static Fish buildFish(ModelLibrary modelLibrary, int fishType, float sizeScale, int weight)
	{
		Fish fish = null;
		// There is no default case, so an id outside 0–17 returns null.
		switch (fishType)
		{
		case Fish.BLUEFIN_TUNA:
			fish = new BluefinTuna(modelLibrary, sizeScale, weight);
			break;
		// sizeScale and weight are dropped for this type.
		case Fish.DOGFISH:
			fish = new Dogfish(modelLibrary);
			break;
		case Fish.FLOUNDER:
			fish = new Flounder(modelLibrary, sizeScale, weight);
			break;
		case Fish.GUPPY:
			fish = new Guppy(modelLibrary);
			break;
		case Fish.MARLIN:
			fish = new Marlin(modelLibrary, sizeScale, weight);
			break;
		case Fish.SWORDFISH:
			fish = new Swordfish(modelLibrary, sizeScale, weight);
			break;
		case Fish.WHITEFISH:
			fish = new Whitefish(modelLibrary, sizeScale, weight);
			break;
		case Fish.MACKREL:
			fish = new Mackrel(modelLibrary, sizeScale, weight);
			break;
		case Fish.TIGER_SHARK:
			fish = new TigerShark(modelLibrary, sizeScale, weight);
			break;
		case Fish.BARRACUDA:
			fish = new Barracuda(modelLibrary, sizeScale, weight);
			break;
		case Fish.COD:
			fish = new Cod(modelLibrary, sizeScale, weight);
			break;
		case Fish.GHOSTFISH:
			fish = new Ghostfish(modelLibrary, sizeScale, weight);
			break;
		case Fish.GREATWHITE:
			fish = new GreatWhite(modelLibrary, sizeScale, weight);
			break;
		case Fish.GROUPER:
			fish = new Grouper(modelLibrary, sizeScale, weight);
			break;
		case Fish.HAMMERHEAD:
			fish = new Hammerhead(modelLibrary, sizeScale, weight);
			break;
		case Fish.MAHIMAHI:
			fish = new MahiMahi(modelLibrary, sizeScale, weight);
			break;
		case Fish.SALMON:
			fish = new Salmon(modelLibrary, sizeScale, weight);
			break;
		case Fish.COELACANTH:
			fish = new Coelacanth(modelLibrary, sizeScale, weight);
			break;
		}	
		return fish;
	}
	
	public static Fish buildFish(ModelLibrary modelLibrary, String fishType)
	{
		return buildFish(modelLibrary, fishType, 1);	
	}
	
	public static Fish buildFish(ModelLibrary modelLibrary, String fishType, float sizeScale)
	{
		return buildFish(modelLibrary, fishType, sizeScale, -1);	
	}
	
	/**
	 * The lookup is exact and case-sensitive; an unmapped name, including null, returns null.
	 */
	public static Fish buildFish(ModelLibrary modelLibrary, String fishType, float sizeScale, int weight)
	{
		Integer fishTypeId = fishNameMap.get(fishType);
		if (fishTypeId != null)
			return buildFish(modelLibrary, fishTypeId.intValue(), sizeScale, weight);
		else
			return null;
	}

	
	/**
	 * Each of the 18 ids has one name.
	 */
	private static HashMap<String,Integer> buildFishNameMap() 
	{
		final HashMap<String,Integer> map = new HashMap<String, Integer>();
		
		map.put("bluefin_tuna", Fish.BLUEFIN_TUNA);
		map.put("dogfish", Fish.DOGFISH);
		map.put("flounder", Fish.FLOUNDER);
		map.put("guppy", Fish.GUPPY);
		map.put("marlin", Fish.MARLIN);
		map.put("swordfish", Fish.SWORDFISH);
		map.put("whitefish", Fish.WHITEFISH);
		map.put("mackerel", Fish.MACKREL);
		map.put("tiger_shark", Fish.TIGER_SHARK);
		map.put("barracuda", Fish.BARRACUDA);
		map.put("cod", Fish.COD);
		map.put("ghostfish", Fish.GHOSTFISH);
		map.put("greatwhite", Fish.GREATWHITE);
		map.put("grouper", Fish.GROUPER);
		map.put("hammerhead", Fish.HAMMERHEAD);
		map.put("mahimahi", Fish.MAHIMAHI);
		map.put("salmon", Fish.SALMON);
		map.put("coelacanth", Fish.COELACANTH);
		
		return map;
	}

}

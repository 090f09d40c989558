/*
 * Loads the packaged level and bait data through GameData and checks the links between them. Every
 * location must have five rounds of stocked fish, and only the last location may cost nothing to
 * advance. Every sky, panel and sound must name a resource that resolves. Every bait id must be
 * unique, carry an ALL bite entry and name only fish the levels stock. A separate check shows
 * BaitParser returning null for a document whose root element it does not read.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BaitParser;
import com.alriria.fishing.bait.BiteData;
import com.alriria.fishing.levels.FishData;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Panel;
import com.alriria.fishing.levels.Round;
import com.alriria.fishing.levels.Sound;
import com.alriria.util.Util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * game_data/levels.xml and bait.xml load through GameData into what the game uses.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	@Test
	public void levelsLoadIntoLocationsRoundsFishBackgroundsAndSounds() {
		Context context = RuntimeEnvironment.getApplication();
		List<Location> locations = new GameData(context).getLevels().getLocations().getLocationList();
		// The level data has exactly two locations; adding or removing one changes this count.
		assertEquals(2, locations.size());
		for (int i = 0; i < locations.size(); i++) {
			Location location = locations.get(i);
			String name = location.getName();
			// The name goes into the ':'-separated save string
			assertTrue(name, name.length() > 0 && !name.contains(":"));
			// The round-end text says "Earn $X in 5 rounds"
			assertEquals(name, 5, location.getRounds().getRoundList().size());
			for (Round round : location.getRounds().getRoundList()) {
				assertTrue(name, round.getFishData().size() > 0);
				for (FishData fish : round.getFishData()) {
					// A fish entry with size or count 0 fails, naming both the location and the
					// fish id.
					assertTrue(name + " " + fish.getId(), fish.getSize() > 0 && fish.getCount() > 0);
				}
			}
			// Only the last location ends the game
			assertEquals(name, i == locations.size() - 1, location.getCostToAdvance() == 0);
			// An id above 0 means the resource name resolved; a name that does not resolve fails
			// the check.
			assertTrue(Util.getDrawableResourceId(context, location.getBackground().getSky()) > 0);
			for (Panel panel : location.getBackground().getPanelList()) {
				assertTrue(panel.getImage(), Util.getDrawableResourceId(context, panel.getImage()) > 0);
			}
			for (Sound sound : location.getAudio().getSoundList()) {
				assertTrue(sound.getFile(), Util.getAudioResourceId(context, sound.getFile()) > 0);
			}
		}
		// The tutorial stocks its fish from location 1
		for (String id : new String[] { "dogfish", "whitefish", "mackerel" }) {
			assertTrue(id, locations.get(0).usesFishModel(id));
		}
	}

	@Test
	public void baitLoadsIntoTheLuresTheGameNames() {
		Context context = RuntimeEnvironment.getApplication();
		GameData gameData = new GameData(context);
		BaitList baitList = gameData.getBaitList();
		for (String id : new String[] { "BAIT1", "BAIT2", "BAIT3", "TUTORIAL_BAIT1", "TUTORIAL_BAIT2", "TUTORIAL_BAIT3" }) {
			assertNotNull(id, baitList.getBait(id));
		}
		// Fish ids are gathered from every round of every location, so a bait may name a fish
		// stocked anywhere.
		Set<String> fishIds = new HashSet<String>();
		for (Location location : gameData.getLevels().getLocations().getLocationList()) {
			for (Round round : location.getRounds().getRoundList()) {
				for (FishData fish : round.getFishData()) {
					fishIds.add(fish.getId());
				}
			}
		}
		Set<String> baitIds = new HashSet<String>();
		int forSale = 0;
		for (Bait bait : baitList.getBaitList()) {
			String id = bait.getId();
			// Set.add returns false for a repeated id, so a duplicate fails the check, as does an
			// id containing ':'.
			assertTrue(id, baitIds.add(id) && !id.contains(":"));
			// A set icon must exist: the bait list draws it unchecked
			assertTrue(id, Util.getDrawableResourceId(context, bait.getIcon()) > 0);
			// Every bait must have an entry for BiteData.ALL, whatever fish-specific entries it
			// also has.
			assertNotNull(id, bait.getBiteData(BiteData.ALL));
			for (BiteData bite : bait.getBiteData()) {
				assertTrue(id + " " + bite.getFish(), bite.getFish().equals(BiteData.ALL) || fishIds.contains(bite.getFish()));
			}
			forSale += (bait.getCost() > 0 ? 1 : 0);
		}
		// At least three baits must have a cost above 0.
		assertTrue(forSale >= 3);
		// The attributes after cost were read (a bad cost leaves them at their defaults)
		assertEquals(2, baitList.getBait("BAIT6").getMinLevel());
		assertEquals(0.8f, baitList.getBait("BAIT6").getEscapeSpeed(), 1e-6);
	}

	@Test
	public void baitParserRefusesAnotherRootElement() {
		String xml = "<Baits><Bait id=\"BAIT1\" model=\"lure01.ref\" cost=\"0\"/></Baits>";
		// The Bait element is well formed, yet parse returns null because the root element is
		// Baits.
		assertNull(BaitParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
	}
}

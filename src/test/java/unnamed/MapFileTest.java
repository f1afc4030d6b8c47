/*
 * Checks that saving a map to a file and opening it brings back both terrain and the object
 * editor's objects, undoing changes made in between. Also checks that a file saved with no objects
 * opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solravan.util.TileType;

public class MapFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void openingASavedFileBringsTerrainAndObjectsBack() throws Exception {
		Editor editor = new Editor("alice");
		File file = folder.newFile("map.bin");
		// Button 2 paints water at (4,4); on the object tab a click at (6,6) places the object
		// listed as "6,6 0 0".
		editor.button(2);
		editor.click(4, 4, false);
		editor.tab(1);
		editor.click(6, 6, false);
		editor.menu("Save map to file", file);

		// Between save and open, (4,4) is repainted grass and a shift-click erases the object, so
		// the open has something to restore.
		editor.tab(0);
		editor.button(0);
		editor.click(4, 4, false);
		editor.tab(1);
		editor.click(6, 6, true);
		assertEquals(TileType.GRASS, editor.type(4, 4));
		assertEquals(Arrays.asList(), editor.placed());

		editor.menu("Open map file", file);
		assertEquals(TileType.WATER, editor.type(4, 4));
		assertEquals(Arrays.asList("6,6 0 0"), editor.placed());
		// the restored object is on the tile of the opened map, so it can be erased there
		editor.click(6, 6, true);
		assertEquals(Arrays.asList(), editor.placed());
	}

	@Test
	public void aMapWithoutObjectsOpens() throws Exception {
		Editor editor = new Editor("alice");
		File file = folder.newFile("empty.bin");
		// Saved before anything is placed; the later paint with button 1 at (0,0) must be undone
		// by the open, leaving all 120 tiles.
		editor.menu("Save map to file", file);
		editor.button(1);
		editor.click(0, 0, false);
		editor.menu("Open map file", file);
		assertEquals(TileType.GRASS, editor.type(0, 0));
		assertEquals(120, editor.window.getTiles().size());
		assertEquals(Arrays.asList(), editor.placed());
	}
}

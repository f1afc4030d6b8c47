/*
 * Checks tile brush painting. Mirror modes copy a click to its mirrored tiles, each Undo takes
 * back one whole click with its copies, and a drag paints every tile it enters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.Test;

import solravan.util.TileType;

public class TileBrushTest {
	@Test
	public void paintWithMirrorsAndUndo() throws Exception {
		Editor editor = new Editor("alice");
		editor.button(1); // forest
		// With only the vertical mirror, painting (3,2) also paints (3,8) but not (9,2).
		editor.menu(StringTable.get(-28413)); // vertical mirror
		editor.click(3, 2, false);
		assertEquals(TileType.FOREST, editor.type(3, 2));
		assertEquals(TileType.FOREST, editor.type(3, 8));
		assertEquals(TileType.GRASS, editor.type(9, 2));

		editor.menu(StringTable.get(-28393)); // horizontal
		// With all three mirrors on, one click paints (3,2), (3,8), (9,2) and (8,7).
		editor.menu(StringTable.get(-28375)); // rotational
		editor.button(2); // water
		editor.click(3, 2, false);
		assertEquals(TileType.WATER, editor.type(3, 2));
		assertEquals(TileType.WATER, editor.type(3, 8));
		assertEquals(TileType.WATER, editor.type(9, 2));
		assertEquals(TileType.WATER, editor.type(8, 7));

		// The first Undo returns all four to their state before the water click; the second takes
		// back the forest click.
		editor.menu("Undo");
		assertEquals(TileType.FOREST, editor.type(3, 2));
		assertEquals(TileType.FOREST, editor.type(3, 8));
		assertEquals(TileType.GRASS, editor.type(9, 2));
		assertEquals(TileType.GRASS, editor.type(8, 7));
		editor.menu("Undo");
		assertEquals(TileType.GRASS, editor.type(3, 2));
		assertEquals(TileType.GRASS, editor.type(3, 8));
	}

	@Test
	public void dragPaintsEachTileItCrosses() throws Exception {
		Editor editor = new Editor("alice");
		editor.button(2);
		// Pressing on (1,4) and dragging through (2,4) to (3,4) paints all three; (4,4), never
		// entered, stays grass.
		editor.mouse(MouseEvent.MOUSE_PRESSED, 1, 4, false);
		editor.mouse(MouseEvent.MOUSE_DRAGGED, 2, 4, false);
		editor.mouse(MouseEvent.MOUSE_DRAGGED, 3, 4, false);
		editor.mouse(MouseEvent.MOUSE_RELEASED, 3, 4, false);
		for (int x = 1; x <= 3; x++)
			assertEquals(TileType.WATER, editor.type(x, 4));
		assertEquals(TileType.GRASS, editor.type(4, 4));
	}
}

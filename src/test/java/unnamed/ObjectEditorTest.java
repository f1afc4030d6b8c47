/*
 * Drives the object editor tab through placing, hovering, erasing, undoing and hiding layers. It
 * also covers the value rule of player objects, the map check that saveOnServer uses, and objects
 * loaded from a server message and from a PluginSave. Objects are compared as the sorted "x,y ID
 * data" strings from Editor.placed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import solravan.plugins.PluginSave;
import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;

import unnamed.ClientWindow.ClientWindowEvent;

public class ObjectEditorTest {
	/**
	 * The neutral spawn at (1,1) as placed() lists it: position, ID 1, then its data.
	 */
	private static final String SPAWN = "1,1 1 " + StringTable.get(18093);

	@Test
	public void placeHoverEraseUndoAndLayers() throws Exception {
		Editor editor = new Editor("alice");
		editor.tab(1);
		// Before anything is picked the tool panel holds two components; after button 3 it holds
		// none.
		assertEquals(2, editor.objects().getToolPanel().getComponentCount()); // player selector
		editor.click(1, 1, false);
		editor.button(3); // neutral spawn
		assertEquals(0, editor.objects().getToolPanel().getComponentCount());
		editor.click(1, 1, false);
		// The first click placed a player start (ID 0, data 0) and the second the spawn, both on
		// (1,1).
		assertEquals(Arrays.asList("1,1 0 0", SPAWN), editor.placed());

		editor.mouse(MouseEvent.MOUSE_MOVED, 1, 1, false);
		String tooltip = editor.window.getLayers().getToolTipText();
		assertTrue(tooltip.startsWith(StringTable.get(-29154)));
		assertTrue(tooltip.contains(StringTable.get(-28589) + "1"));
		assertTrue(tooltip.contains(StringTable.get(-29073)));

		// A shift-click with the spawn tool erases only the spawn; the player start stays.
		editor.click(1, 1, true);
		assertEquals(Arrays.asList("1,1 0 0"), editor.placed());
		editor.button(0); // the undone spawn goes back on its own layer, not the player start's
		// The first Undo brings the erased spawn back; the second takes back the spawn's
		// placement.
		editor.menu("Undo");
		assertEquals(Arrays.asList("1,1 0 0", SPAWN), editor.placed());
		String sep = StringTable.get(926);
		assertEquals(StringTable.get(-29082), editor.window.getLayers().sprites.get("1" + sep + "1"
				+ sep + "1" + sep + StringTable.get(18093)).layer);
		editor.menu("Undo");
		assertEquals(Arrays.asList("1,1 0 0"), editor.placed());

		LayerSet layers = editor.window.getLayers();
		// Each of these menu items toggles. Hiding the spawn layer leaves the other object layers
		// shown, the all-layers item hides them, and a second click of each shows them again.
		editor.menu(StringTable.get(-29065)); // the neutral spawn layer
		assertTrue(layers.isHidden(StringTable.get(-29082)));
		assertFalse(layers.isHidden(StringTable.get(-28623)));
		editor.menu(StringTable.get(-29107)); // all object layers
		assertTrue(layers.isHidden(StringTable.get(-28623)));
		editor.menu(StringTable.get(-29107));
		editor.menu(StringTable.get(-29065));
		assertFalse(layers.isHidden(StringTable.get(-29082)));
	}

	@Test
	public void playerObjectNeedsANumberAsItsValue() throws Exception {
		Editor editor = new Editor("alice");
		editor.tab(1);
		editor.button(1);
		JTextField[] fields = Editor.find(editor.objects().getToolPanel(), JTextField.class, null)
				.toArray(new JTextField[0]);
		// Button 1 is the player object tool; with its value field empty the click below places
		// nothing.
		assertEquals(2, fields.length); // name, value
		editor.click(2, 2, false);
		assertEquals(Arrays.asList(), editor.placed());

		Editor.edt(() -> fields[1].setText("5"));
		editor.click(2, 2, false);
		// Once the value is 5 the object is placed with ID 3, and its data holds -1 and the value
		// 5.
		assertEquals(Arrays.asList("2,2 3 " + StringTable.get(-28703) + StringTable.get(17866)
				+ "-1" + StringTable.get(-28698) + "5"), editor.placed());
		editor.mouse(MouseEvent.MOUSE_MOVED, 2, 2, false);
		assertTrue(editor.window.getLayers().getToolTipText().endsWith(StringTable.get(-28991)
				+ StringTable.get(-28732) + "5" + StringTable.get(-29159)));
	}

	@Test
	public void mapCheckNeedsEveryPlayersStartAndWarnsOfUnevenSpawns() throws Exception {
		Editor editor = new Editor("alice");
		editor.tab(1);
		// No objects gives ERROR, and one start for the first player is still ERROR; after a start
		// for the second player index the check is OK.
		assertEquals(ClientWindowEvent.ERROR, editor.objects().checkMap());
		editor.click(0, 0, false);
		assertEquals(ClientWindowEvent.ERROR, editor.objects().checkMap());
		Editor.edt(() -> Editor.find(editor.objects().getToolPanel(), JComboBox.class, null)
				.get(0).setSelectedIndex(1));
		editor.click(5, 5, false);
		assertEquals(ClientWindowEvent.OK, editor.objects().checkMap());

		editor.button(3);
		for (int x = 1; x <= 3; x++)
			editor.click(x, 1, false);
		// Three spawns give WARNING; erasing one leaves two and OK.
		assertEquals(ClientWindowEvent.WARNING, editor.objects().checkMap());
		editor.click(3, 1, true);
		assertEquals(ClientWindowEvent.OK, editor.objects().checkMap());
	}

	@Test
	public void loadedObjectsKeepToTheirOwnTools() throws Exception {
		Editor editor = new Editor("alice");
		// Builds a server map message by hand from the current tiles, with a header of one player
		// and one team, and four objects, all at (1,1).
		Editor.edt(() -> {
			Message m = Message.fromProtocol("").createChild(StringTable.get(-28157));
			String[] keys = { "MAPSIZE_X", "MAPSIZE_Y", "PLAYER_NUMBER", "TEAM_NUMBER", "GAME_MODE" };
			int[] header = { 12, 10, 1, 1, 2 }; // one player, one team
			for (int i = 0; i < keys.length; i++)
				m.putInt(keys[i], header[i]);
			for (Object tile : editor.window.getTiles().values())
				m.add(StringTable.get(-30828), ((EditorTile) tile).writeTo(m));
			// starts of players 1 and 2, a spawn, and an ID 1 object that is no spawn
			String[][] objects = { { "0", "0" }, { "0", "1" }, { "1", StringTable.get(18093) },
					{ "1", "x" } };
			for (String[] object : objects) {
				Message o = m.createChild(StringTable.get(-29193));
				o.setByte(StringTable.get(-29181), Byte.parseByte(object[0]));
				o.setString(StringTable.get(-29171), object[1]);
				Message p = o.createChild(StringTable.get(-31014));
				p.setInt(StringTable.get(-31001), 1);
				p.setInt(StringTable.get(-30990), 1);
				o.setChild(StringTable.get(-31014), p);
				m.add(StringTable.get(-29193), o);
			}
			editor.window.handleMessage(m);
		});
		// Only three come back; the ID 1 object whose data is x is not among those placed() lists.
		assertEquals(Arrays.asList("1,1 0 0", "1,1 0 1", SPAWN), editor.placed());
		assertEquals(ClientWindowEvent.OK, editor.objects().checkMap());

		// an object of a type that no tool has stays on the base layer
		Editor.edt(() -> {
			// Loading state directly needs a following onLoad, as the window runs after loading a
			// file.
			HashMap<Point, Set<EditorObject>> objects = new HashMap<>();
			objects.put(new Point(2, 2), new HashSet<>(Arrays.asList(
					new EditorObject(editor.tile(2, 2), (byte) 9, "x", "none"))));
			editor.objects().loadState(new PluginSave(StringTable.get(-29135), objects));
			editor.objects().onLoad();
		});
		String sep = StringTable.get(926);
		// The ID 9 object's sprite, named by x, y, ID and data joined by the separator, is on the
		// base layer.
		assertEquals(StringTable.get(-29127),
				editor.window.getLayers().sprites.get("2" + sep + "2" + sep + "9" + sep + "x").layer);
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import unnamed.ClientWindow.ClientWindowEvent;

public class ObjectEditorTest {
	private static final String SPAWN = "1,1 1 " + StringTable.get(18093);

	@Test
	public void placeHoverEraseUndoAndLayers() throws Exception {
		Editor editor = new Editor("alice");
		editor.tab(1);
		assertEquals(2, editor.objects().getToolPanel().getComponentCount()); // player selector
		editor.click(1, 1, false);
		editor.button(3); // neutral spawn
		assertEquals(0, editor.objects().getToolPanel().getComponentCount());
		editor.click(1, 1, false);
		assertEquals(Arrays.asList("1,1 0 0", SPAWN), editor.placed());

		editor.mouse(MouseEvent.MOUSE_MOVED, 1, 1, false);
		String tooltip = editor.window.getLayers().getToolTipText();
		assertTrue(tooltip.startsWith(StringTable.get(-29154)));
		assertTrue(tooltip.contains(StringTable.get(-28589) + "1"));
		assertTrue(tooltip.contains(StringTable.get(-29073)));

		editor.click(1, 1, true);
		assertEquals(Arrays.asList("1,1 0 0"), editor.placed());
		editor.menu("Undo");
		assertEquals(Arrays.asList("1,1 0 0", SPAWN), editor.placed());
		editor.menu("Undo");
		assertEquals(Arrays.asList("1,1 0 0"), editor.placed());

		LayerSet layers = editor.window.getLayers();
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
		assertEquals(2, fields.length); // name, value
		editor.click(2, 2, false);
		assertEquals(Arrays.asList(), editor.placed());

		Editor.edt(() -> fields[1].setText("5"));
		editor.click(2, 2, false);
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
		assertEquals(ClientWindowEvent.ERROR, editor.objects().getWindow());
		editor.click(0, 0, false);
		assertEquals(ClientWindowEvent.ERROR, editor.objects().getWindow());
		Editor.edt(() -> Editor.find(editor.objects().getToolPanel(), JComboBox.class, null)
				.get(0).setSelectedIndex(1));
		editor.click(5, 5, false);
		assertEquals(ClientWindowEvent.OK, editor.objects().getWindow());

		editor.button(3);
		for (int x = 1; x <= 3; x++)
			editor.click(x, 1, false);
		assertEquals(ClientWindowEvent.WARNING, editor.objects().getWindow());
		editor.click(3, 1, true);
		assertEquals(ClientWindowEvent.OK, editor.objects().getWindow());
	}
}

/*
 * Checks that a failed map check sends nothing and that a map the host saves on the server is what
 * the next editor to join receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import solravan.util.TileType;

public class SaveOnServerTest {
	@Test
	public void theNextJoinReceivesTheSavedMap() throws Exception {
		Editor alice = new Editor("alice", "host");
		alice.button(1);
		alice.click(2, 3, false);
		alice.tab(1);
		alice.click(1, 1, false);
		alice.menu("Save map on server"); // player 2 has no start: nothing is sent
		assertEquals(StringTable.get(-29135) + ": ERROR", alice.window.status.getText());
		// A new editor still gets grass at (2,3), so the forest painted there never reached the
		// server.
		assertEquals(TileType.GRASS, new Editor("bob").type(2, 3));

		// Picking the second player and clicking (10,8) gives each player a start, so the check
		// can pass.
		Editor.edt(() -> Editor.find(alice.objects().getToolPanel(), JComboBox.class, null)
				.get(0).setSelectedIndex(1));
		alice.click(10, 8, false);
		alice.button(2); // a simple object and a player object share an ID
		alice.click(4, 4, false);
		alice.button(1);
		Editor.edt(() -> Editor.find(alice.objects().getToolPanel(), JTextField.class, null)
				.get(1).setText("7"));
		alice.click(5, 5, false);
		alice.menu("Save map on server");
		// The 4 objects are the two starts, the object at (4,4) and the player object at (5,5)
		// with value 7.
		assertEquals("map stored: 120 tiles, 4 objects", alice.window.status.getText());

		Editor carol = new Editor("carol");
		assertEquals(120, carol.window.getTiles().size());
		assertEquals(TileType.FOREST, carol.type(2, 3));
		assertEquals(TileType.GRASS, carol.type(3, 3));
		assertEquals(4, carol.placed().size());
		assertEquals(alice.placed(), carol.placed());
		carol.tab(1);
		for (int xy = 4; xy <= 5; xy++) { // each is read back as its own tool's object
			alice.mouse(MouseEvent.MOUSE_MOVED, xy, xy, false);
			carol.mouse(MouseEvent.MOUSE_MOVED, xy, xy, false);
			assertEquals(alice.window.getLayers().getToolTipText(),
					carol.window.getLayers().getToolTipText());
		}
	}
}

/*
 * Starts a module with host rights and checks that its window shows the server's 120-tile map with
 * two plugin tabs. Then dispatches messages straight to the module.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solravan.util.TileType;

public class ModuleStartTest {
	@Test
	public void startOpensTheServersMapAndDispatchRoutesByMessageId() throws Exception {
		Editor editor = new Editor("alice", "host");
		assertTrue(editor.started);
		assertTrue(editor.window.isShowing());
		assertEquals(120, editor.window.getTiles().size());
		assertEquals(TileType.GRASS, editor.type(11, 9));
		assertEquals(2, editor.window.getTabs().getTabCount());

		Message protocol = Message.fromProtocol("");
		String before = editor.window.status.getText();
		// An id the module does not know changes neither the status text nor the tiles.
		Editor.edt(() -> editor.module.dispatch(protocol.createChild("UNKNOWN")));
		assertEquals(before, editor.window.status.getText());
		assertEquals(120, editor.window.getTiles().size());

		Message text = protocol.createChild(StringTable.get(-28138));
		text.setString(StringTable.get(1), "hello");
		// A message with the text id puts its string on the status line.
		Editor.edt(() -> editor.module.dispatch(text));
		assertEquals("hello", editor.window.status.getText());
	}
}

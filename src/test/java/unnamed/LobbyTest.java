/*
 * Starts three editors with different rights and checks how many lobby buttons each sees. It then
 * checks that a lobby command reaches the server and that the answer appears on the sender's
 * status line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

public class LobbyTest {
	@Test
	public void rightsChooseTheButtonsAndACommandReachesTheServer() throws Exception {
		Editor alice = new Editor("alice", "host");
		Editor bob = new Editor("bob");
		Editor carol = new Editor("carol", "admin");
		// Host, plain and admin rights give 3, 1 and 2 buttons in the lobby's content pane.
		assertEquals(3, buttons(alice));
		assertEquals(1, buttons(bob));
		assertEquals(2, buttons(carol));

		alice.menu("Lobby");
		assertTrue(alice.window.lobby.isShowing());
		JList users = Editor.find(alice.window.lobby, JList.class, null).get(0);
		assertEquals(3, users.getModel().getSize()); // each join sends the users to every session
		// Selecting bob before the click makes the command carry his nickname, which comes back at
		// the end of the status text.
		Editor.edt(() -> users.setSelectedValue("bob", false));
		Editor.edt(() -> Editor.find(alice.window.lobby, JButton.class, StringTable.get(208))
				.get(0).doClick());
		assertEquals("command received: " + StringTable.get(237) + "bob",
				alice.window.status.getText());

		// Bob clicks a different button, and his status shows that command with no nickname after
		// it.
		Editor.edt(() -> Editor.find(bob.window.lobby, JButton.class, StringTable.get(247))
				.get(0).doClick());
		assertEquals("command received: " + StringTable.get(247), bob.window.status.getText());
	}

	/**
	 * Counts only direct children of the content pane, not buttons nested deeper.
	 */
	private static long buttons(Editor editor) {
		return Arrays.stream(editor.window.lobby.getContentPane().getComponents())
				.filter(c -> c instanceof JButton).count();
	}
}

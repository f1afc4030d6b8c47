package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import solravan.util.EditorTile;
import solravan.util.TileType;

/**
 * Stand-in for the game server, one in the JVM. It holds the current map (at first a blank one),
 * sends it to each session that joins and the lobby users to all, keeps a map that an editor
 * saves, and answers lobby commands with a text.
 */
class GameServer {
	static final GameServer SERVER = new GameServer();

	private static final String[] HEADER = { "MAPSIZE_X", "MAPSIZE_Y", "PLAYER_NUMBER",
			"TEAM_NUMBER", "GAME_MODE" };

	private final List<GameSession> sessions = new ArrayList<>();
	private Message map;

	synchronized void join(GameSession session) {
		sessions.add(session);
		if (map == null)
			map = blankMap(session.protocol);
		session.deliver(map);
		String users = "";
		for (GameSession s : sessions)
			users += s.nick + StringTable.get(206);
		for (GameSession s : sessions) {
			Message lobby = s.protocol.createChild(StringTable.get(-28157));
			lobby.setString("LOBBY_INFO", users);
			s.deliver(lobby);
		}
	}

	synchronized void receive(GameSession from, Message msg) {
		if (msg.getId().equals("SAVE_MAP_ON_SERVER")) {
			Message stored = from.protocol.createChild(StringTable.get(-28157));
			for (String key : HEADER)
				stored.putInt(key, msg.getInt(key));
			for (String key : new String[] { StringTable.get(-30828), StringTable.get(-29193) })
				for (Object o : msg.getList(key))
					stored.add(key, o);
			map = stored;
			answer(from, "map stored: " + stored.getList(StringTable.get(-30828)).size()
					+ " tiles, " + stored.getList(StringTable.get(-29193)).size() + " objects");
		} else if (msg.getId().equals(StringTable.get(217))) {
			answer(from, "command received: " + msg.getString(StringTable.get(1)));
		}
	}

	private static void answer(GameSession to, String text) {
		Message answer = to.protocol.createChild(StringTable.get(-28138));
		answer.setString(StringTable.get(1), text);
		to.deliver(answer);
	}

	private static Message blankMap(Message protocol) {
		Message m = protocol.createChild(StringTable.get(-28157));
		int[] values = { 12, 10, 2, 2, 2 };
		for (int i = 0; i < HEADER.length; i++)
			m.putInt(HEADER[i], values[i]);
		for (int y = 0; y < values[1]; y++)
			for (int x = 0; x < values[0]; x++)
				m.add(StringTable.get(-30828),
						new EditorTile(TileType.values()[0], new Point(x, y)).writeTo(m));
		return m;
	}
}

/*
 * Builds a map editor dialog that owns the map state and shares it with two plugins through the
 * EditorContext methods. That state is a header, tiles keyed by a column-and-row Point, and one
 * sprite per tile. Mouse events on the layer set are turned into a tile by tileAt and handed to
 * the plugin whose tab is selected. Status lines shown through showMessage go into a history that
 * Undo hands back to every plugin. A map arrives from a server message in handleMessage or from a
 * file in openFile; both replace the tiles, rebuild the layers, call refresh and then run onLoad
 * on each plugin in array order. Saving writes the header, the tiles and each plugin's part to the
 * session or to a file.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import smileywars.datastructures.MapHeader;

import solravan.plugins.PluginSave;
import solravan.util.EditorTile;
import solravan.util.TileType;

/**
 * The editor window: the Editor menu, the plugins' tabs, the map view and the status line. It
 * holds the map that the plugins edit, hands the mouse on the map to the plugin of the selected
 * tab, and loads and saves the map through the session and through files.
 */
public class ClientWindow extends JDialog implements EditorContext {
	private static final long serialVersionUID = 1L;

	/**
	 * What a plugin says of its part of the map before the map is saved on the server.
	 */
	public enum ClientWindowEvent {
		/**
		 * checkMap returns one of these; saveOnServer stops on ERROR, asks the user on WARNING and
		 * goes on for any other value.
		 */
		MAIN, OK, WARNING, ERROR
	}

	/**
	 * Gives the nickname for the title and every tile image, looked up by image id.
	 */
	private final Connection host;
	/**
	 * Read only by isHost (modify) and isAdmin (admin); nothing else in this class uses them.
	 */
	private final boolean modify, admin;
	private final JMenuBar menuBar = new JMenuBar();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JScrollPane view = new JScrollPane();
	/**
	 * Package-private so code in the same package can read the text last shown.
	 */
	final JLabel status = new JLabel(" ");
	/**
	 * Holds up to 100 texts from showMessage; pop gives the newest first and null when empty.
	 */
	private final RingBuffer history = new RingBuffer(100);
	/**
	 * activePlugin indexes this array by the selected tab, and saveOnServer pairs plugin i with
	 * tab title i, so the tabs must be in this array's order.
	 */
	final EditorPlugin[] plugins = { new TileBrushPlugin(), new ObjectEditorPlugin() };
	/**
	 * Both are measured once from an image; tileAt, toWorldPoint and refresh all compute pixel
	 * positions from them.
	 */
	private final int tileWidth, tileHeight;
	LobbyFrame lobby;
	private MapHeader header;
	/**
	 * Keys are Points of column and row, values are EditorTiles. Each load assigns a new map
	 * rather than clearing this one, so a reference taken from getTiles before a load still points
	 * at the old tiles.
	 */
	private Map tiles;
	/**
	 * Maps a tile's Point to its Sprite once the tile is drawn; newLayers clears it so refresh
	 * draws every tile again.
	 */
	private final Map tileSprites = new HashMap();
	private LayerSet layers;
	/**
	 * Stays null until setSession; saveOnServer sends through it.
	 */
	private GameSession session;
	/**
	 * newMessage derives every outgoing message from this, so it must be set first.
	 */
	private Message protocol;
	/**
	 * Tile under the last press or drag step; mouseDragged compares against it so each tile
	 * crossed is reported once.
	 */
	private EditorTile lastTile;
	private boolean modified = false;

	public ClientWindow(Connection host, JFrame parent, boolean modify, boolean admin) {
		super(parent, "Map editor: " + host.getNickname());
		this.host = host;
		this.modify = modify;
		this.admin = admin;
		JMenu menu = new JMenu("Editor");
		addMenuItem(menu, "Undo", e -> undo());
		addMenuItem(menu, "Lobby", e -> lobby.setVisible(true));
		addMenuItem(menu, "Save map on server", e -> saveOnServer());
		addMenuItem(menu, "Save map to file", e -> saveToFile());
		addMenuItem(menu, "Open map file", e -> openFile());
		menuBar.add(menu);
		setJMenuBar(menuBar);
		// The plugins' initialize needs their tabs inside this window.
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, view), BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		tabs.setPreferredSize(new Dimension(360, 600));
		header = new MapHeader();
		tiles = new HashMap();
		// Tile size comes from variant 1 of the first type; with GRASS id 1, getImageId gives 1 *
		// 10 + 1 = 11.
		ImageIcon tile = host.getComponent(TileType.values()[0].getImageId(1));
		tileWidth = tile.getIconWidth();
		tileHeight = tile.getIconHeight();
		// The layer set must exist before the plugins initialize, so getLayers does not return
		// null to them.
		newLayers();
		// The Lobby menu lambda reads this field only when clicked, by which time it is set.
		lobby = new LobbyFrame(this);
		// Two passes: every plugin is initialized before the first onLoad runs.
		for (EditorPlugin plugin : plugins)
			plugin.initialize(this);
		for (EditorPlugin plugin : plugins)
			plugin.onLoad();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Disposing the dialog also disposes the lobby window it created.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				lobby.dispose();
			}
		});
		setSize(1000, 700);
		setVisible(true);
	}

	private final void addMenuItem(JMenu menu, String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
	}

	/**
	 * A map is loaded into the editor, or the lobby's users are updated.
	 */
	public void handleMessage(Message msg) {
		// A message carrying LOBBY_INFO only updates the lobby list; any other message is read as
		// a whole new map.
		String users = msg.getString("LOBBY_INFO");
		if (users != null) {
			lobby.setItems(users);
			return;
		}
		MapHeader mapHeader = new MapHeader();
		mapHeader.xSize = msg.getInt("MAPSIZE_X");
		mapHeader.ySize = msg.getInt("MAPSIZE_Y");
		mapHeader.numPlayers = msg.getInt("PLAYER_NUMBER");
		mapHeader.numTeams = msg.getInt("TEAM_NUMBER");
		mapHeader.gameMode = msg.getInt("GAME_MODE");
		setMapHeader(mapHeader);
		// The tiles are replaced by those in the message list, keyed by position; a later tile at
		// the same position overwrites an earlier one.
		tiles = new HashMap();
		for (Iterator it = msg.getList(StringTable.get(-30828)).iterator(); it.hasNext();) {
			EditorTile tile = EditorTile.readFrom((Message) it.next());
			tiles.put(tile.getPosition(), tile);
		}
		// The old sprites belong to the old tiles, so the layers are rebuilt before refresh draws
		// the new ones.
		newLayers();
		refresh();
		// Plugins read their own parts of the message before any of them runs onLoad.
		for (EditorPlugin plugin : plugins)
			plugin.onMessage(msg);
		for (EditorPlugin plugin : plugins)
			plugin.onLoad();
	}

	/**
	 * Builds a fresh layer set with one base layer and the shared mouse adapter, then empties the
	 * sprite map and shows the set in the view.
	 */
	private final void newLayers() {
		layers = new LayerSet();
		layers.addLayer(StringTable.get(-31025), null);
		// The motion listener is what delivers drags and hovers; the plain listener only delivers
		// presses and releases.
		layers.addMouseListener(mouse);
		layers.addMouseMotionListener(mouse);
		tileSprites.clear();
		view.setViewportView(layers);
	}

	private final EditorPlugin activePlugin() {
		// With no tab selected the index is -1 and this throws, so a tab must be selected whenever
		// the map gets mouse input.
		return plugins[tabs.getSelectedIndex()];
	}

	private final EditorTile tileAt(MouseEvent e) {
		// Inverts toWorldPoint. For tiles 40 wide and 30 high, y = 35 gives row 1, which is odd,
		// so x = 25 becomes 25 - 20 = 5, column 0. At x = 15, floorDiv(-5, 40) = -1 gives no tile
		// and null; floorDiv keeps such negatives from rounding to column 0.
		int row = Math.floorDiv(e.getY(), tileHeight);
		int column = Math.floorDiv(e.getX() - (row % 2 != 0 ? tileWidth / 2 : 0), tileWidth);
		return (EditorTile) tiles.get(new Point(column, row));
	}

	/**
	 * Initialized with the other fields before the constructor body runs, so the newLayers call in
	 * the constructor already has it.
	 */
	private final MouseAdapter mouse = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			// Shift is read afresh on every press, so isModified describes the current gesture.
			modified = e.isShiftDown();
			lastTile = tileAt(e);
			// The plugin gets the raw press first and then, only if a tile is under it, an action
			// event whose source is that tile's sprite.
			activePlugin().onMousePressed(e);
			if (lastTile != null)
				activePlugin().actionPerformed(new ActionEvent(tileSprites.get(lastTile.getPosition()),
						ActionEvent.ACTION_PERFORMED, StringTable.get(-30671)));
		}

		public void mouseDragged(MouseEvent e) {
			EditorTile tile = tileAt(e);
			// Moving within one tile or off the map does nothing; off the map lastTile keeps the
			// last tile entered.
			if (tile != null && tile != lastTile) {
				modified = e.isShiftDown();
				lastTile = tile;
				activePlugin().onTileSelected(tile);
			}
		}

		public void mouseReleased(MouseEvent e) {
			// Releases reach the plugin whether or not a tile is under the pointer.
			activePlugin().onMouseReleased(e);
		}

		public void mouseMoved(MouseEvent e) {
			EditorTile tile = tileAt(e);
			if (tile != null)
				activePlugin().onTileHover(tile);
		}
	};

	/**
	 * Each plugin takes back what the last status that it showed says it changed.
	 */
	private final void undo() {
		// Empty history gives null and nothing happens; each Undo takes one entry, so repeated
		// Undo walks back the texts newest first.
		String last = (String) history.pop();
		if (last != null)
			for (EditorPlugin plugin : plugins)
				plugin.setStatus(last);
	}

	private final void saveOnServer() {
		// The first ERROR shows the tab title and event on the status line and stops before any
		// message is built.
		for (int i = 0; i < plugins.length; i++) {
			ClientWindowEvent event = plugins[i].checkMap();
			String text = tabs.getTitleAt(i) + ": " + event;
			if (event == ClientWindowEvent.ERROR) {
				showText(text);
				return;
			}
			if (event == ClientWindowEvent.WARNING
					&& JOptionPane.showConfirmDialog(this, text + ". Save anyway?", getTitle(),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
		}
		Message m = newMessage().createChild("SAVE_MAP_ON_SERVER");
		m.putInt("MAPSIZE_X", header.xSize);
		m.putInt("MAPSIZE_Y", header.ySize);
		m.putInt("PLAYER_NUMBER", header.numPlayers);
		m.putInt("TEAM_NUMBER", header.numTeams);
		m.putInt("GAME_MODE", header.gameMode);
		// Every tile goes into the message list, in the map's iteration order.
		for (Iterator it = tiles.values().iterator(); it.hasNext();)
			m.add(StringTable.get(-30828), ((EditorTile) it.next()).writeTo(m));
		for (EditorPlugin plugin : plugins)
			plugin.sendMessage(m);
		// Needs setSession first.
		session.send(m);
	}

	private final void saveToFile() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(chooser.getSelectedFile()))) {
			// The file holds the header, the tile map, then one saveState result per plugin in
			// array order. openFile reads in this order, so the plugin order is part of the file
			// layout.
			out.writeObject(header);
			out.writeObject(tiles);
			for (EditorPlugin plugin : plugins)
				out.writeObject(plugin.saveState());
		} catch (IOException e) {
			// A failed write shows only on the status line.
			showText(e.toString());
		}
	}

	private final void openFile() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try (ObjectInputStream in = new ObjectInputStream(
				new FileInputStream(chooser.getSelectedFile()))) {
			// Reads follow the file order; if a later read fails, what is already set stays and
			// the view is not rebuilt.
			setMapHeader((MapHeader) in.readObject());
			tiles = (Map) in.readObject();
			for (EditorPlugin plugin : plugins) {
				PluginSave save = (PluginSave) in.readObject();
				// A null entry leaves that plugin's state as it was.
				if (save != null)
					plugin.loadState(save);
			}
		} catch (IOException | ClassNotFoundException e) {
			showText(e.toString());
			return;
		}
		newLayers();
		refresh();
		for (EditorPlugin plugin : plugins)
			plugin.onLoad();
	}

	public void showText(String text) {
		status.setText(text);
	}

	public void showMessage(String message) {
		// Unlike showText, this pushes the text onto the undo history, so only text shown this way
		// can be undone.
		history.push(message);
		showText(message);
	}

	public MapHeader getMapHeader() {
		return header;
	}

	public void setMapHeader(MapHeader mapHeader) {
		header = mapHeader;
	}

	/**
	 * Gives each tile a sprite on the tile layer, sizes the map view to the header and repaints.
	 */
	public void refresh() {
		for (Iterator it = tiles.values().iterator(); it.hasNext();) {
			EditorTile tile = (EditorTile) it.next();
			Point p = tile.getPosition();
			// Only positions without a sprite get one, so repeated calls add no duplicates. A tile
			// whose type changed keeps its icon here; setTileType updates it.
			if (!tileSprites.containsKey(p)) {
				// The sprite name is x, a separator and y; every new sprite starts with variant 1
				// of the tile's type.
				Sprite sprite = new Sprite(0, p.x + StringTable.get(926) + p.y,
						host.getComponent(tile.getType().getImageId(1)), null, null,
						StringTable.get(-31025));
				sprite.setLayer(StringTable.get(-31025));
				Point2D.Double world = toWorldPoint(p.x, p.y);
				sprite.setMargin(new Margin((int) world.x, (int) world.y));
				layers.addSprite(sprite);
				tileSprites.put(p, sprite);
			}
		}
		// The extra half tile makes room for the shifted odd rows; 12 columns of 40-pixel tiles
		// give 12 * 40 + 20 = 500 pixels.
		layers.setPreferredSize(new Dimension(header.xSize * tileWidth + tileWidth / 2,
				header.ySize * tileHeight));
		layers.revalidate();
		layers.repaint();
	}

	public void setTileType(EditorTile tile, TileType type) {
		tile.setType(type);
		((Sprite) tileSprites.get(tile.getPosition())).setIcon(host.getComponent(type.getImageId(1)));
		layers.repaint();
	}

	/**
	 * Tiles are keyed by column and row, and the plugins compute with those.
	 */
	public Point toScreenPoint(int x, int y) {
		return new Point(x, y);
	}

	public Point toTilePoint(int screenX, int screenY) {
		// Identity, like toScreenPoint.
		return new Point(screenX, screenY);
	}

	/**
	 * The pixel position of a tile in the map view; odd rows are shifted by half a tile.
	 */
	public Point2D.Double toWorldPoint(int screenX, int screenY) {
		// For 40 by 30 tiles, (2, 3) gives x = 2 * 40 + 20 = 100, since row 3 is odd, and y = 3 *
		// 30 = 90.
		return new Point2D.Double(screenX * tileWidth + (screenY % 2 != 0 ? tileWidth / 2.0 : 0),
				screenY * tileHeight);
	}

	/**
	 * @return true if Shift was held in the last press or drag on the map
	 */
	public boolean isModified() {
		return modified;
	}

	public JTabbedPane getTabs() {
		return tabs;
	}

	public Connection getHost() {
		return host;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public Map getTiles() {
		return tiles;
	}

	public LayerSet getLayers() {
		return layers;
	}

	public GameSession getSession() {
		return session;
	}

	public void setSession(GameSession session) {
		this.session = session;
	}

	public void setProtocol(Message protocol) {
		this.protocol = protocol;
	}

	public Message newMessage() {
		// Each call gives a new child carrying the protocol's own id; setProtocol must have run.
		return protocol.createChild(protocol.getId());
	}

	public boolean isHost() {
		return modify;
	}

	public boolean isAdmin() {
		return admin;
	}
}

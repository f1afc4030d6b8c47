/*
 * Keeps the map's placed objects in a table from tile position to a set of objects, and draws each
 * one as a sprite on the layer of the tool that made it. Tile clicks go to the active tool: erase
 * while the editor reports modified, otherwise place. Each addition or removal made by a click
 * shows a status line, and setStatus applies such lines back to the table. sendMessage writes the
 * whole table into a message, and onMessage rebuilds it from one. checkMap reports a missing
 * player start as an error, and uneven spawn counts in game mode 2 as a warning.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import smileywars.datastructures.MapHeader;

import solravan.plugins.PluginSave;
import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;

public class ObjectEditorPlugin implements EditorPlugin, ActionListener {
	private EditorContext editor;
	private Map tiles;
	private MapHeader header;
	private Connection imageLoader;
	public ToolButton activeTool;
	private boolean overlayVisible = false;
	private LayerSet canvas;
	/**
	 * Maps a tile Point to a HashSet of EditorObjects. This whole map is what saveState hands out
	 * and loadState takes back.
	 */
	private HashMap objectsByTile;
	/**
	 * Set by loadState and onMessage so that the next onLoad keeps objectsByTile instead of
	 * starting empty; onLoad clears it again.
	 */
	private boolean restored = false;
	private static final String[] menuItems = { StringTable.get(-29218) };
	/**
	 * Static, so shared by every instance. It is keyed by tool name in insertion order, which
	 * fixes the button order, the menu order and which tool findToolName tries first.
	 */
	private static final Map tools = new LinkedHashMap();
	private JPanel toolPanel;

	public void initialize(EditorContext editor) {
		this.editor = editor;
		// canvas must be set before the tools' init calls below, since each tool fetches it
		// through getCanvas to add its layer.
		canvas = editor.getLayers();
		tiles = editor.getTiles();
		header = editor.getMapHeader();
		imageLoader = this.editor.getHost();
		ObjectTool tool = new PlayerStartTool();
		tools.put(tool.getName(), tool);
		tool = new PlayerObjectPlugin();
		tools.put(tool.getName(), tool);
		tool = new SimpleObjectPlugin();
		tools.put(tool.getName(), tool);
		tool = new NeutralSpawnTool();
		tools.put(tool.getName(), tool);

		for (Iterator it = tools.values().iterator(); it.hasNext();) {
			tool = (ObjectTool) it.next();
			tool.init(this);
		}

		// The menu is built before the tab. Each tool's addMenuItem clicks its own check box, and
		// that click is routed through actionPerformed to the tool's onMenuAction.
		addToolsMenu(this.editor.getMenuBar());
		addToolsTab(editor.getTabs());
	}

	private final void addToolsTab(JTabbedPane tabs) {
		// Eight rows by three columns hold up to 24 buttons, and the ButtonGroup keeps only one of
		// them selected.
		JPanel buttonTab = new JPanel(new GridLayout(8, 3));
		ButtonGroup group = new ButtonGroup();
		ObjectTool t;
		ToolButton b;

		for (Iterator it = tools.entrySet().iterator(); it.hasNext();) {
			t = (ObjectTool) ((Map.Entry) it.next()).getValue();
			b = new ToolButton(t);
			buttonTab.add(b);
			group.add(b);
		}

		JScrollPane btnPane = new JScrollPane(buttonTab);
		// toolPanel must exist before the first button is clicked below, because that click makes
		// its tool active and has it fill this panel.
		toolPanel = new JPanel();
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, btnPane, toolPanel);
		split.setResizeWeight(0.6);
		split.setName(this.getPluginName());
		tabs.addTab(StringTable.get(-29135), split);
		((ToolButton) buttonTab.getComponent(0)).doClick();
	}

	private final void addToolsMenu(JMenuBar menuBar) {
		JMenu menu = new JMenu(this.getPluginName());

		// Each entry is a separator, a check box item (text and state split apart) or a plain item
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i].equals(StringTable.get(453)))
				menu.addSeparator();
			else if (menuItems[i].split(StringTable.get(7068)).length > 1) {
				String[] arg = menuItems[i].split(StringTable.get(7068));
				// A split entry becomes a check box only when its state part starts with the
				// expected prefix, and it starts selected when the state equals one particular
				// value. Other split entries add nothing.
				if (arg[1].startsWith(StringTable.get(-29232))) {
					JCheckBoxMenuItem item = new JCheckBoxMenuItem(arg[0]);
					item.addActionListener(this);
					menu.add(item);
					if (arg[1].equals(StringTable.get(-29090)))
						item.doClick();
				}
			} else {
				JMenuItem item = new JMenuItem(menuItems[i]);
				item.addActionListener(this);
				menu.add(item);
			}
		}

		ObjectTool t;
		// Add tools menus
		for (Iterator it = tools.values().iterator(); it.hasNext();) {
			t = (ObjectTool) it.next();
			t.addMenuItem(menu);
		}
		menuBar.add(menu);
	}

	public void onLoad() {
		canvas = editor.getLayers();
		tiles = editor.getTiles();
		header = editor.getMapHeader();

		// Keeps a table restored by loadState or onMessage for this one load; otherwise each load
		// starts with no objects.
		if (!restored)
			objectsByTile = new HashMap();
		else
			restored = false;

		// The base layer is recreated on each load, and the tools' init calls below register their
		// own layers under its name.
		canvas.addLayer(StringTable.get(-29127), StringTable.get(-31025));
		canvas.getLayer(StringTable.get(-29127)).setMargin(new Margin(0, 0));

		ObjectTool t;
		for (Iterator it = tools.values().iterator(); it.hasNext();) {
			t = (ObjectTool) it.next();
			t.init(this);
		}
		// Reapplies the last overlay choice to the new base layer before the sprites are placed.
		setOverlayVisible(overlayVisible);
		placeObjects();
		if (activeTool != null)
			activeTool.tool.updatePanel();
	}

	private final void placeObjects() {
		Iterator setIterator = objectsByTile.values().iterator();
		Set t;
		Iterator it;
		while (setIterator.hasNext()) {
			t = (Set) setIterator.next();
			it = t.iterator();

			while (it.hasNext()) {
				EditorObject o = (EditorObject) it.next();
				ObjectTool tool = (ObjectTool) tools.get(o.objectTypeName);
				String layerName = StringTable.get(-29127);
				String imageName = o.objectTypeName;

				// An object whose type name matches no tool stays on the base layer, with the image
				// of its type name.
				if (tool != null) {
					layerName = tool.getLayerName();
					imageName = tool.getDescription();
				}

				EditorTile tile = o.tile;
				int x = tile.getPosition().x;
				int y = tile.getPosition().y;
				// The sprite key joins x, y, ID and data with one separator. Removing that key
				// first replaces an existing sprite for the same object instead of stacking a
				// second one; addObject and removeObject build the same key.
				String coord = x + StringTable.get(926) + y + StringTable.get(926) + o.ID + StringTable.get(926) + o.data;

				canvas.removeSprite(coord);
				Sprite sprite = new Sprite(50000, coord, imageLoader.loadImage(imageName),
						null, null, o.objectTypeName);
				sprite.setLayer(layerName);
				// The tile's grid position is converted to world coordinates, which become the
				// sprite's margin.
				Point2D.Double p = editor.toWorldPoint(x, y);
				sprite.setMargin(new Margin((int) p.x, (int) p.y));
				canvas.addSprite(sprite);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		// There are three routes: the overlay check box, a click on a tile component whose label
		// starts with its coordinates, or a tool's menu check box, whose action command is the
		// tool name.
		if (e.getActionCommand().equals(StringTable.get(-29107)))
			setOverlayVisible(((JCheckBoxMenuItem) e.getSource()).isSelected());
		else if (e.getActionCommand().equals(StringTable.get(-30671))) { // Placed object; its label starts with the tile coordinates
			TileComponent tc = (TileComponent) e.getSource();
			String[] coords = tc.getLabel().split(StringTable.get(926));
			int xPos = Integer.parseInt(coords[0]);
			int yPos = Integer.parseInt(coords[1]);
			// A label whose position is not in the tiles map does nothing.
			EditorTile tile = (EditorTile) tiles.get(new Point(xPos, yPos));
			if (tile != null
					&& editor.isModified())
				eraseAt(tile);
			else {
				if (tile != null
						&& activeTool != null)
					placeAt(tile);
			}
		} else if (tools.containsKey(e.getActionCommand())) {
			ObjectTool tool = (ObjectTool) tools.get(e.getActionCommand());
			tool.onMenuAction(e);
		}
	}

	/**
	 * Erasing builds the object the active tool would place here now and removes an equal entry
	 * from the tile's set. What is removed therefore depends on the tool's current settings, such
	 * as the selected player.
	 */
	private final void eraseAt(EditorTile tile) {
		if (activeTool != null)
			removeObject(tile, activeTool.tool.createObject(tile), true);
	}

	private final void removeObject(EditorTile tile, EditorObject o, boolean bubble) {
		if (!objectsByTile.containsKey(tile.getPosition()) ||
				o == null)
			return;

		Set t = (Set) objectsByTile.get(tile.getPosition());
		int xPos = tile.getPosition().x;
		int yPos = tile.getPosition().y;
		String coord = xPos + StringTable.get(926) + yPos + StringTable.get(926) + o.ID + StringTable.get(926) + o.data;
		// The sprite is removed even when the set holds no equal object. The message is shown only
		// when the set really lost an entry and bubble is set.
		canvas.removeSprite(coord);

		if (t.remove(o)
				&& bubble) {
			String message = getPluginName();
			message += StringTable.get(-29111) + xPos +
					StringTable.get(7831) + yPos +
					StringTable.get(7831) + o.ID +
					StringTable.get(7831) + o.data + StringTable.get(7831) + o.objectTypeName;
			editor.showMessage(message);
		}

		// Drops the position once its set is emptied by a removal.
		if (t.size() == 0)
			objectsByTile.remove(tile.getPosition());
	}

	private final void placeAt(EditorTile tile) {
		if (activeTool != null)
			addObject(tile, activeTool.tool.createObject(tile), true);
	}

	/**
	 * The layer, the image and the sprite's tool name come from the tool named by o's type name.
	 * The position's set is created on first use.
	 */
	private final void addObject(EditorTile tile, EditorObject o, boolean bubble) {
		Set t = null;

		if (objectsByTile.containsKey(tile.getPosition()))
			t = (Set) objectsByTile.get(tile.getPosition());
		else {
			t = new HashSet();
			objectsByTile.put(tile.getPosition(), t);
		}

		if (o != null) {
			ObjectTool tool = (ObjectTool) tools.get(o.objectTypeName);
			String layerName = tool.getLayerName();
			int xPos = tile.getPosition().x;
			int yPos = tile.getPosition().y;
			String coord = xPos + StringTable.get(926) + yPos + StringTable.get(926) + o.ID + StringTable.get(926) + o.data;
			canvas.removeSprite(coord);
			// t.add returns false for an object already present; the sprite is still rebuilt, but
			// no message is shown.
			boolean added = t.add(o);
			Sprite sprite = new Sprite(50000, coord, imageLoader.loadImage(tool.getDescription()),
					null, null, tool.getName());
			sprite.setLayer(layerName);
			Point2D.Double p = editor.toWorldPoint(xPos, yPos);
			sprite.setMargin(new Margin((int) p.x, (int) p.y));
			canvas.addSprite(sprite);

			if (added
					&& bubble) {
				// The status line is the plugin name and a marker string, then x, y, ID, data and
				// type name, in the order setStatus reads them back.
				String message = getPluginName();
				message += StringTable.get(-29115) + xPos +
						StringTable.get(7831) + yPos +
						StringTable.get(7831) + o.ID +
						StringTable.get(7831) + o.data + StringTable.get(7831) + o.objectTypeName;
				editor.showMessage(message);
			}
		}
	}

	private final void setOverlayVisible(boolean isVisible) {
		overlayVisible = isVisible;
		// The layer may not exist yet; in that case only the flag is kept, for onLoad to reapply.
		TileComponent overlay = canvas.getLayer(StringTable.get(-29127));
		if (overlay != null) {
			if (isVisible)
				overlay.setMargin(new Margin(0, 0));
			else
				overlay.setMargin(new Margin(0, 0, 0, 0));
		}
		canvas.repaint();
	}

	public void onTileSelected(EditorTile tile) {
		// Makes the same choice as a tile component click: erase while the editor reports
		// modified, otherwise place with the active tool.
		if (editor.isModified())
			eraseAt(tile);
		else
			placeAt(tile);
	}

	public void onMousePressed(MouseEvent me) {}

	public void onMouseReleased(MouseEvent me) {}

	public String getPluginName() {
		return StringTable.get(-29135);
	}

	public void loadState(PluginSave save) {
		// The next onLoad keeps this table instead of replacing it with an empty one.
		restored = true;
		objectsByTile = (HashMap) save.objects[0];
	}

	public PluginSave saveState() {
		// A table with no objects saves nothing: null is returned instead of an empty save.
		if (objectsByTile.size() > 0)
			return new PluginSave(getPluginName(), objectsByTile);
		else
			return null;
	}

	public JPanel getToolPanel() {
		return toolPanel;
	}

	public MapHeader getMapHeader() {
		return header;
	}

	public void onTileHover(EditorTile tile) {
		if (objectsByTile.containsKey(tile.getPosition())) {
			Set t = (Set) objectsByTile.get(tile.getPosition());
			// Each object whose type name has a tool adds its description and a separator; objects
			// without a tool add nothing. If nothing was added, the tooltip is cleared.
			String tooltip = "";
			Iterator it = t.iterator();
			while (it.hasNext()) {
				EditorObject o = (EditorObject) it.next();
				ObjectTool tool = (ObjectTool) tools.get(o.objectTypeName);
				if (tool != null)
					tooltip += tool.describeObject(o) + StringTable.get(-29159);
			}
			if (tooltip.length() > 0)
				canvas.setToolTipText(StringTable.get(-29154) + tooltip);
			else
				canvas.setToolTipText(null);
		} else
			canvas.setToolTipText(null);
	}

	public LayerSet getCanvas() {
		return canvas;
	}

	public void sendMessage(Message m) {
		// Positions come from the table's keys, not from each object's tile. Every object in a set
		// gets its own child holding its ID, its data and an x/y child.
		Iterator outterIt = objectsByTile.entrySet().iterator();
		Iterator innerIt;
		while (outterIt.hasNext()) {
			Map.Entry e = (Map.Entry) outterIt.next();
			Set t = (Set) e.getValue();

			innerIt = t.iterator();
			while (innerIt.hasNext()) {
				EditorObject o = (EditorObject) innerIt.next();
				Message theMessage = m.createChild(StringTable.get(-29193));
				theMessage.setByte(StringTable.get(-29181), o.ID);
				theMessage.setString(StringTable.get(-29171), o.data);
				Message p = theMessage.createChild(StringTable.get(-31014));
				p.setInt(StringTable.get(-31001), ((Point) e.getKey()).x);
				p.setInt(StringTable.get(-30990), ((Point) e.getKey()).y);
				theMessage.setChild(StringTable.get(-31014), p);
				m.add(StringTable.get(-29193), theMessage);
			}
		}
	}

	public void onMessage(Message m) {
		// The rebuilt table replaces the current one and survives the next onLoad. Objects go
		// through addObject with bubble off, so no status lines are shown.
		restored = true;
		tiles = editor.getTiles();
		objectsByTile = new HashMap();
		Vector objects = m.getList(StringTable.get(-29193));
		Iterator it = objects.iterator();
		Message objectMessage;

		while (it.hasNext()) {
			objectMessage = (Message) it.next();

			byte ID = objectMessage.getByte(StringTable.get(-29181));
			String data = objectMessage.getString(StringTable.get(-29171));

			objectMessage = objectMessage.getChild(StringTable.get(-31014));

			EditorTile t = (EditorTile) tiles.get(new Point(objectMessage
					.getInt(StringTable.get(-31001)), objectMessage.getInt(StringTable.get(-30990))));

			// Entries whose ID and data match no tool, or whose position has no tile, are dropped.
			String toolName = findToolName(ID, data);
			if (toolName != null
					&&
					t != null) {
				EditorObject o = new EditorObject(t, ID, data, toolName);
				addObject(t, o, false);
			}
		}
	}

	/**
	 * Returns the first tool in map order whose matches accepts the pair, so an earlier tool that
	 * accepts an ID takes it from later ones.
	 */
	private final String findToolName(byte ID, String data) {
		ObjectTool tool;
		for (Iterator it = tools.values().iterator(); it.hasNext();) {
			tool = (ObjectTool) it.next();
			if (tool.matches(ID, data))
				return tool.getName();
		}
		return null;
	}

	public ClientWindow.ClientWindowEvent checkMap() {
		// A missing player start is checked first, and it masks any team imbalance.
		if (hasUnplacedPlayers())
			return ClientWindow.ClientWindowEvent.ERROR;
		else if (header.gameMode == 2
				&& !areTeamsBalanced())
			return ClientWindow.ClientWindowEvent.WARNING;
		else
			return ClientWindow.ClientWindowEvent.OK;
	}

	private final boolean areTeamsBalanced() {
		// Counts the neutral spawn objects; the count is rejected only when it
		// lies between 1 and 7 and is not divisible by the number of teams
		int spawnCount = 0;
		Iterator tileIt = objectsByTile.entrySet().iterator();
		Iterator objectIt;
		Set t;
		EditorObject o;

		while (tileIt.hasNext()) {
			t = (Set) ((Map.Entry) tileIt.next()).getValue();
			objectIt = t.iterator();

			while (objectIt.hasNext()) {
				o = (EditorObject) objectIt.next();
				if (o.ID == 1 &&
						o.data.equals(StringTable.get(18093))) {
					spawnCount++;
				}
			}
		}
		// With 2 teams, 3 spawns gives 3 % 2 = 1 and fails, while 4 or 8 spawns pass; no spawns
		// also passes.
		return (spawnCount <= 0 ||
				spawnCount > 7 ||
				spawnCount % header.numTeams == 0);
	}

	private final boolean hasUnplacedPlayers() {
		// One flag per player slot, indexed by the zero-based slot stored in ID 0 data. With 3
		// players and starts for slots 0 and 2, slot 1 stays false and the method returns true;
		// with no players, nothing is unplaced.
		boolean[] playersPlaced = new boolean[header.numPlayers];
		Iterator tileIt = objectsByTile.entrySet().iterator();
		Iterator objectIt;
		Set t;
		EditorObject o;

		while (tileIt.hasNext()) {
			t = (Set) ((Map.Entry) tileIt.next()).getValue();
			objectIt = t.iterator();

			while (objectIt.hasNext()) {
				o = (EditorObject) objectIt.next();
				if (o.ID == 0) {
					int player = Integer.parseInt(o.data);
					// A start for a slot beyond the header's players places no slot.
					if (player >= 0 && player < playersPlaced.length)
						playersPlaced[player] = true;
				}
			}
		}

		boolean hasPlayersUnplaced = false;
		for (boolean placed : playersPlaced) {
			if (!placed) {
				hasPlayersUnplaced = true;
				break;
			}
		}

		return hasPlayersUnplaced;
	}

	public void setStatus(String status) {
		// Only this plugin's status lines change the table; any other status just repaints. After
		// the first separator come a marker, then x, y, ID, data and type name.
		if (status.startsWith(getPluginName() + StringTable.get(917))) {
			String[] args = status.split(StringTable.get(917))[1].split(StringTable.get(7831));
			// If args[0] matches one fixed string, the object is added; anything else removes it.
			// Both calls pass bubble off, so applying a status shows no new message.
			boolean added = args[0].equals(StringTable.get(453));
			int xPos = Integer.parseInt(args[1]);
			int yPos = Integer.parseInt(args[2]);
			int objID = Integer.parseInt(args[3]);
			String data = args[4];
			String toolName = args[5];

			// A status for a position outside the tiles map changes nothing.
			EditorTile tile = (EditorTile) tiles.get(new Point(xPos, yPos));

			if (tile != null) {
				EditorObject obj = new EditorObject(tile, (byte) objID, data, toolName);

				if (!added)
					removeObject(tile, obj, false);
				else
					addObject(tile, obj, false);
			}
		}
		canvas.repaint();
	}

	/**
	 * Loads its icon through the enclosing plugin's imageLoader, so it can only be built after
	 * initialize has set that loader.
	 */
	class ToolButton extends JToggleButton implements ActionListener {
		private static final long serialVersionUID = 1L;
		public final ObjectTool tool;

		public ToolButton(ObjectTool tool) {
			super(new ImageIcon(imageLoader.loadImage(tool.getDescription()).getImage()));
			this.tool = tool;
			setPreferredSize(new Dimension(112, 90));
			setSize(112, 90);
			addActionListener(this);
			setToolTipText(tool.getName());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Selecting a button makes its tool the one tile clicks place and erase with, and
			// rebuilds the shared tool panel for it.
			activeTool = this;
			tool.updatePanel();
		}
	}
}

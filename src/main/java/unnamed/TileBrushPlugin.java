/*
 * Adds a tile-painting tool to the editor: a menu of mirror options and a tab of toggle buttons,
 * one per TileType, that choose the brush. Clicks on tile components arrive through
 * actionPerformed, and editor tile selections through onTileSelected; both lead to
 * paintWithSymmetry. That method sets the tile and its enabled mirror images and sends the editor
 * a status string. setStatus reads that same format back to restore earlier types. initialize must
 * run before anything else, since the tile buttons read connection while they are built.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import smileywars.datastructures.MapHeader;

import solravan.plugins.PluginSave;
import solravan.util.EditorTile;
import solravan.util.TileType;
import unnamed.ClientWindow.ClientWindowEvent;

public class TileBrushPlugin implements EditorPlugin, ActionListener
{
	private EditorContext editor;
	
	/**
	 * Set by whichever palette button was clicked last; the tile type it holds is what every paint
	 * applies.
	 */
	public TileTypeButton selectedButton;
	private Connection connection;
	/**
	 * Each flag is read on its own in paintWithSymmetry, so turning on two flags paints two mirror
	 * images, not the combined one.
	 */
	private boolean mirrorVertical = false, mirrorHorizontal = false, mirrorRotational = false;
	
	/**
	 * Cached from the editor and looked up by Point; onLoad refreshes it together with header.
	 */
	private Map tiles;
	private MapHeader header;
	
	private static final String menuItems[] = {
		StringTable.get(-28499),
		StringTable.get(-28473),
		StringTable.get(-28449),
	};
	
	/**
	 * connection is assigned before addTilePalette because each TileTypeButton constructor loads
	 * its icon through it.
	 */
	@Override
	public void initialize(EditorContext editor)
	{
		this.editor = editor;
		this.tiles = editor.getTiles();
		this.header = editor.getMapHeader();
		this.connection = this.editor.getHost();
		this.addMenu(editor.getMenuBar());
		this.addTilePalette(editor.getTabs());
	}

	/**
	 * Re-reads the editor's tile map and header after a load, since the cached references would
	 * otherwise still point at the previous map.
	 */
	@Override
	public void onLoad()
	{
		this.tiles = editor.getTiles();
		this.header = editor.getMapHeader();
	}

	private final void addMenu(JMenuBar bar)
	{
		JMenu menu = new JMenu(getName());
		for(int i = 0; i < menuItems.length; i++)
		{
			// Entries equal to one table string become separators. Entries that split into two or
			// more pieces become checkbox items only when their second piece matches; other split
			// entries add nothing, and entries that do not split become plain items.
			if(menuItems[i].equals(StringTable.get(453)))
			{
				menu.addSeparator();
			}
			else
			{
				if(menuItems[i].split(StringTable.get(7068)).length > 1)
				{
					String[] bits = menuItems[i].split(StringTable.get(7068));
					if(bits[1].equals(StringTable.get(-29232)))
					{
						JCheckBoxMenuItem item = new JCheckBoxMenuItem(bits[0]);
						item.addActionListener(this);
						menu.add(item);
					}
				}
				else
				{
					JMenuItem item = new JMenuItem(menuItems[i]);
					item.addActionListener(this);
					menu.add(item);
				}
			}
		}
		bar.add(menu);
	}
	
	/**
	 * After filling the grid, the first button is clicked programmatically, which runs its
	 * listener so selectedButton is non-null before any paint. This needs at least one TileType
	 * value.
	 */
	private final void addTilePalette(JTabbedPane pane)
	{
		JPanel panel = new JPanel(new GridLayout(8, 3));
		ButtonGroup group = new ButtonGroup();
		for(TileType type : TileType.values())
		{
			TileTypeButton tileButton = new TileTypeButton(type);
			panel.add(tileButton);
			group.add(tileButton);
		}
		((TileTypeButton)panel.getComponent(0)).doClick();
		JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setName(getName());
		pane.addTab(StringTable.get(-28419), scrollPane);
	}
	
	class TileTypeButton extends JToggleButton implements ActionListener
	{
		private static final long serialVersionUID = 1L;
		
		public final TileType tileType;
		
		public TileTypeButton(TileType tileType)
		{
			super(new ImageIcon(connection.getComponent(tileType.getImageId(1)).getImage()));
			this.tileType = tileType;
			this.setPreferredSize(new Dimension(112, 90));
			this.setSize(112, 90);
			this.addActionListener(this);
		}
		
		/**
		 * Swing calls this on the button's own click, so the outer plugin's selection follows the
		 * toggle group.
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			selectedButton = this;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Tile components carry their coordinates in their text, two integers joined by a
		// separator, which are parsed back into the key of the tiles map.
		if(event.getActionCommand().equals(StringTable.get(-30671)))
		{
			TileComponent objectSource = (TileComponent)event.getSource();
			String[] tilePoint = objectSource.getText().split(StringTable.get(926));
			int x = Integer.parseInt(tilePoint[0]);
			int y = Integer.parseInt(tilePoint[1]);
			EditorTile tile = (EditorTile)tiles.get(new Point(x, y));
			if(tile != null && selectedButton != null)
			{
				paintWithSymmetry(tile);
				editor.refresh();
			}
		}
		else if(event.getActionCommand().equals(StringTable.get(-28413)))
		{
			// The mirror flags copy the checkbox state rather than toggling, so they stay in step
			// with the menu.
			mirrorVertical = ((JCheckBoxMenuItem)event.getSource()).getState();
		}
		else if(event.getActionCommand().equals(StringTable.get(-28393)))
		{
			mirrorHorizontal = ((JCheckBoxMenuItem)event.getSource()).getState();
		}
		else if(event.getActionCommand().equals(StringTable.get(-28375)))
		{
			mirrorRotational = ((JCheckBoxMenuItem)event.getSource()).getState();
		}
	}
	
	/**
	 * Unlike the click path, this neither checks selectedButton nor refreshes; mouse release with
	 * button 1 does the refresh.
	 */
	@Override
	public void onTileSelected(EditorTile tile)
	{
		paintWithSymmetry(tile);
	}
	
	// Paints the tile and its enabled mirror images; the status lists each changed tile with its previous type
	private final void paintWithSymmetry(EditorTile tile)
	{
		String status = getName();
		if(!tile.getType().equals(selectedButton.tileType))
			status += StringTable.get(917) + tile.getPosition().x + StringTable.get(17866) + tile.getPosition().y + StringTable.get(17866) + tile.getType().ordinal();
		editor.setTileType(tile, selectedButton.tileType);
		
		// Every mirror below is computed from this original position, never from another mirror's
		// result.
		int x = tile.getPosition().x;
		int y = tile.getPosition().y;
		if(mirrorVertical)
		{
			Point point = editor.toScreenPoint(x, y);
			// Example: with ySize 10, screen y 2 maps to 8; with ySize 11, it maps to 11 - 3 = 8.
			point.y = header.ySize - (point.y + (header.ySize % 2 == 0 ? 0 : 1));
			Point tilePoint = editor.toTilePoint(point.x, point.y);
			EditorTile mirrored = (EditorTile)tiles.get(tilePoint);
			if(mirrored != null && !mirrored.getType().equals(selectedButton.tileType))
			{
				status += StringTable.get(917) + mirrored.getPosition().x + StringTable.get(17866) + mirrored.getPosition().y + StringTable.get(17866) + mirrored.getType().ordinal();
				editor.setTileType(mirrored, selectedButton.tileType);
			}
		}
		if(mirrorHorizontal)
		{
			Point point = editor.toScreenPoint(x, y);
			// The offset depends on the row's parity, not on xSize. With xSize 10 and x 3, an even
			// row gives 7 and an odd row gives 6.
			point.x = header.xSize - (point.x + (point.y % 2 == 0 ? 0 : 1));
			Point tilePoint = editor.toTilePoint(point.x, point.y);
			EditorTile mirrored = (EditorTile)tiles.get(tilePoint);
			if(mirrored != null && !mirrored.getType().equals(selectedButton.tileType))
			{
				status += StringTable.get(917) + mirrored.getPosition().x + StringTable.get(17866) + mirrored.getPosition().y + StringTable.get(17866) + mirrored.getType().ordinal();
				editor.setTileType(mirrored, selectedButton.tileType);
			}
		}
		if(mirrorRotational)
		{
			Point point = editor.toScreenPoint(x, y);
			// Example: xSize = ySize = 10 and screen point (3,2) give xDist 1 and yDist 2, so the
			// point becomes (6,7), that is, 10-3-1 and 10-2-1.
			int xDist = header.xSize / 2 - point.x - ((header.xSize % 2 != 0 && (point.y % 2 == 0)) ? 0 : 1);
			int yDist = header.ySize / 2 - point.y - (header.ySize % 2 == 0 ? 1 : 0);
			point.x = header.xSize / 2 + xDist;
			point.y = header.ySize / 2 + yDist;
			Point tilePoint = editor.toTilePoint(point.x, point.y);
			EditorTile mirrored = (EditorTile)tiles.get(tilePoint);
			if(mirrored != null && !mirrored.getType().equals(selectedButton.tileType))
			{
				status += StringTable.get(917) + mirrored.getPosition().x + StringTable.get(17866) + mirrored.getPosition().y + StringTable.get(17866) + mirrored.getType().ordinal();
				editor.setTileType(mirrored, selectedButton.tileType);
			}
		}
		// Only tiles whose type actually changed are appended, so an unchanged status means
		// nothing new was recorded and no message is shown.
		if(!status.equals(getName()))
		{
			editor.showMessage(status);
		}
	}
	
	public String getName() 
	{
		return StringTable.get(-28419);
	}
	public void onMousePressed(MouseEvent event)
	{
		
	}
	public void onMouseReleased(MouseEvent event)
	{
		if(event.getButton() == MouseEvent.BUTTON1)
		{
			editor.refresh();
		}
	}
	public void onTileHover(EditorTile tile)
	{

	}
	public void loadState(PluginSave save)
	{
		
	}
	public PluginSave saveState()
	{
		return null;
	}
	public void sendMessage(Message message)
	{
		
	}
	
	public ClientWindowEvent checkMap() 
	{
		return ClientWindowEvent.MAIN;
	}

	// Restores the tiles listed in a status produced by paintWithSymmetry
	@Override
	public void setStatus(String statusMessage) 
	{
		// Statuses from other tools fail the name check and are skipped, but the refresh still
		// runs.
		String[] steps = statusMessage.split(StringTable.get(917));
		if(steps[0].equals(getName()))
		{
			for(int i = 1; i < steps.length; i++)
			{
				String[] parts = steps[i].split(StringTable.get(17866));
				int x = Integer.parseInt(parts[0]);
				int y = Integer.parseInt(parts[1]);
				int tileTypeId = Integer.parseInt(parts[2]);
				// Each step carries x, y and the old type's ordinal. Positions missing from the
				// map are ignored.
				EditorTile tile = (EditorTile)tiles.get(new Point(x, y));
				if(tile != null)
				{
					TileType type = TileType.fromId(tileTypeId + 1);
					editor.setTileType(tile, type);
				}
			}
		}
		editor.refresh();
	}
	@Override
	public void onMessage(Message message)
	{
		
	}
}

/*
 * Places objects with ID 0 whose data is a zero-based player slot, chosen in a combo box the tool
 * builds in the plugin's shared tool panel; the plugin's unplaced player check reads those slots.
 * Like the other tools, it owns a canvas layer and a menu check box that toggles it.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;

import smileywars.datastructures.MapHeader;

import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;

public class PlayerStartTool implements ObjectTool {
	private ObjectEditorPlugin editor;
	private JComboBox playerSelector;
	private LayerSet canvas;

	@Override
	public void init(ObjectEditorPlugin editor) {
		this.editor = editor;
		canvas = this.editor.getCanvas();
		canvas.addLayer(StringTable.get(-28623), StringTable.get(-29127));
		canvas.getLayer(StringTable.get(-28623)).setMargin(new Margin(0, 0));
	}

	@Override
	public String getName() {
		return StringTable.get(-28511);
	}

	@Override
	public String getDescription() {
		return StringTable.get(-28550);
	}

	@Override
	public void updatePanel() {
		MapHeader header = editor.getMapHeader();
		JPanel panel = editor.getToolPanel();
		panel.removeAll();
		panel.setLayout(new GridLayout(0, 2));
		panel.add(new JLabel(StringTable.get(-28564)));
		// Lists slots 1 to numPlayers for display; with 4 players the box shows 1, 2, 3 and 4.
		Integer[] players = new Integer[header.numPlayers];
		for (int i = 1; i <= header.numPlayers; i++)
			players[i - 1] = i;
		playerSelector = new JComboBox(players);
		panel.add(playerSelector);
		panel.getRootPane().repaint();
	}

	@Override
	public EditorObject createObject(EditorTile tile) {
		// The combo box exists only after updatePanel has run. The slot is stored zero-based:
		// choosing 3 saves the data "2", the index hasUnplacedPlayers marks.
		Integer player = (Integer) (playerSelector.getSelectedItem()) - 1;
		return new EditorObject(tile, (byte) 0, player.toString(), getName());
	}

	@Override
	public String describeObject(EditorObject o) {
		// Adds 1 back, so data "2" reads as player 3.
		return StringTable.get(-28589) + (Integer.parseInt(o.data) + 1);
	}

	public void addMenuItem(JMenu menu) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(StringTable.get(-28610));
		item.addActionListener(editor);
		item.setActionCommand(getName());
		menu.add(item);
		item.doClick();
	}

	public void onMenuAction(ActionEvent e) {
		if (((JCheckBoxMenuItem) e.getSource()).isSelected())
			canvas.getLayer(StringTable.get(-28623)).setMargin(new Margin(0, 0));
		else
			canvas.getLayer(StringTable.get(-28623)).setMargin(new Margin(0, 0, 0, 0));
	}

	@Override
	public String getLayerName() {
		return StringTable.get(-28623);
	}

	public boolean matches(byte ID, String data) {
		// Any ID 0 object matches, whatever its data; since this tool is put into the plugin's map
		// first, findToolName gives every loaded ID 0 object this tool's name.
		return ID == 0;
	}
}

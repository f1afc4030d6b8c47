/*
 * Places objects with ID 1 and one fixed data string, the pair the plugin's team balance check
 * counts as spawns, on a canvas layer of their own. It also adds a menu check box that shows or
 * hides that layer through the plugin's action routing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;

import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;

public class NeutralSpawnTool implements ObjectTool {
	private ObjectEditorPlugin editor;
	private LayerSet canvas;

	public String getName() {
		return StringTable.get(-29073);
	}

	public String getDescription() {
		return StringTable.get(-29051);
	}

	public void init(ObjectEditorPlugin editor) {
		this.editor = editor;
		canvas = this.editor.getCanvas();

		// The layer is registered under the plugin's base layer name; the plugin calls init again
		// on every load, so this runs each time.
		canvas.addLayer(StringTable.get(-29082), StringTable.get(-29127));
		canvas.getLayer(StringTable.get(-29082)).setMargin(new Margin(0, 0));
	}

	public void updatePanel() {
		JPanel panel = editor.getToolPanel();
		panel.removeAll();
		panel.getRootPane().repaint();
	}

	public EditorObject createObject(EditorTile tile) {
		return new EditorObject(tile, (byte) 1, StringTable.get(18093), getName());
	}

	public void addMenuItem(JMenu menu) {
		// The action command is the tool name, so the plugin's actionPerformed finds this tool in
		// its map and calls onMenuAction. doClick selects the item at once, which applies the
		// two-value margin.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(StringTable.get(-29065));
		item.addActionListener(editor);
		item.setActionCommand(getName());
		menu.add(item);
		item.doClick();
	}

	public String describeObject(EditorObject o) {
		return StringTable.get(-29073);
	}

	public void onMenuAction(ActionEvent e) {
		if (((JCheckBoxMenuItem) e.getSource()).isSelected())
			canvas.getLayer(StringTable.get(-29082)).setMargin(new Margin(0, 0));
		else
			canvas.getLayer(StringTable.get(-29082)).setMargin(new Margin(0, 0, 0, 0));
	}

	public String getLayerName() {
		return StringTable.get(-29082);
	}

	public boolean matches(byte ID, String data) {
		// Only the pair that createObject makes: an ID 1 object with other data is no spawn.
		return ID == 1 && data.equals(StringTable.get(18093));
	}
}

/*
 * Object tool that builds a panel with name, player and value fields and turns those inputs into
 * an ID 3 EditorObject on a tile. It also recognizes and describes such objects. init must run
 * first to set editor and canvas. updatePanel must run before createObject, because createObject
 * reads the fields that updatePanel creates. Players are stored zero-based with the neutral entry
 * as -1, and describeObject maps them back to the numbers shown in the combo box.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextField;

import smileywars.datastructures.MapHeader;

import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;

public class PlayerObjectPlugin implements ObjectTool {

	private ObjectEditorPlugin editor;

	private LayerSet canvas;

	private JTextField nameField;

	private JTextField valueField;

	private JComboBox playerBox;

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#getName()
	 */
	public String getName() {
		return StringTable.get(-28629);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#getDescription()
	 */
	public String getDescription() {
		return StringTable.get(-28684);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#init(unnamed.ObjectEditorPlugin)
	 */
	public void init(ObjectEditorPlugin objectEditorPlugin) {
		this.editor = objectEditorPlugin;

		// Adds this tool's layer to the editor's shared canvas; getLayerName and onMenuAction
		// reach it by the same name.
		this.canvas = editor.getCanvas();
		this.canvas.addLayer(StringTable.get(-28767), StringTable.get(-29127));
		this.canvas.getLayer(StringTable.get(-28767)).setMargin(new Margin(0, 0));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#updatePanel()
	 */
	public void updatePanel() {
		MapHeader header = editor.getMapHeader();
		JPanel panel = editor.getToolPanel();
		// clear panel
		panel.removeAll();
		panel.setLayout(new GridLayout(0, 2));
		// name
		panel.add(new JLabel(StringTable.get(-28896)));
		// The fields are recreated on every call, so earlier input is discarded when the panel is
		// rebuilt.
		nameField = new JTextField();
		panel.add(nameField);
		// player
		panel.add(new JLabel(StringTable.get(-28890)));
		// how many players in combobox?
		String[] v = new String[header.numPlayers + 1];
		// first entry is automatically the neutral player
		v[0] = StringTable.get(-28991);
		// Fills entries 1 to numPlayers with their numbers; for numPlayers 2 the box holds the
		// neutral label, "1" and "2".
		for (int i = 1; i < header.numPlayers + 1; i++) {
			v[i] = "" + i;
		}
		playerBox = new JComboBox(v);
		panel.add(playerBox);
		// value
		panel.add(new JLabel(StringTable.get(-28695)));
		// The value field starts with a string-table default, and createObject needs its text to
		// parse as an int.
		valueField = new JTextField(StringTable.get(10852));
		panel.add(valueField);

		panel.getRootPane().repaint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#createObject(solravan.util.EditorTile)
	 */
	public EditorObject createObject(EditorTile pos) {
		String playerString = (String) playerBox.getSelectedItem();
		Integer player = 0;
		// The neutral label keeps 0, which the decrement below turns into -1; choosing "2" gives
		// 1.
		if (!playerString.equals(StringTable.get(-28991))) {
			player = Integer.parseInt(playerString);

		}

		// subtract 1 because of neutral player. Right player-relation now
		player--;
		String name;
		if (nameField.getText().length() == 0) {
			// An empty name falls back to a default name from the string table.
			name = StringTable.get(-28703);
		} else {
			name = nameField.getText();
		}
		String value = name + StringTable.get(17866) + player
				+ StringTable.get(-28698);

		int i;
		// Any parse failure makes createObject return null, so a non-numeric value yields no
		// object.
		try {
			i = Integer.parseInt(valueField.getText());
		} catch (Exception e) {
			return null;
		}
		value += i;

		// SimpleObjectPlugin uses the same ID 3; matches tells the two tools apart by how many
		// parts the data splits into.
		return new EditorObject(pos, (byte) 3, value, getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#addMenuItem(javax.swing.JMenu)
	 */
	public void addMenuItem(JMenu parent) {
		// doClick below toggles the item on and at once fires the editor's listener, with getName
		// as the action command.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(StringTable.get(-28760));
		item.addActionListener(editor);
		item.setActionCommand(getName());
		parent.add(item);
		// always visible
		item.doClick();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#onMenuAction(java.awt.event.ActionEvent)
	 */
	public void onMenuAction(ActionEvent e) {
		// The event source must be a JCheckBoxMenuItem; any other source throws
		// ClassCastException.
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
		if (item.isSelected()) {
			canvas.getLayer(StringTable.get(-28767)).setMargin(new Margin(0, 0));
		} else {
			canvas.getLayer(StringTable.get(-28767)).setMargin(new Margin(0, 0, 0, 0));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#getLayerName()
	 */
	public String getLayerName() {
		return StringTable.get(-28767);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#matches(byte, java.lang.String)
	 */
	public boolean matches(byte ID, String data) {
		// Accepts only ID 3 with data that splits on entry 16828 into exactly three parts.
		if (ID == 3) {
			String split[] = data.split(StringTable.get(16828));
			if (split.length == 3) {
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.ObjectTool#describeObject(solravan.plugins.objectplugin.EditorObject)
	 */
	public String describeObject(EditorObject obj) {
		// Expects the first part to hold the name and player joined by entry 17866, plus a third
		// part. Shorter data throws ArrayIndexOutOfBoundsException, and a non-numeric player
		// throws NumberFormatException.
		String[] names = obj.data.split(StringTable.get(16828));

		String name = names[0].split(StringTable.get(17866))[0];
		int player = Integer.parseInt(names[0].split(StringTable.get(17866))[1]);
		String playerString = "";
		// Reverses the shift made in createObject: -1 shows the neutral label, and a stored 1
		// shows "2".
		if (player < 0) {
			playerString = StringTable.get(-28991);
		} else {
			// because of neutral player which player 0 is, we have to add 1
			// to visualize the right player-number
			playerString = (player + 1) + "";
		}
		return StringTable.get(-28748) + name
				+ StringTable.get(-28967) + playerString
				+ StringTable.get(-28732) + names[2];
	}
}

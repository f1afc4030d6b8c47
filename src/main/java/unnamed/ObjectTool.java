/*
 * Contract for each object kind: the name keys the plugin's tool map and menu commands, the
 * description names the sprite and button image, and matches maps a loaded ID and data pair back
 * to the kind.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;

public interface ObjectTool {
	public String getName();
	public String getDescription();
	public void init(ObjectEditorPlugin editor);
	public void updatePanel();
	public EditorObject createObject(EditorTile t);
	public String describeObject(EditorObject o);
	public void addMenuItem(JMenu menu);
	public void onMenuAction(ActionEvent event);
	public String getLayerName();
	public boolean matches(byte ID, String data);
}

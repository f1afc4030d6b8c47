package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import solravan.plugins.PluginSave;
import solravan.util.EditorTile;

/**
 * Callbacks each editor plugin implements. The plugin receives its EditorContext in initialize.
 * Its state leaves as a PluginSave from saveState and returns through loadState. Messages go out
 * through sendMessage and arrive through onMessage. Mouse and tile callbacks report map
 * interaction while the plugin is active.
 */
public interface EditorPlugin {
	/**
	 * Called when this plugin is initialized.
	 * You can use the supplied Context to 
	 * perform initialization on components 
	 * managed by the EditorContext.
	 * @param context The EditorContext object
	 */
	void initialize(EditorContext context);
	/**
	 * Called when this plugin is activated
	 */
	void onLoad();
	/**
	 * Called when some event occurs
	 * in the plugins toolpanel
	 */
	void actionPerformed(ActionEvent e);
	/**
	 * Called when an EditorTile is clicked
	 * with the plugin active.
	 * @param tile the selected EditorTile
	 */
	void onTileSelected(EditorTile tile);
	/**
	 * Called when the mouse button is
	 * pressed on the map.
	 * @param event a MouseEvent
	 */
	void onMousePressed(MouseEvent event);
	/**
	 * Called when the mouse button is
	 * released on the map.
	 * @param event a MouseEvent
	 */
	void onMouseReleased(MouseEvent event);
	/**
	 * Load the state from a PluginSave object
	 * for this plugin.
	 * @param save a PluginSave object
	 */
	void loadState(PluginSave save);
	/**
	 * Process a Message received from
	 * the host client.
	 * @param message The Message object containing the data for this Message
	 */
	void onMessage(Message message);
	/**
	 * Return the current state of the Plugin as
	 * a PluginSave object.
	 * @return a PluginSave object
	 */
	PluginSave saveState();
	/**
	 * Called when the mouse moves over
	 * an EditorTile.
	 * @param tile the EditorTile
	 */
	void onTileHover(EditorTile tile);
	/**
	 * Sends a Message object with the 
	 * data contained in the parameter.
	 * @param data the data
	 */
	void sendMessage(Message data);
	/**
	 * Checks the map before the ClientWindow
	 * saves it on the server.
	 * @return ERROR stops the save, WARNING asks the user
	 */
	ClientWindow.ClientWindowEvent checkMap();
	/**
	 * Set the Plugin status.
	 * @param status
	 */
	void setStatus(String status);
}

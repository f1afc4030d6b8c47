package unnamed;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import smileywars.datastructures.MapHeader;

import solravan.util.EditorTile;
import solravan.util.TileType;

/**
 * This interface specifies everything each plugin has access to.
 *
 */
public interface EditorContext {

	/**
	 * @return the current MapHeader
	 */
	MapHeader getMapHeader();
	/**
	 * Refresh the Editor(e.g. change size of the TileLayer)
	 */
	void refresh();
	/**
	 * sets the MapHeader(e.g. MapSize)
	 * @param mapHeader the new MapHeader
	 */
	void setMapHeader(MapHeader mapHeader);
	/**
	 * @return the tabs were the slected plugin will be displayed
	 */
	JTabbedPane getTabs();
	/**
	 * @return the host of the current Editor
	 */
	Connection getHost();
	/**
	 * @return the 'Editor' Menubar
	 */
	JMenuBar getMenuBar();
	/**
	 * @return the Tiles of the Map
	 */
	Map getTiles();
	/**
	 * @return the layers of the current internal frame
	 */
	LayerSet getLayers();
	/**
	 * Converts Tile elements into screen points.
	 * 
	 * @param x Tile position
	 * @param y Tile position
	 * @return Point in the panel for this tile
	 */
	Point toScreenPoint(int x, int y);
	/**
	 * Converts screen points into tile elements.
	 * 
	 * @param screenX absolute position on the screen
	 * @param screenY absolute position on the screen
	 */
	Point toTilePoint(int screenX, int screenY);
	/**
	 * changes the type-attribute of the selected tile
	 * @param tile
	 * @param type
	 */
	void setTileType(EditorTile tile, TileType type);

	/**
	 * Converts absolute screen coordinates to the world position.
	 * 
	 * @param screenX absolute position on the screen
	 * @param screenY absolute position on the screen
	 * @return world coordinates
	 */
	Point2D.Double toWorldPoint(int screenX, int screenY);
	
	/**
	 * @return true if one of the Tabs has been modified
	 */
	boolean isModified();
	/**
	 * Show a message
	 * @param message 
	 */
	void showMessage(String message);
	/**
	 * @return the current Session
	 */
	GameSession getSession();
	/**
	 * @return a new Message
	 */
	Message newMessage();
	/**
	 * @return true if the current user is the host
	 */
	boolean isHost();
	/**
	 * @return true if the user has global rights 
	 */
	boolean isAdmin();
	
}

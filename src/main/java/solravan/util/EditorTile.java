package solravan.util;

import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.Message;
import unnamed.StringTable;

/**
 * A map tile
 * 
 * 
 */
public class EditorTile implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private TileType type;
	private Point position;
	/**
	 * Neighbours of this tile, not serialized.
	 */
	public transient Map neighbours;
	
	
	/**
	 * New Tile
	 * 
	 * @param type Terrain type
	 * @param pos Position on map
	 */
	public EditorTile(TileType type, Point pos) {
		this.type = type;
		this.position = pos;
		// Only this constructor fills neighbours. Deserialization does not run it, so the
		// transient map is null on a read-back tile until it is set again.
		this.neighbours = new HashMap();
	}
	
	/**
	 * @return position on map
	 */
	public Point getPosition() {
		return position;
	}



	/**
	 * @return Terrain type
	 */
	public TileType getType() {
		return type;
	}



	/**
	 * @param type Terrain type
	 */
	public void setType(TileType type) {
		this.type = type;
	}
	
	/**
	 * writes the current tile in the specified message
	 * @param msg
	 *            The message where the tile will be written in
	 * @return the message holding the tile
	 */
	public Message writeTo(Message msg) {
		Message tile = msg.createChild(StringTable.get(-30828));
		Message pos = msg.createChild(StringTable.get(-31014));
		pos.putInt(StringTable.get(-31001), this.position.x);
		pos.putInt(StringTable.get(-30990), this.position.y);
		// readFrom looks the position up under this same key on the tile message, so both keys
		// must stay identical.
		tile.putChild(StringTable.get(-31014), pos);
		tile.put(StringTable.get(-30979), this.type.id);
		return tile;
	}
	
	/**
	 * 
	 * @param msg
	 *            The message where to read the tile from
	 * @return a new EditorTile-object with the data of the message
	 */
	public static EditorTile readFrom(Message msg) {
		Message pos = msg.getChild(StringTable.get(-31014));
		Point point = new Point(pos.getInt(StringTable.get(-31001)), pos
				.getInt(StringTable.get(-30990)));
		// The type is stored and read as a byte id. TileType.fromId turns it back into the terrain
		// type.
		byte id = msg.getByte(StringTable.get(-30979));
		return new EditorTile(TileType.fromId(id), point);
	}


	
	
}

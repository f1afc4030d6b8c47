package solravan.plugins.objectplugin;

import java.io.Serializable;

import solravan.util.EditorTile;

/**
 * Represents one Object that is placed somewhere in the map. This 
 * class can be saved directly to file by serialization. 
 *
 */
public class EditorObject implements Serializable{

	

	private static final long serialVersionUID = 1L;
	
	public EditorTile tile;
	public byte ID;
	public String data;
	/**
	 * name of the objecttype
	 */
	public String objectTypeName;
	
	
	/**
	 * Creates a new Editor object
	 * 
	 * @param tile
	 *            the tile of the Object
	 * @param id
	 *            the ID of the object
	 * @param data
	 *            the data
	 * @param type
	 *            the MapobjectType
	 */
	public EditorObject(EditorTile tile, byte id, String data, String type) {
		super();
		this.tile = tile;
		this.ID = id;
		this.data = data;
		this.objectTypeName = type;
	}
	
	@Override
	public int hashCode() {
		// Objects that are equal share ID and data, so this hash agrees with equals. Tile and
		// objectTypeName take part in neither.
		return (data.hashCode() << 16) + ID;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof EditorObject){
			EditorObject object = (EditorObject) o;
			if(object.ID == this.ID){
				// data must be non-null on both objects here and in hashCode, or a
				// NullPointerException follows.
				if(object.data.equals(this.data)){
					return true;
				}
			}
		}
		return false;
	}

	
	
	
}

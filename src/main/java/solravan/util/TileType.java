package solravan.util;

/**
 * The terrain of a map tile. The id is what a message carries; the host's images of a type are
 * numbered from it.
 */
public enum TileType {
	GRASS(1), FOREST(2), WATER(3);

	public final byte id;

	private TileType(int id) {
		this.id = (byte) id;
	}

	public static TileType fromId(int id) {
		for (TileType type : values())
			if (type.id == id)
				return type;
		return null;
	}

	/**
	 * @param variant the image variant, from 1
	 * @return the host's image id of this type
	 */
	public int getImageId(int variant) {
		return id * 10 + variant;
	}
}

package unnamed;

import javax.swing.ImageIcon;

/**
 * Stand-in for the renderer's sprite: an image on a layer, painted in order of depth, higher
 * later. The two parts that the object editor passes as null are not used here.
 */
public class Sprite extends TileComponent {
	private static final long serialVersionUID = 1L;

	final int depth;
	String layer;

	public Sprite(int depth, String label, ImageIcon image, Object animation, Object sound,
			String name) {
		super(label, image);
		this.depth = depth;
		setName(name);
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}
}

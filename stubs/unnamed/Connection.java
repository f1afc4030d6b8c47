package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Stand-in for the host's connection: the user's nickname and id, and the host's images. The
 * art is not here, so each image is a plain box of one colour taken from its name or id; tile
 * images are one tile in size.
 */
public class Connection {
	private static final int TILE_SIZE = 40, IMAGE_SIZE = 24;
	private static int connections = 0;

	private final String nickname;
	private final int connectionId = ++connections;
	private Class module;

	public Connection(String nickname) {
		this.nickname = nickname;
	}

	public void registerModule(Class module) {
		this.module = module;
	}

	public String getNickname() {
		return nickname;
	}

	public int getConnectionId() {
		return connectionId;
	}

	public ImageIcon loadImage(String name) {
		return box(name.hashCode(), IMAGE_SIZE);
	}

	public ImageIcon getComponent(int imageId) {
		return box(imageId, TILE_SIZE);
	}

	private static ImageIcon box(int seed, int size) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.getHSBColor(seed % 1000 * 0.618f, 0.6f, 0.85f));
		g.fillRect(0, 0, size, size);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(0, 0, size - 1, size - 1);
		g.dispose();
		return new ImageIcon(image);
	}
}

package unnamed;

/**
 * Stand-in for the renderer's margin: a position, and a size where one is given. A zero width
 * and height set on a layer hides it.
 */
public class Margin {
	final int x, y, width, height;

	public Margin(int x, int y) {
		this(x, y, -1, -1);
	}

	public Margin(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	boolean hides() {
		return width == 0 && height == 0;
	}
}

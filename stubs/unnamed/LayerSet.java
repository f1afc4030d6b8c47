package unnamed;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Stand-in for the renderer's layer set: named layers, each under a parent layer, and sprites
 * keyed by label. It paints the sprites by depth at their margins, leaving out those whose layer,
 * or a layer above it, is hidden.
 */
public class LayerSet extends JComponent {
	private static final long serialVersionUID = 1L;

	private final Map<String, TileComponent> layers = new HashMap<>();
	private final Map<String, String> parents = new HashMap<>();
	final Map<String, Sprite> sprites = new HashMap<>();

	public void addLayer(String name, String parentName) {
		TileComponent layer = new TileComponent(name, null);
		layer.owner = this;
		layers.put(name, layer);
		parents.put(name, parentName);
	}

	public TileComponent getLayer(String name) {
		return layers.get(name);
	}

	public void addSprite(Sprite sprite) {
		sprites.put(sprite.getText(), sprite);
		repaint();
	}

	public void removeSprite(String label) {
		sprites.remove(label);
		repaint();
	}

	boolean isHidden(String layerName) {
		for (String name = layerName; name != null; name = parents.get(name)) {
			TileComponent layer = layers.get(name);
			if (layer != null && layer.margin.hides())
				return true;
		}
		return false;
	}

	@Override
	protected void paintComponent(Graphics g) {
		List<Sprite> visible = new ArrayList<>(sprites.values());
		visible.sort(Comparator.comparingInt(s -> s.depth));
		for (Sprite s : visible)
			if (!isHidden(s.layer) && s.getIcon() != null)
				s.getIcon().paintIcon(this, g, s.margin.x, s.margin.y);
	}
}

package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Stand-in for the renderer's component: a label, an icon and a margin. The LayerSet that holds
 * it paints it; it is not added to a Swing container.
 */
public class TileComponent extends JButton {
	private static final long serialVersionUID = 1L;

	Margin margin = new Margin(0, 0);
	LayerSet owner;

	public TileComponent(String label, Icon icon) {
		super(label, icon);
	}

	public void setMargin(Margin margin) {
		this.margin = margin;
		if (owner != null)
			owner.repaint();
	}
}

package solravan.plugins;

import java.io.Serializable;

/**
 * A plugin's state, as it is saved to a map file: the plugin's name and its objects.
 */
public class PluginSave implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String name;
	public final Object[] objects;

	public PluginSave(String name, Object... objects) {
		this.name = name;
		this.objects = objects;
	}
}

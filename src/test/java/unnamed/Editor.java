package unnamed;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import solravan.SolraVanModule;
import solravan.plugins.objectplugin.EditorObject;
import solravan.util.EditorTile;
import solravan.util.TileType;

/**
 * A module started as the host starts it, and its editor window, driven on the event thread as
 * a user drives it.
 */
class Editor {
	interface Action {
		void run() throws Exception;
	}

	final SolraVanModule module = new SolraVanModule();
	final ClientWindow window;
	final boolean started;

	/** Starts a module for the nickname with the rights given ("host", "admin"). */
	Editor(String nick, String... rights) throws Exception {
		Hashtable<String, Object> params = new Hashtable<>();
		// three seconds back, so that the module does not wait
		params.put(StringTable.get(21306), System.nanoTime() - 3000000000L);
		if (Arrays.asList(rights).contains("host"))
			params.put(StringTable.get(-28075), StringTable.get(977));
		if (Arrays.asList(rights).contains("admin"))
			params.put(StringTable.get(-28061), StringTable.get(977));
		params.put(StringTable.get(-28045), "1");
		List<Window> before = Arrays.asList(Window.getWindows());
		boolean[] result = new boolean[1];
		edt(() -> result[0] = module.start("", new Connection(nick), new ProtocolParams(), null,
				params));
		started = result[0];
		ClientWindow found = null;
		for (Window w : Window.getWindows())
			if (w instanceof ClientWindow && !before.contains(w))
				found = (ClientWindow) w;
		window = found;
	}

	static void edt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	EditorTile tile(int x, int y) {
		return (EditorTile) window.getTiles().get(new Point(x, y));
	}

	TileType type(int x, int y) {
		return tile(x, y).getType();
	}

	ObjectEditorPlugin objects() {
		return (ObjectEditorPlugin) window.plugins[1];
	}

	/** The objects of the object editor, as it saves them; none when it saves nothing. */
	List<String> placed() {
		List<String> list = new ArrayList<>();
		if (objects().saveState() != null)
			for (Object set : ((java.util.Map) objects().saveState().objects[0]).values())
				for (Object o : (java.util.Set) set) {
					EditorObject object = (EditorObject) o;
					Point p = object.tile.getPosition();
					list.add(p.x + "," + p.y + " " + object.ID + " " + object.data);
				}
		list.sort(null);
		return list;
	}

	void tab(int index) throws Exception {
		edt(() -> window.getTabs().setSelectedIndex(index));
	}

	/** Clicks the i-th button of the selected tab (a terrain or a tool). */
	void button(int i) throws Exception {
		edt(() -> find((Container) window.getTabs().getSelectedComponent(), JToggleButton.class,
				null).get(i).doClick());
	}

	void mouse(int id, int x, int y, boolean shift) throws Exception {
		edt(() -> {
			LayerSet layers = window.getLayers();
			Point2D.Double p = window.toWorldPoint(x, y);
			layers.dispatchEvent(new MouseEvent(layers, id, System.currentTimeMillis(),
					shift ? InputEvent.SHIFT_DOWN_MASK : 0, (int) p.x + 5, (int) p.y + 5, 1,
					false, MouseEvent.BUTTON1));
		});
	}

	void click(int x, int y, boolean shift) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, shift);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, shift);
	}

	/** Clicks the menu item of that text, in any menu of the window. */
	void menu(String text) throws Exception {
		edt(() -> {
			for (MenuElement menu : window.getJMenuBar().getSubElements())
				for (MenuElement popup : menu.getSubElements())
					for (MenuElement item : popup.getSubElements())
						if (((JMenuItem) item).getText().equals(text)) {
							((JMenuItem) item).doClick();
							return;
						}
			throw new AssertionError("no menu item " + text);
		});
	}

	/** Clicks the menu item, and gives the file chooser that it opens this file. */
	void menu(String text, File file) throws Exception {
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing()) {
					List<JFileChooser> choosers = find(w, JFileChooser.class, null);
					if (!choosers.isEmpty()) {
						timer.stop();
						choosers.get(0).setSelectedFile(file);
						choosers.get(0).approveSelection();
					}
				}
		});
		timer.start();
		menu(text);
		assertTrue(!timer.isRunning());
	}

	static <T> List<T> find(Container in, Class<T> type, String text) {
		List<T> found = new ArrayList<>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type, text));
		}
		return found;
	}
}

package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the platform's protocol message: a named tree, an id and values by key. Lists
 * are Vectors, empty where nothing was added.
 */
public class Message {
	private final String id;
	private final Map<Object, Object> values = new HashMap<>();

	private Message(String id) {
		this.id = id;
	}

	/** The root message of a protocol; the protocol's own definitions are not read. */
	public static Message fromProtocol(String protocol) {
		return new Message("");
	}

	/** A new message of that id; it is not attached to this one. */
	public Message createChild(String id) {
		return new Message(id);
	}

	public String getId() {
		return id;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void setInt(String key, int value) {
		put(key, value);
	}

	public void setByte(String key, byte value) {
		put(key, value);
	}

	public void setString(String key, String value) {
		put(key, value);
	}

	public void putChild(String key, Message child) {
		put(key, child);
	}

	public void setChild(String key, Message child) {
		put(key, child);
	}

	/** Appends the value to the list under the key. */
	@SuppressWarnings("unchecked")
	public void add(String key, Object value) {
		getList(key).add(value);
	}

	public int getInt(String key) {
		return ((Number) values.get(key)).intValue();
	}

	public byte getByte(String key) {
		return ((Number) values.get(key)).byteValue();
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	public Message getChild(Object key) {
		return (Message) values.get(key);
	}

	public Vector getList(String key) {
		return (Vector) values.computeIfAbsent(key, k -> new Vector<Object>());
	}
}

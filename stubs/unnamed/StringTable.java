package unnamed;

/**
 * Stand-in for the host's hidden string table. The texts are not decoded: every id gives the
 * placeholder "<id>", except the few entries that callers split or match and that are therefore
 * built from other entries.
 */
public class StringTable {
	public static String get(int id) {
		switch (id) {
		case -29218: // the object editor's overlay check box, starting checked
			return get(-29107) + get(7068) + get(-29090);
		case -29090: // "checked" starts with the check box suffix
			return get(-29232) + t(id);
		case -28499: // the tile brush's mirror check boxes
			return get(-28413) + get(7068) + get(-29232);
		case -28473:
			return get(-28393) + get(7068) + get(-29232);
		case -28449:
			return get(-28375) + get(7068) + get(-29232);
		case -29115: // object status of an add
			return get(917) + t(id) + get(7831);
		case -29111: // object status of a removal: undoing it adds the object back
			return get(917) + get(453) + get(7831);
		case -28698: // a player object's data splits into three parts
			return get(16828) + t(id) + get(16828);
		default:
			return t(id);
		}
	}

	private static String t(int id) {
		return "<" + id + ">";
	}
}

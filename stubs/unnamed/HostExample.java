package unnamed;

import java.util.Hashtable;

import solravan.SolraVanModule;

/**
 * Stand-in for the host program: does the host's part in short. Arguments: a nickname, then the
 * words host and/or admin for the user's rights.
 */
public class HostExample {
	public static void main(String[] args) {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put(StringTable.get(21306), System.nanoTime());
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("host"))
				params.put(StringTable.get(-28075), StringTable.get(977));
			else if (args[i].equals("admin"))
				params.put(StringTable.get(-28061), StringTable.get(977));
		}
		params.put(StringTable.get(-28045), "1");
		Connection host = new Connection(args[0]);
		System.out.println(new SolraVanModule().start("", host, new ProtocolParams(), null, params));
	}
}

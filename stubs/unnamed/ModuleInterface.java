package unnamed;

import java.util.Hashtable;

/**
 * Stand-in for the host's module interface: what the host calls on a module it loads.
 */
public interface ModuleInterface {
	boolean start(String command, Connection remote, ProtocolParams prot, Message firstMessage,
			Hashtable params);

	String describe();
}

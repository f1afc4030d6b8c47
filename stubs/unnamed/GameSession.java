package unnamed;

/**
 * Stand-in for the platform's game session: it joins the game server stand-in in this JVM,
 * hands it what the module sends and gives the module the server's answers through dispatch.
 */
public class GameSession {
	final Message protocol;
	final String nick;
	private final ModuleListener listener;
	private boolean running = false;

	public GameSession(Message protocol, String nick, int[] ids, ModuleListener listener) {
		this.protocol = protocol;
		this.nick = nick;
		this.listener = listener;
	}

	public void start() {
		running = true;
		GameServer.SERVER.join(this);
	}

	public boolean isRunning() {
		return running;
	}

	public void send(Message msg) {
		GameServer.SERVER.receive(this, msg);
	}

	void deliver(Message msg) {
		listener.dispatch(msg);
	}
}

package unnamed;

/**
 * Stand-in for the host's module listener: a session's callbacks, dispatch among them.
 */
public interface ModuleListener {
	void onOpen();

	void onClose();

	void dispatch(Message msg);

	void onUpdate();

	void onResponse(Message response);

	void onFinish();
}

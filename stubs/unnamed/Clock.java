package unnamed;

/**
 * Stand-in for the host's clock.
 */
public class Clock {
	public static long nanoTime() {
		return System.nanoTime();
	}
}

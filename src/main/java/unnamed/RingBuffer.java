package unnamed;

/**
 * This is a simple fixed-size ring buffer. Once it is full, pushing
 * overwrites the oldest element; pop returns and clears the most
 * recently pushed element.
 */
public class RingBuffer {
	/**
	 * Starting at the last slot makes the first push wrap to slot 0.
	 */
	public RingBuffer(int size) {
		slots = new Object[size];
		index = size - 1;
	}
	
	public synchronized void push(Object value) {
		if (value == null)
			return;
		
		index++;
		index = index % slots.length;
		slots[index] = value;
	}
	
	/**
	 * Walks backward and wraps to the last slot. Popping more often than pushing returns null.
	 */
	public synchronized Object pop() {
		Object o = slots[index];
		slots[index] = null;
		index--;
		if (index < 0)
			index = slots.length - 1;
		return o;
	}
	
	private Object[] slots;
	private int index;
}

/*
 * Checks that a ring buffer of capacity 3 keeps the three newest pushes and pops them newest
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RingBufferTest {
	@Test
	public void keepsTheNewestAndPopsThemNewestFirst() {
		RingBuffer history = new RingBuffer(3);
		for (int i = 1; i <= 4; i++)
			history.push(i);
		// A null push is not stored: had it been, it would pop first and 2 would have been
		// dropped.
		history.push(null);
		assertEquals(4, history.pop());
		assertEquals(3, history.pop());
		assertEquals(2, history.pop());
		// An empty buffer pops null and still accepts pushes afterwards.
		assertNull(history.pop());
		history.push(5);
		assertEquals(5, history.pop());
	}
}

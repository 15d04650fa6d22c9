/*
 * Checks MultiStateHolder of kind 9 as a grouped linked map: each key keeps a stack of values, and
 * toString lists key:count pairs front to back by last poll. Keys released by the map go through
 * recycle, which TestKey counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupedMapTest {
    /** A pooled key that counts how often it was given back. */
    static final class TestKey implements Key {
        /**
         * Equality and hash rest on name alone, so separately built keys match.
         */
        final String name;
        int recycled;

        TestKey(String name) {
            this.name = name;
        }

        @Override
        public void recycle() {
            recycled++;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TestKey && name.equals(((TestKey) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void pollGivesNewestFirstAndRemoveLastTakesFromLeastRecentlyPolledKey() {
        MultiStateHolder map = new MultiStateHolder(9);
        map.put(new TestKey("k1"), "a");
        map.put(new TestKey("k2"), "x");
        map.put(new TestKey("k1"), "b");
        assertEquals("GroupedLinkedMap( {k1:2}, {k2:1} )", map.toString());

        // Poll returns k1's newest value and moves k1 to the front; polling k2 next puts k2 in
        // front and leaves k1 last.
        assertEquals("b", map.poll(new TestKey("k1")));
        map.put(new TestKey("k2"), "y");
        map.poll(new TestKey("k2"));
        assertEquals("GroupedLinkedMap( {k2:1}, {k1:1} )", map.toString());
        // removeLast drains the last key, k1, then finds x still under k2.
        assertEquals("a", map.removeLast());
        assertEquals("x", map.removeLast());
    }

    @Test
    public void emptyNodesStayUntilRemoveLastUnlinksAndRecyclesThem() {
        MultiStateHolder map = new MultiStateHolder(9);
        assertEquals("GroupedLinkedMap(  )", map.toString());
        TestKey a = new TestKey("a");
        TestKey e = new TestKey("e");
        map.put(a, "1");
        assertNull(map.poll(e));
        // Polling an absent key still links an empty node for it at the front.
        assertEquals("GroupedLinkedMap( {e:0}, {a:1} )", map.toString());

        TestKey duplicate = new TestKey("a");
        assertEquals("1", map.poll(duplicate));
        // The map keeps its first key object for a, so an equal key passed to poll or put is
        // recycled once.
        assertEquals(1, duplicate.recycled);
        TestKey putDuplicate = new TestKey("a");
        map.put(putDuplicate, "2");
        assertEquals(1, putDuplicate.recycled);

        // Empty e is last, so removeLast unlinks and recycles it, then takes 2 from a, whose node
        // stays linked.
        assertEquals("2", map.removeLast());
        assertEquals(1, e.recycled);
        assertEquals(0, a.recycled);
        assertEquals("GroupedLinkedMap( {a:0} )", map.toString());
        // Only empty a is left: it is unlinked and recycled, and null comes back.
        assertNull(map.removeLast());
        assertEquals(1, a.recycled);
        assertEquals("GroupedLinkedMap(  )", map.toString());
    }
}

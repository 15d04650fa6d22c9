/*
 * Exercises the counting cache through a MultiStateHolder built with 0, a Pool and a CacheConfig.
 * Clients come from wrap and get, and closing a client leaves its entry idle. Values the cache
 * lets go land in the released list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountingCacheTest {
    record Name(String name) implements CacheKey {
    }

    private final List<Object> released = new ArrayList<>();
    private final KeyCollector collector = new KeyCollector();
    /**
     * The pool reads this through the lambda each time it asks, so a test can lower the limit
     * before it wraps anything.
     */
    private int idleLimit = 10;
    private final Pool pool = new Pool(() -> idleLimit, new EntryObserver(collector));
    private final MultiStateHolder cache = new MultiStateHolder(0, pool, new CacheConfig(0, new Object()));

    /**
     * The cache takes over this reference; closing it records the value in released.
     */
    private Ref own(Object value) {
        return new Ref(value, released::add);
    }

    @Test
    public void closedClientMakesEntryIdleAndGetBringsItBack() {
        Name key = new Name("a");
        Ref client = cache.wrap(key, own("A"));
        assertEquals("A", client.value);
        assertTrue(pool.idleEntries.isEmpty());

        client.close();
        assertTrue(pool.idleEntries.containsKey(key));
        assertTrue(collector.keys.contains(key));

        // A new record with the same name is equal to the first, so it finds the same entry.
        Ref again = cache.get(new Name("a"));
        assertEquals("A", again.value);
        assertFalse(pool.idleEntries.containsKey(key));
        again.close();
        assertTrue(pool.idleEntries.containsKey(key));
        assertTrue(released.isEmpty());
        assertNull(cache.get(new Name("b")));
    }

    @Test
    public void idleEntriesBeyondTheLimitAreEvictedOldestFirst() {
        idleLimit = 1;
        cache.wrap(new Name("a"), own("A")).close();
        cache.wrap(new Name("b"), own("B")).close();
        // With a limit of 1, the second idle entry pushes out the oldest: A is released and can no
        // longer be found, while B stays.
        assertEquals(List.of("A"), released);
        assertNull(cache.get(new Name("a")));
        assertEquals("B", cache.get(new Name("b")).value);
    }

    @Test
    public void rewrappedKeyOrphansOldEntryUntilItsLastClientCloses() {
        Name key = new Name("a");
        Ref first = cache.wrap(key, own("old"));
        Ref second = cache.get(key);
        // Rewrapping the key orphans the old entry. That entry still has two clients, so its own
        // reference stays open until the last of them closes.
        cache.wrap(key, own("new")).close();
        first.close();
        assertTrue(released.isEmpty());
        second.close();
        assertEquals(List.of("old"), released);
        assertEquals("new", cache.get(key).value);
    }

    @Test
    public void releasingMoreThanHandedOutFailsTheStateCheck() {
        Ref client = cache.wrap(new Name("a"), own("A"));
        client.close();
        // Calling the releaser a second time, after the client has closed, is expected to fail a
        // state check.
        assertThrows(IllegalStateException.class, () -> client.releaser.release("A"));
    }

    @Test
    public void countOfAndAcceptAnswerFromWhatIsCached() {
        cache.wrap(new Name("a1"), own("A"));
        cache.wrap(new Name("a2"), own("A"));
        cache.wrap(new Name("b"), own("B"));
        // Only a1 and a2 start with "a", so the count is two.
        assertEquals(2, cache.countOf(key -> ((Name) key).name().startsWith("a")));
        assertTrue(cache.accept(new Event(new Name("b"))));
        assertFalse(cache.accept(new Event(new Name("c"))));
    }
}

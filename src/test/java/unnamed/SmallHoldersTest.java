/*
 * Covers smaller roles of MultiStateHolder chosen by constructor arguments: a function wrapper, a
 * regex group list, a named holder, a cached map snapshot and a sparse array, plus the static
 * countWraps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallHoldersTest {
    @Test
    public void applyPassesToTheDelegate() {
        MultiStateHolder holder = new MultiStateHolder(0, new Wrapper(x -> "<" + x + ">"));
        assertEquals("<a>", holder.apply("a"));
    }

    @Test
    public void asListGivesGroupValuesOnce() {
        Matcher matcher = Pattern.compile("a(b)?c").matcher("ac");
        assertTrue(matcher.matches());
        MultiStateHolder holder = new MultiStateHolder(matcher, "ac");
        List<?> groups = holder.asList();
        // Group 0 is the whole match; the optional group that took no part comes back as an empty
        // string.
        assertEquals(List.of("ac", ""), groups);
        // The list is built once, returned again on later calls, and rejects changes.
        assertSame(groups, holder.asList());
        assertThrows(UnsupportedOperationException.class, () -> holder.asList().clear());
    }

    @Test
    public void namedHolderPrintsItsName() {
        assertEquals("main", new MultiStateHolder("main").toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unmodifiableMapKeepsItsFirstSnapshot() {
        // Built with 10, primary is a HashMap the test fills directly.
        MultiStateHolder holder = new MultiStateHolder(10);
        ((HashMap<Object, Object>) holder.primary).put("a", 1);
        Map<Object, Object> snapshot = holder.getUnmodifiableMap();
        ((HashMap<Object, Object>) holder.primary).put("b", 2);
        // The second call returns the cached snapshot, so b, put after the first call, is absent.
        assertEquals(Map.of("a", 1), holder.getUnmodifiableMap());
        assertThrows(UnsupportedOperationException.class, () -> snapshot.put("c", 3));
    }

    @Test
    public void countWrapsCountsFullRowsOnly() {
        // Seven items in rows of three make two full rows with the leftover one not counted; two
        // items make none.
        assertEquals(2, MultiStateHolder.countWraps(7, 3));
        assertEquals(0, MultiStateHolder.countWraps(2, 3));
    }

    @Test
    public void clearSparseArrayEmptiesThePrimaryArray() {
        // Built with 0, primary is a SparseIntArray.
        MultiStateHolder holder = new MultiStateHolder(0);
        ((SparseIntArray) holder.primary).put(1, 2);
        holder.clearSparseArray();
        assertEquals(0, ((SparseIntArray) holder.primary).size());
    }
}

/*
 * Checks that MultiStateHolder built from a Catalog and a Backend resolves each Request to the
 * resource the backend makes for that entry's key, asking the backend only about entries the
 * catalog holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestResolutionTest {
    /** A caller's backend: one resource per entry, and a record of what it was asked for. */
    static final class TestBackend implements Backend {
        /**
         * One Resource per key, kept so the test can compare identity.
         */
        final Map<String, Resource> made = new HashMap<>();
        /**
         * Keys in the order createResource was called.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public Host getContext() {
            return new Host(new HostContext());
        }

        @Override
        public Resource createResource(Lookup lookup) {
            asked.add(lookup.key);
            // computeIfAbsent returns the same Resource for a repeated key, so assertSame can
            // match what the loader returned.
            return made.computeIfAbsent(lookup.key, key -> new Resource());
        }
    }

    @Test
    public void eachRequestResolvesToItsOwnEntrysResource() {
        Catalog catalog = new Catalog();
        catalog.entries.add("home");
        catalog.entries.add("settings");
        catalog.entries.add("about");
        TestBackend backend = new TestBackend();
        MultiStateHolder loader = new MultiStateHolder(0, catalog, backend);

        Resource settings = loader.resolveRequest(new Request("settings"));
        Resource about = loader.resolveRequest(new Request("about"));
        assertSame(backend.made.get("settings"), settings);
        assertSame(backend.made.get("about"), about);
        assertEquals(List.of("settings", "about"), backend.asked);

        // A name not in the catalog yields null without calling the backend, so asked stays at
        // two.
        assertNull(loader.resolveRequest(new Request("missing")));
        assertEquals(2, backend.asked.size());
    }
}

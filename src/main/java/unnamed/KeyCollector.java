package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The keys whose entries became idle, and so reusable, in the order they did. */
public class KeyCollector {
    public final Set<Object> keys = new LinkedHashSet<>();
}

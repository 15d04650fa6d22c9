package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** The set view over a field map's entries. */
public class EntrySetView extends AbstractSet<Map.Entry<FieldKey, Object>> {
    public final Set<Map.Entry<FieldKey, Object>> entries;

    public EntrySetView(Set<Map.Entry<FieldKey, Object>> entries) {
        this.entries = entries;
    }

    @Override
    public Iterator<Map.Entry<FieldKey, Object>> iterator() {
        return entries.iterator();
    }

    @Override
    public int size() {
        return entries.size();
    }
}

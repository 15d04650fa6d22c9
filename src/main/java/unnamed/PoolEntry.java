package unnamed;

/** One cached value of a {@link Pool}: its key, its own reference and its client count. */
public class PoolEntry {
    public final Object key;
    public final Ref ref;
    public int clientCount;
    public boolean isOrphan;
    public final EntryObserver observer;

    public PoolEntry(Object key, Ref ref, EntryObserver observer) {
        this.key = key;
        this.ref = ref;
        this.observer = observer;
    }
}

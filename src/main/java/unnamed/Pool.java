package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * The counting cache. Each client reference's releaser is a kind-22 holder; an entry with no
 * clients is idle, and idle entries beyond the limit are evicted oldest first.
 */
public class Pool implements Cache {
    public final Map<Object, PoolEntry> cachedEntries = new HashMap<>();
    /** The entries with no clients, oldest idle first. */
    public final LinkedHashMap<Object, PoolEntry> idleEntries = new LinkedHashMap<>();
    public final IntSupplier idleLimit;
    public final EntryObserver observer;
    public int maxIdleCount;

    public Pool(IntSupplier idleLimit, EntryObserver observer) {
        this.idleLimit = idleLimit;
        this.observer = observer;
    }

    @Override
    public Ref wrap(Object key, Ref ref) {
        Ref toClose = null;
        Ref client;
        synchronized (this) {
            PoolEntry old = cachedEntries.get(key);
            if (old != null) {
                idleEntries.remove(key);
                old.isOrphan = true;
                toClose = takeReferenceToClose(old);
            }
            PoolEntry entry = new PoolEntry(key, ref, observer);
            cachedEntries.put(key, entry);
            client = newClientRef(entry);
        }
        Ref.closeSafely(toClose);
        return client;
    }

    @Override
    public synchronized Ref get(Object key) {
        PoolEntry entry = cachedEntries.get(key);
        if (entry == null) {
            return null;
        }
        idleEntries.remove(key);
        return newClientRef(entry);
    }

    private Ref newClientRef(PoolEntry entry) {
        entry.clientCount++;
        return new Ref(entry.ref.value, new MultiStateHolder(this, entry));
    }

    @Override
    public synchronized int countOf(Target target) {
        int count = 0;
        for (Object key : cachedEntries.keySet()) {
            if (target.selects(key)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized boolean accept(Event event) {
        return cachedEntries.containsKey(event.key);
    }

    /** The entry's own reference when it is an orphan with no clients, else null. */
    public synchronized Ref takeReferenceToClose(PoolEntry entry) {
        return entry.isOrphan && entry.clientCount == 0 ? entry.ref : null;
    }

    public synchronized void updateParams() {
        maxIdleCount = idleLimit.getAsInt();
    }

    /** Drops the oldest idle entries while more are idle than the limit allows. */
    public void evictIfNeeded() {
        while (true) {
            PoolEntry oldest;
            synchronized (this) {
                if (idleEntries.size() <= maxIdleCount) {
                    return;
                }
                oldest = idleEntries.values().iterator().next();
                idleEntries.remove(oldest.key);
                cachedEntries.remove(oldest.key);
            }
            oldest.ref.close();
        }
    }
}

package unnamed;

/** How a cache wrapper runs: its mode and its stats tracker. */
public class CacheConfig {
    public final int mode;
    public final Object statsTracker;

    public CacheConfig(int mode, Object statsTracker) {
        this.mode = mode;
        this.statsTracker = statsTracker;
    }
}

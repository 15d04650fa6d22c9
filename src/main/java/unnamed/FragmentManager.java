package unnamed;

/** Manages fragments in a host; its dispatcher tells lifecycle events to its callbacks. */
public class FragmentManager {
    /** The fragment this manager belongs to; null at the top. */
    public final Fragment parent;
    public final Host host;
    public final MultiStateHolder dispatcher = new MultiStateHolder(this);

    public FragmentManager(Fragment parent, Host host) {
        this.parent = parent;
        this.host = host;
    }
}

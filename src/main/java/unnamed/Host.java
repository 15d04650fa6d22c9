package unnamed;

/** The host that fragment managers and backends run in. */
public class Host {
    public final HostContext context;

    public Host(HostContext context) {
        this.context = context;
    }
}

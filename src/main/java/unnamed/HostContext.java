package unnamed;

/** The context a {@link Host} gives. */
public class HostContext {
}

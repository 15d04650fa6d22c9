package unnamed;

/** A plugin, registered through java.util.ServiceLoader. */
public interface Plugin {
}

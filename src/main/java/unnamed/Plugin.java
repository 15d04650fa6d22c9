package unnamed;

/** A plugin, registered through java.util.ServiceLoader. */
public interface Plugin {
    Plugin DEFAULT = new Plugin() {
    };
}

package unnamed;

import java.util.ServiceLoader;

/** Finds the registered plugins. */
public final class PluginRegistry {
    private PluginRegistry() {
    }

    /** The plugins registered through java.util.ServiceLoader. */
    public static Iterable<Plugin> loadAll() {
        return ServiceLoader.load(Plugin.class);
    }
}

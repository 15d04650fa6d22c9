package unnamed;

/** What a find returns: the catalog entry found. */
public class Lookup {
    public final String key;

    public Lookup(String key) {
        this.key = key;
    }
}

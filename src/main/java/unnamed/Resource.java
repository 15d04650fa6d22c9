package unnamed;

/** What a backend makes for a resolved request. */
public class Resource {
}

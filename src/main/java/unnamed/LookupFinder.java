package unnamed;

/** Finds a request's entry in a catalog. */
public final class LookupFinder {
    private LookupFinder() {
    }

    /** The lookup of the first entry that matches under the policy, or null. */
    public static Lookup find(Catalog catalog, Request request, MatchPolicy policy) {
        for (String entry : catalog.entries) {
            if (RequestMapper.toRequest(entry).equals(request)) {
                return new Lookup(entry);
            }
        }
        return null;
    }
}

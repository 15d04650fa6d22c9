package unnamed;

/** Resolves a request to the resource that answers it. */
public interface Loader {
    Resource resolveRequest(Request request);
}

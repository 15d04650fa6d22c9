package unnamed;

/** Makes resources for the entries found; the caller supplies it. */
public interface Backend {
    Host getContext();

    Resource createResource(Lookup lookup);
}

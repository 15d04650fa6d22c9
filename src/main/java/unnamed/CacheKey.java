package unnamed;

/** A key of the counting cache, handed in by callers; equal keys name one entry. */
public interface CacheKey {
}

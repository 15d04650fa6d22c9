package unnamed;

/** How entries are matched: DEFAULT matches an entry whose request equals the one asked for. */
public enum MatchPolicy {
    DEFAULT
}

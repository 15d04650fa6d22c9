package unnamed;

/** Maps a catalog entry to the request it answers. */
public final class RequestMapper {
    private RequestMapper() {
    }

    public static Request toRequest(String entry) {
        return new Request(entry);
    }
}

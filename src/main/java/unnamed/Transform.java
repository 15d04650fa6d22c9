package unnamed;

/** Handed to a holder by its caller; the holder only keeps it. */
public class Transform {
}

package unnamed;

/** Holds the {@link Function} that an apply passes to. */
public class Wrapper {
    public final Function delegate;

    public Wrapper(Function delegate) {
        this.delegate = delegate;
    }
}

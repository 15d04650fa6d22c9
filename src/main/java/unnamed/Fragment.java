package unnamed;

/** A fragment, in the manager that holds it. */
public class Fragment {
    public final FragmentManager fragmentManager;

    public Fragment(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}

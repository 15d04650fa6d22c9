/*
 * Checks that lifecycle dispatches on a child fragment manager climb through its parent fragment
 * to the top manager's callbacks. The setup chains the top manager, a parent fragment, a child
 * manager and a fragment. A callback added to the top list is expected to log once under
 * Logger.TAG for each dispatch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.view.View;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FragmentDispatchTest {
    private final FragmentManager top = new FragmentManager(null, new Host(new HostContext()));
    private final Fragment parent = new Fragment(top);
    private final FragmentManager child = new FragmentManager(parent, new Host(new HostContext()));
    private final Fragment fragment = new Fragment(child);

    @SuppressWarnings("unchecked")
    private static CopyOnWriteArrayList<Object> callbacks(FragmentManager manager) {
        // The dispatcher keeps its callbacks in its secondary field, and this cast assumes that
        // list type.
        return (CopyOnWriteArrayList<Object>) manager.dispatcher.secondary;
    }

    @Test
    public void everyDispatchOnTheChildReachesTheTopCallback() {
        // Any object will do here, since the test only counts log lines.
        callbacks(top).add(new Object());
        MultiStateHolder d = child.dispatcher;
        View view = new View(RuntimeEnvironment.getApplication());
        List<Consumer<Fragment>> dispatches = List.of(
                f -> d.dispatchActivityCreated(f, false), f -> d.dispatchAttach(f, false),
                f -> d.dispatchCreate(f, false), f -> d.dispatchDestroy(f, false),
                f -> d.dispatchDetach(f, false), f -> d.dispatchPause(f, false),
                f -> d.dispatchPreAttach(f, false), f -> d.dispatchPreCreate(f, false),
                f -> d.dispatchResume(f, false), f -> d.dispatchSaveInstanceState(f, new Bundle(), false),
                f -> d.dispatchStart(f, false), f -> d.dispatchStop(f, false),
                f -> d.dispatchViewCreated(f, view, false), f -> d.dispatchDestroyView(f, false));
        for (int i = 0; i < dispatches.size(); i++) {
            dispatches.get(i).accept(fragment);
            // The log count grows by exactly one per call, which shows that each of the fourteen
            // dispatches reached the single callback once.
            assertEquals(i + 1, ShadowLog.getLogsForTag(Logger.TAG).size());
        }
    }

    @Test
    public void nullCallbackThrowsAndAttachNeedsAHost() {
        // A null entry in the top list is expected to make a dispatch throw NullPointerException.
        callbacks(top).add(null);
        assertThrows(NullPointerException.class, () -> child.dispatcher.dispatchStart(fragment, false));
        // This manager has no host, and attaching through it is expected to throw
        // NullPointerException.
        FragmentManager hostless = new FragmentManager(null, null);
        assertThrows(NullPointerException.class,
                () -> hostless.dispatcher.dispatchAttach(new Fragment(hostless), false));
    }
}

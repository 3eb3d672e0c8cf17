/*
 * Engine stand-in (not project code): the record of the calls that the project's Java side makes
 * into the native engine (libyyruntime.so), which can't be had here. The Robolectric shadows in this
 * folder add one entry per native call that carries data to the game; runs and tests read them.
 */
package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeCalls {

    /** One recorded native call: its name and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;
        /** The thread that made the call. */
        public final String thread = Thread.currentThread().getName();

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + Arrays.deepToString(args);
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();

    private NativeCalls() {}

    public static synchronized void record(String name, Object... args) {
        CALLS.add(new Call(name, args));
    }

    /** The calls recorded under this name, oldest first. */
    public static synchronized List<Call> named(String name) {
        List<Call> found = new ArrayList<>();
        for (Call call : CALLS) {
            if (call.name.equals(name)) {
                found.add(call);
            }
        }
        return found;
    }

    public static synchronized List<Call> all() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clear() {
        CALLS.clear();
    }
}

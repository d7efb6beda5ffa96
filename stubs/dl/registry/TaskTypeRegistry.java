// Stand-in for the larger app's task plumbing: the event name of each task type, as registered by
// the parts that handle them; null for a type with no name yet.
package dl.registry;

import java.util.HashMap;
import java.util.Map;

public class TaskTypeRegistry {
    private static final TaskTypeRegistry INSTANCE = new TaskTypeRegistry();
    private final Map<Integer, String> names = new HashMap<>();

    public static TaskTypeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int type, String name) {
        names.put(type, name);
    }

    public synchronized String getName(int type) {
        return names.get(type);
    }
}

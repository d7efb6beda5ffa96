// Stand-in for the larger app's task runner (its workers are not here): keeps the submitted tasks in
// order, to be run by the larger app, and the tasks marked handled.
package dl.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import dl.model.CleanTask;

public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    private final List<CleanTask> submitted = new ArrayList<>();
    private final Set<CleanTask> handled = Collections.newSetFromMap(new IdentityHashMap<>());

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public synchronized void submit(CleanTask task) {
        submitted.add(task);
    }

    public synchronized List<CleanTask> getSubmitted() {
        return new ArrayList<>(submitted);
    }

    public synchronized void markHandled(CleanTask task) {
        handled.add(task);
    }

    public synchronized boolean isHandled(CleanTask task) {
        return handled.contains(task);
    }
}

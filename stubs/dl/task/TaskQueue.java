// Stand-in for the larger app's task plumbing: tasks kept for a later dispatch, first in first out.
package dl.task;

import java.util.ArrayDeque;
import java.util.Deque;

import dl.model.CleanTask;

public class TaskQueue {
    private static final TaskQueue INSTANCE = new TaskQueue();
    private final Deque<CleanTask> tasks = new ArrayDeque<>();

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void enqueue(CleanTask task) {
        tasks.addLast(task);
    }

    /** The oldest kept task, taken out; null when none is kept. */
    public synchronized CleanTask poll() {
        return tasks.pollFirst();
    }
}

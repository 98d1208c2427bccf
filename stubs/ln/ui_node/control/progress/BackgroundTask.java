package ln.ui_node.control.progress;

import java.util.concurrent.Callable;

import javafx.concurrent.Task;

/** Stand-in for the maker's background task: a JavaFX task that runs the given work. */
public class BackgroundTask<T> extends Task<T> {

    private final Callable<T> work;

    public BackgroundTask(Callable<T> work) {
        this.work = work;
    }

    @Override
    protected T call() throws Exception {
        return work.call();
    }
}

/*
 * Keeps one process-wide executor, made lazily on the first getInstance call, and submits Runnable
 * or Callable tasks to it; shutdown stops that shared executor for every caller.
 */
package melnenix.Collector;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QSThreadPool {


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QSThreadPool instance;
    private ExecutorService executor;

    private QSThreadPool() {

        // Core size is the processor count plus one, e.g. 5 on a 4-core device.
        executor = QSThreadPool.buildExecutor(Runtime.getRuntime().availableProcessors() + 1);

    }

    public static QSThreadPool getInstance() {
        if (instance == null) {
            synchronized (QSThreadPool.class) {
                if (instance == null) {
                    instance = new QSThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.submit(task);

    }

    public <T> Future<T> execute(Callable<T> task) {
        return executor.submit(task);
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public void shutdown() {
        executor.shutdown();
    }

    private static ExecutorService buildExecutor(int coreVal) {
        // Extra threads start only when the 100-slot queue is full: with core 5 busy, tasks 6 to
        // 105 wait and later ones add threads up to 20.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                coreVal, // core size
                20, // max size
                5, // keep-alive time
                TimeUnit.SECONDS, // keep-alive time units
                new LinkedBlockingQueue<Runnable>(100) // bounded blocking queue
        );
        // A rejected task is resubmitted after a one-second sleep on the submitting thread, which
        // blocks that caller meanwhile.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r,
                                          ThreadPoolExecutor executor) {
                // wait a bit before submitting the rejected task again
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                executor.execute(r);
            }
        });
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }
}

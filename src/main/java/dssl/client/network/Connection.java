/*
 * Schedules each request after its start delay on an executor chosen by its queue name. A null
 * name uses the shared four-thread pool. A named queue gets a single-thread executor, created on
 * first use and kept, so requests of one queue run one at a time. Every scheduled future is
 * tracked in pending until its run ends, which lets cancelAllRequests reach it. All of this state
 * is static and shared by every instance.
 */
package dssl.client.network;

import dssl.client.network.request.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests in the background: each named queue on a thread of its own, in order; requests
 * without a queue on a shared pool.
 */
public class Connection {

    private static final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4);
    private static final Map<String, ScheduledExecutorService> queues = new HashMap<>();
    private static final Map<Request, Future<?>> pending = new ConcurrentHashMap<>();

    /**
     * A request that receives nothing: its handlers are the background work.
     */
    public static Request makeBackgroundRequest(String name) {
        return new Request(null) {
            @Override
            public void disconnect() {
            }

            @Override
            public void receive(Response response) {
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    public static void execute(final Request request) {
        final ScheduledExecutorService executor;
        // The lock keeps two threads from both creating an executor for the same new queue name.
        synchronized (queues) {
            final String queue = request.getQueueName();
            if (queue == null) {
                executor = pool;
            } else if (queues.containsKey(queue)) {
                executor = queues.get(queue);
            } else {
                executor = Executors.newSingleThreadScheduledExecutor();
                queues.put(queue, executor);
            }
        }
        final Future<?> future = executor.schedule(() -> {
            try {
                request.run();
            } finally {
                pending.remove(request);
            }
        }, request.getStartDelay(), TimeUnit.MILLISECONDS);
        // The entry goes in only after scheduling. If the run already ended, its finally ran
        // before this put, so the check below removes the entry.
        pending.put(request, future);
        if (future.isDone()) {
            pending.remove(request);
        }
    }

    /**
     * Drops the requests not started yet and disconnects the running ones.
     */
    public void cancelAllRequests() {
        final Set<Map.Entry<Request, Future<?>>> entries = pending.entrySet();
        for (Iterator<Map.Entry<Request, Future<?>>> it = entries.iterator(); it.hasNext(); ) {
            final Map.Entry<Request, Future<?>> entry = it.next();
            // Disconnect comes first so that a running request stops. cancel(false) does not
            // interrupt running threads, but it keeps requests that have not started from running.
            entry.getKey().disconnect();
            entry.getValue().cancel(false);
            it.remove();
        }
    }
}

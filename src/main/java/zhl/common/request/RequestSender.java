package zhl.common.request;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import io.reactivex.Observable;

/**
 * Sends requests on one Volley queue; results reach the callbacks on the main thread. Requests
 * tagged with setTag can be cancelled together.
 */
public class RequestSender {

    private static RequestQueue queue;

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static void send(com.android.volley.Request<?> request) {
        queue().add(request);
    }

    public static void send(Request<?> request, RequestCallback callback) {
        request.callback = callback;
        send(request);
    }

    public static void send(Request<?> request, RequestCallback callback, com.android.volley.CachePolicy cachePolicy) {
        request.setCachePolicy(cachePolicy);
        send(request, callback);
    }

    /** Cancels the queued requests whose tag equals this one (tags are often boxed hash codes). */
    public static void cancelAll(Object tag) {
        queue().cancelAll(request -> tag.equals(request.getTag()));
    }

    public static void cancel(Object tag) {
        cancelAll(tag);
    }

    /** Sends when subscribed; emits the read reply, or a {@link RequestError} on failure. */
    public static Observable<Response> toObservable(Request<?> request) {
        return Observable.create(emitter -> send(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                emitter.onNext(response);
                emitter.onComplete();
            }

            @Override
            public void onFailure(Request request, String message) {
                emitter.tryOnError(new RequestError(message));
            }
        }));
    }
}

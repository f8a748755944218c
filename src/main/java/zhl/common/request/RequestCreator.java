package zhl.common.request;

/**
 * Endpoint base whose subclasses override {@link #createRequest(Object...)}.
 */
public class RequestCreator extends RequestFactory {

    public Request buildRequest(Object... args) {
        return createRequest(args);
    }

    public Request execute(Object... args) {
        return createRequest(args);
    }
}

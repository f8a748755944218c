package zhl.common.request;

/**
 * Endpoint base whose subclasses override {@link #createRequest(Object...)}.
 */
public class RequestCreator extends RequestFactory {
}

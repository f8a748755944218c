package zhl.common.request;

/**
 * Endpoint base whose subclasses override {@link #buildRequest(Object...)} or
 * {@link #execute(Object...)}; both name the same step.
 */
public class BaseRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        return buildRequest(args);
    }

    public Request buildRequest(Object... args) {
        return execute(args);
    }

    public Request execute(Object... args) {
        return super.createRequest(args);
    }
}

package zhl.common.request;

/**
 * Endpoint base whose subclasses override {@link #buildRequest(Object...)},
 * {@link #execute(Object...)} or {@link #build(Object...)}.
 */
public class RequestBuilder extends BaseRequest {

    @Override
    public Request execute(Object... args) {
        return build(args);
    }

    public Request build(Object... args) {
        return super.execute(args);
    }
}

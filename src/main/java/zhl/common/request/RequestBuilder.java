package zhl.common.request;

/**
 * Endpoint base whose subclasses override {@link #buildRequest(Object...)},
 * {@link #execute(Object...)} or {@link #build(Object...)}: each name hands on to the next until
 * the overridden one builds the request.
 */
public class RequestBuilder extends BaseRequest {

    @Override
    public Request execute(Object... args) {
        return build(args);
    }
}

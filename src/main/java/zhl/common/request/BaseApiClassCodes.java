package zhl.common.request;

/**
 * Base of an app's table of request codes: public static int fields, each annotated with
 * {@link ApiClass} naming the request class built for that code. The app hands its table to
 * {@link RequestFactory#init(Class)}.
 */
public class BaseApiClassCodes {
}

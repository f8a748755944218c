package zhl.common.request;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds requests by code: {@link #create(int, Object...)} finds the field of the registered
 * {@link BaseApiClassCodes} table whose value is the code, makes the class its {@link ApiClass}
 * names and lets it turn the arguments into a request, typed with the code. Request classes
 * extend this class (or {@link RequestCreator}, {@link BaseRequest}, {@link RequestBuilder}) and
 * override {@link #createRequest(Object...)} or one of the other names of that step.
 */
public class RequestFactory {

    private static final Map<Integer, Class<?>> classes = new HashMap<>();

    /** Registers the app's code table; its annotated static int fields become the known codes. */
    public static synchronized void init(Class<? extends BaseApiClassCodes> codesClass) {
        classes.clear();
        for (Field field : codesClass.getFields()) {
            ApiClass apiClass = field.getAnnotation(ApiClass.class);
            if (apiClass != null && Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                try {
                    classes.put(field.getInt(null), apiClass.ApiClassName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The request for the code built from args, or null when the code is unknown. */
    public static Request create(int code, Object... args) {
        Class<?> requestClass;
        synchronized (RequestFactory.class) {
            requestClass = classes.get(code);
        }
        if (requestClass == null) {
            return null;
        }
        RequestFactory factory;
        try {
            Constructor<?> constructor = requestClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            factory = (RequestFactory) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + requestClass.getName(), e);
        }
        Request request = factory.createRequest(args);
        if (request != null) {
            request.setType(code);
        }
        return request;
    }

    public static Request createRequest(int code) {
        return create(code);
    }

    public static Request createRequest(int code, Object arg) {
        return create(code, arg);
    }

    public static Request createRequest(int code, Object arg1, Object arg2) {
        return create(code, arg1, arg2);
    }

    public static Request getRequest(int code, Object... args) {
        return create(code, args);
    }

    public static Request newRequest(int code, Object... args) {
        return create(code, args);
    }

    public static Request createById(int code, Object... args) {
        return create(code, args);
    }

    /** Turns the arguments into this endpoint's request. */
    public Request createRequest(Object... args) {
        throw new UnsupportedOperationException(getClass().getName() + " builds no request");
    }

    /** This endpoint's request for the arguments, as {@link #createRequest(Object...)}. */
    public Request build(Object... args) {
        return createRequest(args);
    }
}

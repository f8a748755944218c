/*
 * Wraps an ApiService in a dynamic proxy that forwards every method to the real service. When the
 * result is a Retrofit Call, the proxy stores it in a map keyed by a class name taken from the
 * current stack trace. cancel later looks up that key, cancels the given call and drops it, then
 * removes the key once its list is empty. Because the map is static, all CallTracker instances
 * share the same records.
 */
package com.baidu.ugc.net.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

class CallTracker {

    /**
     * 按调用方类名保存的 Call
     */
    private static final HashMap<String, ArrayList<Call>> callsByTag = new HashMap<>();

    @SuppressWarnings("unchecked")
    ApiService createProxy(ApiService service) {
        // 拦截返回的 Call，按调用方类名记录，便于之后取消
        if (service == null) {
            return null;
        }
        return (ApiService) Proxy.newProxyInstance(
                service.getClass().getClassLoader(),
                service.getClass().getInterfaces(), new ProxyHandler(service));
    }

    /**
     * The call is cancelled and removed only when the tag still has at least one recorded call;
     * otherwise nothing happens, not even the cancel. The call does not have to be in that tag's
     * list.
     */
    public void cancel(String tag, Call call) {
        ArrayList<Call> cs = callsByTag.get(tag);
        if (cs != null && cs.size() > 0) {
            //用于中断请求
            call.cancel();
            //移除已中断的请求
            cs.remove(call);
            if (cs.size() == 0) {
                callsByTag.remove(tag);
            }
        }
    }

    static class ProxyHandler implements InvocationHandler {
        private ApiService service;

        ProxyHandler(ApiService service) {
            this.service = service;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object invoke = null;
            try {
                // Exceptions from the target method arrive wrapped in InvocationTargetException
                // and are unwrapped before being rethrown.
                invoke = method.invoke(service, args);
                if (invoke instanceof Call) {
                    // The frame at index 3 of this stack is taken as the caller, and its class
                    // name becomes the tag. The name is cut at '$' so inner and anonymous classes
                    // share their outer class's key: "a.Page$2" becomes "a.Page".
                    StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                    if (stackTrace != null && stackTrace.length > 3) {
                        StackTraceElement app = stackTrace[3];
                        String tag = app.getClassName();
                        if (tag.contains("$")) {//处理匿名内部类
                            tag = tag.substring(0, tag.indexOf("$"));
                        }
                        // Reuses the tag's list or starts a new one; the put stores a newly
                        // created list and is harmless for an existing one.
                        ArrayList<Call> cs;
                        if (callsByTag.get(tag) != null) {
                            cs = callsByTag.get(tag);
                        } else {
                            cs = new ArrayList<>();
                        }
                        cs.add((Call) invoke);
                        callsByTag.put(tag, cs);
                    }
                }
            } catch (InvocationTargetException e) {
                // When the wrapper carries no cause, the wrapper itself is thrown.
                throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
            } catch (Throwable throwable) {
                //没有需要特别处理的,把异常向上抛出
                throw sneakyThrow(throwable);
            }
            return invoke;
        }

        // 不经包装地重新抛出任意异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to a type variable lets any Throwable, checked ones included,
            // leave without being declared. The RuntimeException return type only lets callers
            // write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }
}

/*
 * Builds a YYLiveRtcEventHandler as a dynamic proxy, so every handler callback is recorded without
 * writing each method. The calls and args lists are kept index-aligned, and last relies on that.
 */
package com.yy.yylivesdk4cloud;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A YYLiveRtcEventHandler that records each callback as "name[arg, ...]", for tests.
 */
public class Events {
    public final List<String> calls = new ArrayList<String>();
    public final List<Object[]> args = new ArrayList<Object[]>();
    public final YYLiveRtcEventHandler handler = (YYLiveRtcEventHandler) Proxy.newProxyInstance(
            YYLiveRtcEventHandler.class.getClassLoader(), new Class<?>[]{YYLiveRtcEventHandler.class},
            (proxy, method, values) -> {
                // Object methods such as toString and equals run on this Events instance instead
                // of being recorded, so they never show up in calls.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, values);
                }
                // A call with no arguments arrives with null values and is written as "name[]";
                // any other call is written with deepToString, so array arguments print their
                // contents.
                calls.add(method.getName() + (values == null ? "[]" : Arrays.deepToString(values)));
                args.add(values);
                return null;
            });

    /** The arguments of the last call of that name, or null. */
    public Object[] last(String name) {
        // Searching from the end makes the latest call win; the "[" suffix stops a short name
        // matching a longer one, e.g. "onJoin" does not match "onJoinChannelSuccess[...]".
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(name + "[")) {
                return args.get(i);
            }
        }
        return null;
    }
}

// Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils (not served by any registry), written from this
// app's callers: binds @ViewInject fields to views and @OnClick methods to click listeners by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Looks a view up by id in whatever holds the layout. */
    private interface Finder {
        View findViewById(int id);
    }

    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            @Override
            public View findViewById(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Object handler, final View root) {
        inject(handler, new Finder() {
            @Override
            public View findViewById(int id) {
                return root.findViewById(id);
            }
        });
    }

    private static void inject(Object handler, Finder finder) {
        // 从handler的类往上查找，到android/java的类为止
        for (Class<?> clazz = handler.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            injectFields(handler, clazz, finder);
            injectClicks(handler, clazz, finder);
        }
    }

    private static void injectFields(Object handler, Class<?> clazz, Finder finder) {
        for (Field field : clazz.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(handler, finder.findViewById(viewInject.value()));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void injectClicks(final Object handler, Class<?> clazz, Finder finder) {
        for (final Method method : clazz.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invoke(handler, method, v);
                }
            };
            for (int id : onClick.value()) {
                View view = finder.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, v);
            }
        } catch (InvocationTargetException e) {
            // 把点击方法里抛出的异常原样抛出
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

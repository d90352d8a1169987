// A small working replacement for xUtils 2's ViewUtils (no registry serves xUtils): inject fills
// every @ViewInject field of the handler, and of its superclasses, with the view found by id in
// the given view or activity.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
            String name = type.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View found = view.findViewById(inject.value());
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + field, e);
                }
            }
        }
    }
}

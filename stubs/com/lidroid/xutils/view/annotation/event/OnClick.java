// Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick (not served by any registry),
// written from this app's callers: marks a method that ViewUtils.inject calls when a view with one of
// the ids in value() is clicked.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}

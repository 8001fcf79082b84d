// xUtils 2 stand-in (no registry serves it): the view id of a field for ViewUtils.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}

// Stands in for the YD ad SDK's Advertiser annotation (com.yd.saas, not served here): names an
// adapter's ad network (value) and the network class it needs (keyClass).
package com.yd.saas.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Advertiser {
    Class<?> keyClass();

    int value();
}

// Stands in for the YD ad SDK's Consumer (com.yd.saas, not served here): a one-argument callback.
package com.yd.saas.common.util.feature;

public interface Consumer<T> {
    void accept(T t);
}

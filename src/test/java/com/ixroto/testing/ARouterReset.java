package com.ixroto.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * ARouter keeps its routes and its init flag in statics, which outlive each test's Application: clear them before
 * each test so that App.onCreate's ARouter.init registers the routes again for that Application.
 */
public class ARouterReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            setFalse("com.alibaba.android.arouter.launcher.ARouter", "hasInit");
            setFalse("com.alibaba.android.arouter.launcher._ARouter", "hasInit");
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setFalse(String cls, String field) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.setBoolean(null, false);
    }
}

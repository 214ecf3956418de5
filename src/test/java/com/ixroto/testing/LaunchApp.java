package com.ixroto.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches the manifest's launcher activity, or -Dlaunch.activity=<class> with
 * -Dlaunch.extras=key=value,..., with the real App and the stand-in server, runs the looper, follows the screens it
 * opens, prints the visible texts and writes a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        AppHost.startServer();
        AppHost.cameras();
        String cls = System.getProperty("launch.activity", "");
        Intent intent;
        if (cls.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        } else {
            // a screen opened directly belongs to a running app, as after the splash
            com.ixroto.base.app.AppStatusManager.INSTANCE.setAPP_STATUS(1);
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
        }
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        Activity top = AppHost.launch(intent, Integer.getInteger("launch.hops", 5), Duration.ofSeconds(Integer.getInteger("launch.wait", 5)));
        System.out.println("== screen: " + top.getClass().getName());
        for (String t : AppHost.texts(top)) System.out.println("   " + t);
        File png = new File(System.getProperty("launch.out", "target/screens"), top.getClass().getSimpleName() + ".png");
        AppHost.screenshot(top, png);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}

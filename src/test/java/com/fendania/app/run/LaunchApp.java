package com.fendania.app.run;

import com.fendania.app.junit.AppRunner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app for a person, outside the test suite: the backend replacement starts on this machine and
 * the app's base-URL setting points at it; Robolectric launches the manifest's launcher Activity and each
 * screen's view tree is printed as text (see {@link LaunchScreen}).
 *
 *   mvn -q test-compile exec:exec@run                                    # the launcher, and where it leads
 *   mvn -q test-compile exec:exec@run -Dapp.click=vTab2,edtX=text,btnY   # then click (id) or type (id=text), in order
 *
 * Then further steps are read from standard input, one a line, until it ends (see README).
 */
public final class LaunchApp {
    public static void main(String[] args) {
        StringBuilder steps = new StringBuilder();
        for (String a : args) {
            if (!a.isEmpty()) steps.append(steps.length() == 0 ? "" : ",").append(a);
        }
        System.setProperty("app.click", steps.toString());
        System.out.println("backend replacement at " + AppRunner.backend().url());
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

package com.fendania.app.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app for a person, outside the test suite: Robolectric launches the manifest's launcher
 * Activity and the screen's view tree is printed as text (see {@link LaunchScreen}).
 *
 *   mvn -q test-compile exec:exec@run                      # show the launcher screen
 *   mvn -q test-compile exec:exec@run -Dapp.click=btnGo    # click views by id, in order, showing each screen
 */
public final class LaunchApp {
    public static void main(String[] args) {
        StringBuilder clicks = new StringBuilder();
        for (String a : args) {
            if (!a.isEmpty()) clicks.append(clicks.length() == 0 ? "" : ",").append(a);
        }
        System.setProperty("app.click", clicks.toString());
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

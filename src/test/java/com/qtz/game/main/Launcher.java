package com.qtz.game.main;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

public class Launcher {
    public static void main(String[] args) {
        System.out.println(JUnitCore.runClasses(Run.class).getFailures());
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() {
            System.out.println("RUNNING " + org.robolectric.RuntimeEnvironment.getApplication());
        }
    }
}

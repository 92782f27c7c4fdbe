/*
 * Checks that Hidden0.special_clinit_0_60 throws UnsatisfiedLinkError until the library named by
 * property hidden0.lib is loaded, then runs Target's static initializer.
 */
package garvara.hidden;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Hidden0Test {
    static boolean initialized;

    static class Target {
        static {
            initialized = true;
        }
    }

    @Test
    public void specialClinitFailsUnboundThenRunsTheStaticInitializerOnceLoaded() {
        assertThrows(UnsatisfiedLinkError.class, () -> Hidden0.special_clinit_0_60(Target.class));

        System.load(System.getProperty("hidden0.lib"));
        // Target.class alone does not initialize Target, so the flag is still false.
        assertFalse(initialized);
        Hidden0.special_clinit_0_60(Target.class);
        assertTrue(initialized);
    }
}

/*
 * Checks the webapp's start and stop: modules can be looked up after start and are gone after
 * stop, a database setting that fails leaves requests answered with 503, and a page writes the
 * context path into its form action.
 */
package tech.ixnolio.web.lsn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;

import tech.ixnolio.web.WebApp;

public class ListenersTest {

    @Rule
    public final WebApp app = new WebApp();

    @Test
    public void startLoadsTheModulesAndStopReleasesThem() throws Exception {
        // Reflection through the webapp's class loader reaches the Conf that the running webapp
        // uses, whatever class the test's own loader would give.
        Method loadMod = app.context.getClassLoader().loadClass("tech.ixnolio.mcore.Conf").getMethod("loadMod", String.class);
        assertNotNull(loadMod.invoke(null, "page/demo/index"));
        // Stops the server in the middle of the test so the next lookup shows what stopping left.
        app.after();
        assertNull(loadMod.invoke(null, "page/demo/index"));
    }

    @Test
    public void aConfigurationThatFailsToLoadLeavesTheWebappUnavailable() throws Exception {
        // Run by hand rather than as a rule, so the finally block must stop it.
        WebApp broken = new WebApp("db.jdbcUrl=jdbc:nosuch:x");
        broken.before();
        try {
            assertEquals(503, broken.get("/app/cmb/sex").statusCode());
        } finally {
            broken.after();
        }
    }

    @Test
    public void aNewSessionHoldsTheContextPathAsBase() throws Exception {
        assertThat(app.get("/app/page/demo/index").body(), containsString("<form action=\"/app/page/demo/index\""));
    }
}

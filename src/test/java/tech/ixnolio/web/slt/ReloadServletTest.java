/*
 * Checks that /app/sys/reload with files reloads just those module files and lists the files read,
 * the modules loaded and the failures, while modules of other files stay; without files it lists
 * every module file of the configuration.
 */
package tech.ixnolio.web.slt;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;

import tech.ixnolio.web.WebApp;

public class ReloadServletTest {

    @Rule
    public final WebApp app = new WebApp();

    @Test
    public void reloadsTheNamedModuleFilesAndKeepsTheOthers() throws Exception {
        // The running webapp has not read the added line yet, hence the 404 next.
        Files.write(app.classes.resolve("test-mod.properties"), "data/t/new=/WEB-INF/test/echo.jsp\n".getBytes(), StandardOpenOption.APPEND);
        assertEquals(404, app.get("/app/data/t/new").statusCode());

        String one = app.get("/app/sys/reload?files=test-mod.properties,nosuch.properties").body();
        assertThat(one, containsString("<h3>files (1)</h3><ul><li>test-mod.properties</li></ul>"));
        assertThat(one, containsString("<li><a href=\"/app/data/t/new\">data/t/new</a></li>"));
        // An unreadable file shows under failures with its exception and is left out of the files
        // count checked above.
        assertThat(one, containsString("<li>nosuch.properties: java.nio.file.NoSuchFileException"));
        assertEquals("GET ok", app.get("/app/data/t/new").body().trim());
        // A module from a file not named in files still answers, so its modules were kept.
        assertEquals(200, app.get("/app/page/demo/index").statusCode());

        String all = app.get("/app/sys/reload").body();
        assertThat(all, containsString("<li>mod.properties</li><li>test-mod.properties</li></ul>"));
        assertThat(all, not(containsString("nosuch")));
    }
}

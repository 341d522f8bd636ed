/*
 * Builds a fresh copy of the webapp under target, runs it in an embedded Jetty on a free port, and
 * sends HTTP requests to it for the tests. before must run first: it fills classes, starts the
 * server and opens the first session. get, post and signIn then share one cookie-keeping client
 * until newSession replaces it. after stops the server. A test may call before and after itself on
 * an instance it made rather than leave them to the JUnit rule.
 */
package tech.ixnolio.web;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Stream;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

import tech.ixnolio.mcore.WContext;
import tech.ixnolio.mcore.WIntercept;

/**
 * The webapp deployed at /app in Jetty as an exploded war in a folder whose name has a space:
 * src/main/webapp and src/test/webapp, the main and test classes in WEB-INF/classes,
 * test-conf.properties and the given lines added to conf.properties.
 * Requests go to localhost with one session at a time. A JUnit rule: it starts before and stops
 * after.
 */
public class WebApp extends ExternalResource {

    /**
     * Set by before and null until then; tests write module files here to change what the running
     * webapp can read.
     */
    public Path classes;

    public final WebAppContext context = new WebAppContext();

    /**
     * Port 0 lets the system pick a free port; uri reads back the port actually bound.
     */
    private final Server server = new Server(new InetSocketAddress("localhost", 0));

    private HttpClient client;

    /**
     * The extra conf.properties lines joined by newlines; empty when none are given.
     */
    private final String conf;

    public WebApp(String... conf) {
        this.conf = String.join("\n", conf);
    }

    @Override
    public void before() throws Exception {
        // Creates target if needed and a new temp folder inside it, so each start deploys into its
        // own copy.
        Path root = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "web app");
        classes = root.resolve("WEB-INF/classes");
        // copy replaces existing files, so where main and test folders hold the same relative
        // path, the test version, copied second, wins; the same holds for the class folders.
        copy("src/main/webapp", root);
        copy("src/test/webapp", root);
        copy("target/classes", classes);
        copy("target/test-classes", classes);
        // With APPEND alone the copied conf.properties must already exist; test-conf.properties
        // and then the given lines go after its content, and when read as properties the later
        // value of a repeated key wins.
        Files.writeString(classes.resolve("conf.properties"), Files.readString(classes.resolve("test-conf.properties")) + "\n" + conf, StandardOpenOption.APPEND);
        // Puts annotation scanning into the server's configuration list ahead of the jetty-web.xml
        // step, so annotated servlets such as SignIn are registered.
        Configuration.ClassList.setServerDefault(server)
                .addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
        context.setContextPath("/app");
        context.setWar(root.toString());
        server.setHandler(context);
        server.start();
        newSession();
    }

    private static void copy(String from, Path into) throws IOException {
        Path source = Paths.get(from);
        try (Stream<Path> paths = Files.walk(source)) {
            // Files.walk gives each folder before its contents, so target folders exist before
            // files are copied into them.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The source root relativizes to an empty path and so maps to into itself.
                Path target = into.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public void newSession() {
        // A new CookieManager carries no session cookie, so the next request starts a new servlet
        // session.
        client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    /**
     * Sets the session's sysUsrFuncs to the codes, as the application's sign-in would.
     */
    public void signIn(String... codes) throws Exception {
        get("/app/test/signin?code=" + String.join("&code=", codes));
    }

    public HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(uri(path)).build());
    }

    public HttpResponse<String> post(String path) throws Exception {
        return send(HttpRequest.newBuilder(uri(path)).POST(HttpRequest.BodyPublishers.noBody()).build());
    }

    private URI uri(String path) {
        // Reads the port Jetty bound, so it gives a usable URI only after start.
        return URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path);
    }

    private HttpResponse<String> send(HttpRequest request) throws Exception {
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Override
    public void after() {
        try {
            server.stop();
        } catch (Exception e) {
            // ExternalResource.after declares no checked exception, so a failing stop is wrapped.
            throw new IllegalStateException(e);
        }
    }

    @WebServlet("/test/signin")
    public static class SignIn extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
            // signIn("a", "b") sends code=a&code=b and stores the set {a, b}; each call replaces
            // the session's earlier set rather than adding to it.
            req.getSession().setAttribute("sysUsrFuncs", new HashSet<>(Arrays.asList(req.getParameterValues("code"))));
        }
    }

    /**
     * Refuses the requests that carry a parameter deny.
     */
    public static class Deny implements WIntercept {
        @Override
        public boolean before(WContext ctx) {
            // getParameter gives null only when deny is absent, so deny= with an empty value still
            // refuses.
            return ctx.getRequest().getParameter("deny") == null;
        }
    }
}

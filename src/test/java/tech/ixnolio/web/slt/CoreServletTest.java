/*
 * Drives module requests against one webapp shared by every test of the class: a module found and
 * run by its URI with CORS headers, an unknown module, a module that throws, permission codes and
 * a refusing intercept.
 */
package tech.ixnolio.web.slt;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.ClassRule;
import org.junit.Test;

import tech.ixnolio.web.WebApp;

/**
 * Runs with the test's modules, ctx.cors=true, login.uri=/app/login and an intercept that refuses
 * requests with a parameter deny.
 */
public class CoreServletTest {

    /**
     * One server for the whole class, so session state carries over between tests unless a test
     * calls newSession.
     */
    @ClassRule
    public static final WebApp app = new WebApp();

    @Test
    public void runsTheModuleOfTheUriForGetAndPostWithCors() throws Exception {
        HttpResponse<String> rsp = app.get("/app/data/t/echo/7");
        // The extra segment 7 still reaches data/t/echo; trim ignores whitespace around the view's
        // text.
        assertEquals("GET ok", rsp.body().trim());
        assertEquals("*", rsp.headers().firstValue("access-control-allow-origin").get());
        assertEquals("POST,GET", rsp.headers().firstValue("access-control-allow-methods").get());
        assertEquals("x-requested-with,content-type", rsp.headers().firstValue("access-control-allow-headers").get());
        assertEquals("POST ok", app.post("/app/data/t/echo").body().trim());
    }

    @Test
    public void anUnknownModuleIsNotFound() throws Exception {
        assertEquals(404, app.get("/app/data/t/nosuch").statusCode());
    }

    @Test
    public void aModuleWithACodeNeedsItInTheSession() throws Exception {
        // Starts without codes, since another test of the class may have signed in.
        app.newSession();
        assertEquals("{\"err\":103,\"loginUri\":\"/app/login\",\"info\":\"本部分功能仅对登录授权用户开放，请登录后再试。\"}", app.get("/app/data/t/code").body());
        HttpResponse<String> page = app.get("/app/page/t/code");
        assertEquals(302, page.statusCode());
        // The Location may be absolute, so the scheme and host are cut off before the path is
        // compared.
        assertEquals("/app/login", page.headers().firstValue("Location").get().replaceFirst("^http://[^/]+", ""));
        // Being signed in with a code other than t.code gives 104, not 103.
        app.signIn("other");
        assertEquals("{\"err\":104,\"info\":\"本部分功能仅对授权用户开放，您暂时无权访问。\"}", app.get("/app/data/t/code").body());
        app.signIn("t.code");
        assertEquals("GET ok", app.get("/app/page/t/code").body().trim());
    }

    @Test
    public void aModuleThatThrowsAnswers500() throws Exception {
        assertEquals(500, app.get("/app/data/t/boom").statusCode());
    }

    @Test
    public void aRefusingInterceptRunsNoModule() throws Exception {
        HttpResponse<String> rsp = app.get("/app/data/t/echo?deny=1");
        // A refused request is not an error: it answers 200 with an empty body.
        assertEquals(200, rsp.statusCode());
        assertEquals("", rsp.body());
    }
}

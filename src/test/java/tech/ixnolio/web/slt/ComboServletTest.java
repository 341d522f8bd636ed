/*
 * Checks that /app/cmb answers JSON combo data for a constant map, rows kept in the map's order,
 * with code 0 and count equal to the number of rows.
 */
package tech.ixnolio.web.slt;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Rule;
import org.junit.Test;

import tech.ixnolio.web.WebApp;

public class ComboServletTest {

    @Rule
    public final WebApp app = new WebApp();

    @Test
    public void answersAConstantMapAsComboDataInItsOrder() throws Exception {
        HttpResponse<String> rsp = app.get("/app/cmb/sex");
        assertEquals("application/json;charset=utf-8", rsp.headers().firstValue("Content-Type").get().toLowerCase());
        assertEquals("{\"data\":[{\"id\":\"M\",\"val\":\"男\"},{\"id\":\"F\",\"val\":\"女\"},{\"id\":\"U\",\"val\":\"未知\"}],\"code\":0,\"count\":3}", rsp.body());
        // An unknown name and no name at all both give an empty list rather than an error status.
        assertEquals("{\"data\":[],\"code\":0,\"count\":0}", app.get("/app/cmb/nosuch").body());
        assertEquals("{\"data\":[],\"code\":0,\"count\":0}", app.get("/app/cmb").body());
    }
}

/*
 * Serves a named constant map from the configuration as a JSON list. The path after /cmb/ selects
 * the map through Conf.getConstMap, and each entry becomes an object with id and val. The reply
 * always has code 0 and a count equal to the number of entries. When the path is absent or names
 * no map, data is simply empty.
 */
package tech.ixnolio.web.slt;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tech.ixnolio.mcore.Conf;
import tech.ixnolio.qson.JSONArray;
import tech.ixnolio.qson.JSONObject;

/**
 * val = f(name)
 */
@WebServlet(name = "ComboServlet", urlPatterns = {"/cmb/*"})
public class ComboServlet extends HttpServlet {

    protected static final Logger LOG = LogManager.getLogger();

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String cri = req.getPathInfo();

        // Strips the leading slash, so /cmb/sex looks up "sex"; /cmb alone gives a null path info
        // and so no lookup.
        JSONObject obj = cri == null ? null : Conf.getConstMap(cri.substring(1));

        resp.setContentType("application/json;charset=UTF-8");
        JSONArray data = new JSONArray();
        if (obj != null) {
            obj.entrySet().forEach((ev) -> data.add(new JSONObject().fluentPut("id", ev.getKey()).fluentPut("val", ev.getValue())));
        }
        try (PrintWriter out = resp.getWriter()) {
            out.print(new JSONObject().fluentPut("data", data).fluentPut("code", 0).fluentPut("count", data.size()));
        } catch (IOException ex) {
            LOG.warn("返回数据失败", ex);
        }
    }
}

/*
 * Reloads the configuration on GET /sys/reload, then writes the text form of the McPackEx that was
 * passed to the loader as the HTML response body.
 */
package tech.ixnolio.web.slt;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.file.Paths;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import tech.ixnolio.mcore.Conf;
import tech.ixnolio.mcore.handle.McPackEx;
import tech.ixnolio.util.TL;

/**
 * 重新载入模块，参数 files 为逗号分隔的文件列表，为空时重新加载全部配置
 */
@WebServlet(urlPatterns = "/sys/reload", name = "ReloadServlet")
public class ReloadServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Built from the context path and handed to whichever load runs below.
        McPackEx mpx = new McPackEx(request.getContextPath());
        String files = request.getParameter("files");
        // With no files parameter, the whole conf.properties is loaded again with the same path
        // resolution as at startup. Otherwise files=a.xml,b.xml is split into [a.xml, b.xml] and
        // only those modules are reloaded.
        if (TL.isEmpty(files)) {
            Conf.load(Paths.get(URI.create(Conf.class.getResource("/conf.properties").toString())).toString(), mpx);
        } else {
            Conf.loadModByFiles(files.split(","), mpx);
        }
        response.setContentType("text/html;charset=UTF-8");
        try (PrintWriter out = response.getWriter()) {
            out.print(mpx.toString());
        }
    }
}

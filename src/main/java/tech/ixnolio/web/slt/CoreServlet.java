package tech.ixnolio.web.slt;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tech.ixnolio.mcore.Conf;
import tech.ixnolio.mcore.WIntercept;
import tech.ixnolio.mcore.handle.Mod;
import tech.ixnolio.mcore.handle.PMo;
import tech.ixnolio.qson.JSONObject;
import tech.ixnolio.util.TL;
import tech.ixnolio.web.ctx.ServletContext;

/**
 * 处理各种请求
 */
@WebServlet(
        name = "CoreServlet",
        urlPatterns = {
            "/data/*",
            "/page/*",
            "/exp/*",
            "/func/*",
            "/cgi/*"
        },
        loadOnStartup = 5
)
public class CoreServlet extends HttpServlet {

    protected static final Logger LOG = LogManager.getLogger();

    private final WIntercept intercept = Conf.getIntercept();
    private final boolean cors = "true".equalsIgnoreCase(Conf.getConstStr("ctx.cors"));

    /**
     * 用户登录的url,如果做后台管理可以不设定这个页面.
     */
    private final String unlogin_page = Conf.getConstStr("login.uri");

    public CoreServlet() {
        LOG.info("CoreServlet instance create done. supports cors {}", cors);
    }

    /**
     * 编写具体处理请求的核心方法，初始化上下文，获取执行者，执行者是否需要登录，如果需要上下文是否包含登录用户。
     *
     * @param req the req
     * @param rsp the rsp
     * @throws ServletException the servlet exception
     * @throws IOException      the io exception
     */
    protected void processRequest(HttpServletRequest req, HttpServletResponse rsp) throws ServletException, IOException {
        //set thread name
        Thread.currentThread().setName(req.getSession().getId() + "-" + TL.scod());
        ServletContext ctx = new ServletContext(req, rsp);
        Mod mod = Conf.loadMod(ctx.loadModUri(3));
        if (mod == null) {
            rsp.sendError(HttpServletResponse.SC_NOT_FOUND, "访问业务暂不支持");
            return;
        }
        if (cors) {
            rsp.setHeader("access-control-allow-headers", "x-requested-with,content-type");
            rsp.setHeader("access-control-allow-methods", "POST,GET");
            rsp.setHeader("access-control-allow-origin", "*");
        }
        if (intercept.before(ctx)) {
            if (mod instanceof PMo) {
                //has funs
                String code = ((PMo) mod).getCode();
                if (TL.isNotEmpty(code)) {
                    //如果此处请求为空，表示获取页面时没有登录，或者处理逻辑错误。
                    @SuppressWarnings("unchecked")
                    Set<String> funs = (Set<String>) req.getSession().getAttribute("sysUsrFuncs");
                    if (funs == null) {
                        //设置了登录页面，并且访问页面 直接跳转页面
                        if (unlogin_page != null && mod.getInstType() == Mod.Type.PAGE) {
                            rsp.sendRedirect(unlogin_page);
                        } else {
                            send(rsp, new JSONObject().fluentPut("err", 103).fluentPut("loginUri", unlogin_page).fluentPut("info", "本部分功能仅对登录授权用户开放，请登录后再试。"));
                        }
                        return;
                    }
                    if (!funs.contains(code)) {
                        send(rsp, new JSONObject().fluentPut("err", 104).fluentPut("info", "本部分功能仅对授权用户开放，您暂时无权访问。"));
                        return;
                    }
                }
            }
            try {
                mod.exec(ctx);
            } catch (Exception e) {
                LOG.warn("服务器内部处理异常", e);
                rsp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "服务器内部处理异常");
            }
        } else {
            LOG.info("intercept fails.");
        }
        intercept.end(ctx);
    }

    private void send(HttpServletResponse rsp, JSONObject obj) {
        rsp.setContentType("application/json;charset=UTF-8");
        try (PrintWriter out = rsp.getWriter()) {
            out.print(obj);
        } catch (IOException ex) {
            LOG.warn("返回数据失败", ex);
        }
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException      if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     *
     * @param request  servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException      if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }
}

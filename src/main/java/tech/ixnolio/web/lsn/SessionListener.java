/*
 * Stores the application's context path in each new HTTP session under the attribute BASE, so
 * every session carries it; destroying a session does nothing.
 */
package tech.ixnolio.web.lsn;

import javax.servlet.ServletContext;
import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

@WebListener
public class SessionListener implements HttpSessionListener {

    @Override
    public void sessionCreated(HttpSessionEvent se) {
        ServletContext ctx = se.getSession().getServletContext();
        se.getSession().setAttribute("BASE", ctx.getContextPath());
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent se) {
    }
}

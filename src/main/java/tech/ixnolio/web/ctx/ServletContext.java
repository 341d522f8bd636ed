/*
 * Wraps the servlet request and response of one call so code that takes a WContext can reach them,
 * and reduces the request's path inside the webapp to its leading segments, in the form
 * page/demo/index.
 */
package tech.ixnolio.web.ctx;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import tech.ixnolio.mcore.WContext;

/**
 * 一次请求的上下文
 */
public class ServletContext implements WContext {

    private final HttpServletRequest request;

    private final HttpServletResponse response;

    public ServletContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public HttpServletRequest getRequest() {
        return request;
    }

    @Override
    public HttpServletResponse getResponse() {
        return response;
    }

    /**
     * The first n segments of the path inside the webapp: /page/demo/index/7 with n=3 gives
     * page/demo/index.
     */
    public String loadModUri(int n) {
        // The servlet path plus the path info gives the path after the context path; path info is
        // null when there is no extra path, so it counts as empty.
        String path = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
        // The path is expected to begin with a slash, which is dropped so the first segment is not
        // empty.
        String[] segments = path.substring(1).split("/");
        // Asking for more segments than the path has gives all of them: /page/demo with n=3 gives
        // page/demo.
        return String.join("/", Arrays.copyOf(segments, Math.min(n, segments.length)));
    }
}

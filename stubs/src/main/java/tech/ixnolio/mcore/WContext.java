/*
 * Stand-in for the maker's mcore library (not to be had): the request context that modules and
 * intercepts receive.
 */
package tech.ixnolio.mcore;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface WContext {

    HttpServletRequest getRequest();

    HttpServletResponse getResponse();
}

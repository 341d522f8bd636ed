/*
 * Stand-in for the maker's mcore library (not to be had): a module, which forwards to its view.
 */
package tech.ixnolio.mcore.handle;

import tech.ixnolio.mcore.WContext;

public class Mod {

    /**
     * Named after the first segment of the module's uri.
     */
    public enum Type {
        DATA, PAGE, EXP, FUNC, CGI
    }

    private final Type type;

    private final String view;

    public Mod(Type type, String view) {
        this.type = type;
        this.view = view;
    }

    public Type getInstType() {
        return type;
    }

    public void exec(WContext ctx) throws Exception {
        ctx.getRequest().getRequestDispatcher(view).forward(ctx.getRequest(), ctx.getResponse());
    }
}

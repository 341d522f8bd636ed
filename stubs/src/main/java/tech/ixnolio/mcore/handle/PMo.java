/*
 * Stand-in for the maker's mcore library (not to be had): a module that needs a permission code.
 */
package tech.ixnolio.mcore.handle;

public class PMo extends Mod {

    private final String code;

    public PMo(Type type, String view, String code) {
        super(type, view);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

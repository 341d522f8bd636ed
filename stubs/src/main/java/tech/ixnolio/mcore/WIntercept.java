/*
 * Stand-in for the maker's mcore library (not to be had): runs around every module request;
 * as it stands it lets every request through.
 */
package tech.ixnolio.mcore;

public interface WIntercept {

    /**
     * @return false to run no module for this request
     */
    default boolean before(WContext ctx) {
        return true;
    }

    default void end(WContext ctx) {
    }
}

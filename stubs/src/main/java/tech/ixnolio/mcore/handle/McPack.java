/*
 * Stand-in for the maker's mcore library (not to be had): what a load read, loaded and failed at.
 */
package tech.ixnolio.mcore.handle;

import java.util.ArrayList;
import java.util.List;

public class McPack {

    public final List<String> files = new ArrayList<>();

    public final List<String> mods = new ArrayList<>();

    public final List<String> fails = new ArrayList<>();
}

/*
 * Stand-in for the maker's mcore library (not to be had): the webapp's settings and modules.
 * Every entry of conf.properties (read as UTF-8) is a constant; mod.files names the module files
 * beside it, each a properties file of uri=view[,code]; ctx.intercept may name a WIntercept class;
 * db.* settings, when present, are HikariCP settings for one pool that serves writes and reads.
 */
package tech.ixnolio.mcore;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import tech.ixnolio.mcore.handle.McPack;
import tech.ixnolio.mcore.handle.Mod;
import tech.ixnolio.mcore.handle.PMo;
import tech.ixnolio.qson.JSON;
import tech.ixnolio.qson.JSONObject;
import tech.ixnolio.util.TL;

public final class Conf {

    private static volatile Properties consts = new Properties();

    private static File dir;

    /**
     * module file, as mod.files names it → (uri → module)
     */
    private static final Map<String, Map<String, Mod>> MODS = new ConcurrentHashMap<>();

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private static HikariDataSource pool;

    private Conf() {
    }

    public static synchronized void load(String file, McPack pack) throws IOException {
        File conf = new File(file);
        Properties read = read(conf);
        consts = read;
        dir = conf.getParentFile();
        pack.files.add(file);
        String modFiles = read.getProperty("mod.files");
        String[] files = TL.isEmpty(modFiles) ? new String[0] : modFiles.split(",");
        loadModByFiles(files, pack);
        MODS.keySet().retainAll(Arrays.stream(files).map(String::trim).collect(Collectors.toSet()));
        Properties db = new Properties();
        read.stringPropertyNames().stream().filter(key -> key.startsWith("db."))
                .forEach(key -> db.setProperty(key.substring(3), read.getProperty(key)));
        if (pool == null && !db.isEmpty()) {
            pool = new HikariDataSource(new HikariConfig(db));
        }
    }

    /**
     * Reloads the named module files; the modules of the others stay, and so do those of a file
     * that can't be read.
     */
    public static synchronized void loadModByFiles(String[] files, McPack pack) {
        for (String file : files) {
            String name = file.trim();
            Properties read;
            try {
                read = read(new File(dir, name));
            } catch (IOException e) {
                pack.fails.add(name + ": " + e);
                continue;
            }
            Map<String, Mod> mods = new HashMap<>();
            for (String uri : new TreeSet<>(read.stringPropertyNames())) {
                String[] def = read.getProperty(uri).split(",");
                try {
                    Mod.Type type = Mod.Type.valueOf(uri.substring(0, uri.indexOf('/')).toUpperCase(Locale.ROOT));
                    mods.put(uri, def.length > 1 ? new PMo(type, def[0].trim(), def[1].trim()) : new Mod(type, def[0].trim()));
                    pack.mods.add(uri);
                } catch (RuntimeException e) {
                    pack.fails.add(name + ": " + uri + " " + e);
                }
            }
            MODS.put(name, mods);
            pack.files.add(name);
        }
    }

    private static Properties read(File file) throws IOException {
        Properties read = new Properties();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            read.load(in);
        }
        return read;
    }

    public static Mod loadMod(String uri) {
        for (Map<String, Mod> mods : MODS.values()) {
            Mod mod = mods.get(uri);
            if (mod != null) {
                return mod;
            }
        }
        return null;
    }

    public static String getConstStr(String name) {
        return consts.getProperty(name);
    }

    /**
     * @return the constant parsed, when it is a JSON object, else null
     */
    public static JSONObject getConstMap(String name) {
        String text = getConstStr(name);
        if (text == null) {
            return null;
        }
        try {
            Object value = JSON.parse(text);
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static WIntercept getIntercept() {
        String name = getConstStr("ctx.intercept");
        if (TL.isEmpty(name)) {
            return new WIntercept() {
            };
        }
        try {
            return (WIntercept) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ctx.intercept=" + name, e);
        }
    }

    public static DataSource getDefaultWriteDataSource() {
        return pool;
    }

    public static DataSource getDefaultReadDataSource() {
        return pool;
    }

    public static Map<String, Object> getICache() {
        return CACHE;
    }

    public static synchronized void release() {
        if (pool != null) {
            pool.close();
            pool = null;
        }
        consts = new Properties();
        MODS.clear();
        CACHE.clear();
    }
}

/*
 * Loads the core configuration from conf.properties on the classpath when the web application
 * starts, then gives HSF the configured write data source, read-only data source and cache, and
 * releases the configuration when the application stops. The HSF setters run only after a
 * successful load, because a load failure is rethrown as IllegalStateException and stops
 * initialization.
 */
package tech.ixnolio.web.lsn;

import java.net.URI;
import java.nio.file.Paths;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tech.ixnolio.bcore.db.HSF;
import tech.ixnolio.mcore.Conf;
import tech.ixnolio.mcore.handle.McPack;

@WebListener
public class ContextListener implements ServletContextListener {

    protected static final Logger LOG = LogManager.getLogger();

    //context 部署完成后被调用
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        try {
            // If the resource is missing, getResource returns null, and the resulting
            // NullPointerException is caught below like any other load failure.
            Conf.load(Paths.get(URI.create(Conf.class.getResource("/conf.properties").toString())).toString(), new McPack());
        } catch (Exception e) {
            LOG.warn("加载核心配置文件失败", e);
            throw new IllegalStateException(e);
        }
        HSF.setWriteDatabase(Conf.getDefaultWriteDataSource());
        HSF.setReadonlyDatabase(Conf.getDefaultReadDataSource());
        HSF.setCache(Conf.getICache());
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        LOG.info("contextDestroyed....");
        try {
            Conf.release();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        LOG.info("contextDestroyed....done");
    }
}

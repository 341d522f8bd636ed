/*
 * Stand-in for the maker's mcore library (not to be had): a McPack that prints itself as HTML,
 * each module linked under the context path.
 */
package tech.ixnolio.mcore.handle;

import java.util.List;

public class McPackEx extends McPack {

    private final String contextPath;

    public McPackEx(String contextPath) {
        this.contextPath = contextPath;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>reload</title></head><body>");
        list(html, "files", files, false);
        list(html, "modules", mods, true);
        list(html, "failures", fails, false);
        return html.append("</body></html>").toString();
    }

    private void list(StringBuilder html, String title, List<String> items, boolean link) {
        html.append("<h3>").append(title).append(" (").append(items.size()).append(")</h3><ul>");
        for (String item : items) {
            String text = item.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
            html.append(link ? "<li><a href=\"" + contextPath + "/" + text + "\">" + text + "</a></li>" : "<li>" + text + "</li>");
        }
        html.append("</ul>");
    }
}

/*
 * Renders a select element with one option per row of its data, marking as selected each row whose
 * key matches dval. Rows come from a configured constant map named by source, converted into
 * id/val rows, or else from a JSONArray request attribute "@" + source. Option values and labels
 * pass through escapeHtml before output. The tag body is then evaluated inside the select, after
 * the generated options.
 */
package tech.ixnolio.web.tag;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import tech.ixnolio.mcore.Conf;
import tech.ixnolio.qson.JSONArray;
import tech.ixnolio.qson.JSONObject;

/**
 * 下拉选框自动填充
 */
public class SelectTagHandler extends SimpleTagSupport {

    private String name;

    private String source;

    /**
     * The value to preselect, compared case-insensitively with each row's rkey field.
     */
    private String dval;

    /**
     * The row field used for each option's value.
     */
    private String rkey;

    /**
     * The row field used for each option's label.
     */
    private String rval;

    private String extra="";

    @Override
    public void doTag() throws JspException {
        JspWriter out=getJspContext().getOut();
        try {
            out.append("<select id=\"")
                    .append(name)
                    .append("\" name=\"")
                    .append(name)
                    .append("\" ")
                    .append(extra)
                    .append(">");
            // For a constant map, each key becomes "id" and its value "val", so rkey and rval must
            // name those fields. Otherwise the array comes from request attribute "@" + source.
            JSONObject obj=Conf.getConstMap(source);
            // Starts empty for the constant-map branch; the other branch replaces it with the
            // request attribute.
            JSONArray data=new JSONArray();
            if(obj==null){
                data=(JSONArray) this.getJspContext().getAttribute("@" + source,PageContext.REQUEST_SCOPE);
            }else {
                for(Map.Entry<String,Object> ev:obj.entrySet()){
                    data.add(new JSONObject().fluentPut("id",ev.getKey()).fluentPut("val",ev.getValue()));
                }
            }
            int j=data.size();
            for (int i = 0; i < j; i++) {
                JSONObject tmp = data.getJSONObject(i);
                // The comparison ignores case and can match more than once, so dval "a" marks rows
                // with key "A" and key "a" both as selected.
                if(dval.equalsIgnoreCase(tmp.getString(rkey))){
                    out.append("<option value=\"")
                            .append(escapeHtml(tmp.getString(rkey)))
                            .append("\" selected>")
                            .append(escapeHtml(tmp.getString(rval)))
                            .append("</option>");
                }else {
                    out.append("<option value=\"")
                            .append(escapeHtml(tmp.getString(rkey)))
                            .append("\">")
                            .append(escapeHtml(tmp.getString(rval)))
                            .append("</option>");
                }
            }

            // The body is written after the generated options, so any options written in the JSP
            // appear at the end of the list.
            JspFragment body = getJspBody();
            if (body != null) {
                body.invoke(out);
            }
            out.println("</select>");

        }catch (IOException ex) {
            throw new JspException("Error in SelectTagHandler tag", ex);
        }
    }

    /**
     * null passes through unchanged. Escaping both quote kinds lets the result go into attribute
     * values as well as text, for example a"<b becomes a&quot;&lt;b.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // Sixteen extra chars leave room for a few entity expansions before the builder has to
        // grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDval(String dval) {
        this.dval = dval;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRkey(String rkey) {
        this.rkey = rkey;
    }

    public void setRval(String rval) {
        this.rval = rval;
    }

}

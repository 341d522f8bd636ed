/*
 * Applies the same permission gate as the generic button tag but always writes a button element.
 * If the code is not in the session's sysUsrFuncs set, nothing is output. Otherwise a button with
 * the non-null attributes is written, the body is evaluated inside it, and the element is closed.
 */
package tech.ixnolio.web.tag;

import java.io.IOException;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Renders a layui button only when the session's function set contains the code.
 */
public class BtnTagHandler extends SimpleTagSupport {

    private String code;

    private String classEx;

    private String  click;

    private String  id;

    private String  filter;

    private String  submit;

    private String event;

    @Override
    @SuppressWarnings("unchecked")
    public void doTag() throws JspException {
        JspWriter out=getJspContext().getOut();

        Set<String> funcs= (Set<String>)this.getJspContext().getAttribute("sysUsrFuncs",PageContext.SESSION_SCOPE);

        // A missing set is treated like a missing permission, and in both cases the body is not
        // evaluated either.
        if(funcs==null||!funcs.contains(code)){
            return;
        }else {
            try {
                out.print("<button");
                if(id!=null)
                    out.print(" id=\""+id+"\"");

                // classEx adds to the default class rather than replacing it, so
                // classEx="layui-btn-danger" gives class="layui-btn layui-btn-danger".
                if(classEx==null)
                    out.print(" class=\"layui-btn\"");
                else
                    out.print(" class=\"layui-btn "+classEx+"\"");

                if(click!=null)
                    out.print("  onclick=\""+click+"\"");

                if (filter!=null)
                    out.print(" lay-filter=\""+filter+"\"");

                if(submit!=null)
                    out.print(" lay-submit=\""+submit+"\"");
                if (event!=null)
                    out.print(" lay-event=\""+event+"\"");

                // type="button" is always written, and written last, so the button does not act as
                // a form submit button, which is the HTML default for a button.
                out.print(" type=\"button\">");

                JspFragment body=getJspBody();

                // The body becomes the button label and is written through the same writer between
                // the tags.
                if(body!=null)
                    body.invoke(out);
                out.println("</button>");
            } catch (IOException ex) {
                throw new JspException("Error in BtnTagHandler tag", ex);
            }
        }
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setClassEx(String classEx) {
        this.classEx = classEx;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }
}

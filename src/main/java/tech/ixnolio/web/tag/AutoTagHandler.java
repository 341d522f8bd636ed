/*
 * Renders an arbitrary HTML element styled as a layui button, but only for users whose session
 * function set holds the tag's code. Otherwise nothing is written and the body is never evaluated.
 * The container calls the setters for the given attributes, then doTag writes the opening tag with
 * each non-null attribute, evaluates the body into the same writer and closes the element with the
 * same tag name.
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
 * 自动调整按钮
 */
public class AutoTagHandler extends SimpleTagSupport {

    private String code;

    private String tagName;

    private String attrEx;

    private String  classEx;

    private String  click;

    private String  id;

    private String  filter;

    private String  submit;

    private String event;

    @Override
    @SuppressWarnings("unchecked")
    public void doTag() throws JspException {
        JspWriter out=getJspContext().getOut();

        Set<String> funcs=(Set<String>)this.getJspContext().getAttribute("sysUsrFuncs",PageContext.SESSION_SCOPE);

        // A missing sysUsrFuncs set counts as having no permissions, so with no set in the session
        // every such tag renders nothing.
        if(funcs==null||!funcs.contains(code)){
            return;
        }else {
            try {
                out.print("<"+tagName);
                if(id!=null)
                    out.print(" id=\""+id+"\"");
                // attrEx is written verbatim after a single space, so it can carry several
                // attributes at once, for example type="submit" disabled.
                if (attrEx!=null)
                    out.print(" "+attrEx);

                // The base class is always emitted and classEx is appended to it, so
                // classEx="layui-btn-sm" yields class="layui-btn layui-btn-sm".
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

                out.print(" >");

                JspFragment body=getJspBody();

                if(body!=null)
                    body.invoke(out);
                // tagName is reused for the closing tag, so it has to be a bare element name with
                // no attributes in it.
                out.println("</"+tagName+">");
            } catch (IOException ex) {
                // Write failures become a JspException, while a JspException thrown by the body
                // passes through unwrapped.
                throw new JspException("Error in AutoTagHandler tag", ex);
            }
        }
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setAttrEx(String attrEx) {
        this.attrEx = attrEx;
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

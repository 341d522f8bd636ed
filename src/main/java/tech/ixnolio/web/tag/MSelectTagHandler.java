/*
 * Renders an empty select marked data-type="linkage", followed by a script that stores its option
 * data in linkageObject under the select's name. The data comes from a configured JSON constant
 * named by source, or else from a JSONArray request attribute "@" + source. When root is set, the
 * flat rows are first built into a tree by parent id. series then narrows the data to one depth
 * level, and art afterwards narrows it to a level below that and strips the children of the
 * result. A value of -1 for series or art skips that step.
 */
package tech.ixnolio.web.tag;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import tech.ixnolio.mcore.Conf;
import tech.ixnolio.qson.JSON;
import tech.ixnolio.qson.JSONArray;
import tech.ixnolio.qson.JSONObject;
import tech.ixnolio.util.TL;

/**
 * 多级下拉
 */
public class MSelectTagHandler extends SimpleTagSupport {

    private String name;

    private String source;

    /**
     * Field names used in each row: dval holds the id, rkey the display name and rval the parent
     * id, with defaults id, name and pid.
     */
    private String dval="id";

    private String rkey="name";

    private String rval="pid";

    private String extra="";

    /**
     * -1 means no level is selected, and 0 keeps the current top level.
     */
    private Integer series=-1;

    /**
     * The parent id whose children become the tree's top level; when it is empty the data is used
     * as given.
     */
    private String root;

    private Integer art=-1;

    @Override
    public void doTag() throws JspException {
        JspWriter out=getJspContext().getOut();
        try {
            String constJson = Conf.getConstStr(source);
            JSONArray data;
            if (constJson == null) {
                data = (JSONArray) getJspContext().getAttribute("@" + source, PageContext.REQUEST_SCOPE);
            } else {
                data = JSON.parseArray(constJson);
            }
            // Every row is checked before any output is written, so a single incomplete row
            // anywhere suppresses the whole tag.
            if(!TL.isEmpty(root)){
                int j=data.size();
                for(int i=0;i<j;i++){
                    JSONObject tmp=data.getJSONObject(i);
                    // an entry missing id, name or parent id cannot be placed in the tree: render nothing
                    if(TL.isEmpty(tmp.getString(dval),tmp.getString(rkey),tmp.getString(rval))){
                        return;
                    }
                }
                data=treeList(data,root);
            }

            // series runs before art, so art counts levels below the series result. For example,
            // series=1 and art=1 yield the grandchildren of the top level, each with its children
            // emptied.
            if(series!=-1){
                data=getSeriesData(data,series);
            }

            if(art!=-1){
                data=getArtData(data,art);
            }

            out.append("<select id=\"")
                    .append(name)
                    .append("\" name=\"")
                    .append(name)
                    .append("\" data-type=\"linkage\" ")
                    .append(extra)
                    .append("></select>")
                    .append("<script>")
                    .append("linkageObject['")
                    .append(name)
                    .append("']=")
                    .append(data.toJSONString().replace("<", "\\u003c"));
            out.println("</script>");

        }catch (IOException ex) {
            throw new JspException("Error in SelectTagHandler tag", ex);
        }
    }

    /**
     * Builds the tree by scanning the whole list once for each emitted node, keeping only id, name
     * and children and dropping all other row fields. Example with the defaults and parentId "0":
     * rows {id 1,pid 0}, {id 2,pid 1} and {id 3,pid 0} give [{id 1,children [{id 2,children
     * []}]},{id 3,children []}]. Parent ids are compared as strings, so "0" and "00" differ.
     */
    private JSONArray treeList(JSONArray dataList, String parentId) {
        JSONArray childMenu = new JSONArray();
        for (Object object : dataList) {
            JSONObject jsonObject = (JSONObject) object;
            String id = jsonObject.getString(this.dval);
            String pid = jsonObject.getString(this.rval);
            if (Objects.equals(parentId, pid)) {
                childMenu.add(new JSONObject()
                        .fluentPut(this.dval, id)
                        .fluentPut(this.rkey, jsonObject.getString(this.rkey))
                        .fluentPut("children", treeList(dataList, id))
                );
            }
        }
        return childMenu;
    }

    private JSONArray getSeriesData(JSONArray array,int series){
        return JSONHandle(array,series,1,false);
    }

    public JSONArray getArtData(JSONArray array,int art){
        return JSONHandle(array,art,1,true);
    }

    /**
     * Descends one level per call by merging, in order, the children arrays of all nodes in array.
     * n counts the levels taken so far and the descent stops when it reaches art. A node without
     * children is skipped, and if a level comes back empty the descent stops early and returns an
     * empty array. For art=2 on a three-level tree, call 1 gathers level 1, and call 2 gathers
     * level 2 and returns it. When type is true, the result's children are stripped through
     * getJSON.
     */
    private JSONArray JSONHandle(JSONArray array,int art,int n,boolean type){
        JSONArray merged=new JSONArray();
        int y=array.size();
        for(int x=0;x<y;x++) {
            JSONArray children = array.getJSONObject(x).getJSONArray("children");
            if (children != null || art == 0) {
                // A level of 0 returns the given array. When type is set, the children are cut off.
                if (art == 0) {
                    if (type)
                        return this.getJSON(array);
                    return array;
                }
                int j = children.size();
                for (int i = 0; i < j; i++) {
                    merged.fluentAdd(children.getJSONObject(i));
                }
            }
        }
        if (art == n || merged.isEmpty()) {
            if (type)
                return getJSON(merged);
            return merged;
        }

        return JSONHandle(merged,art,n+1,type);
    }

    /**
     * Sets children to an empty array on each object of src and collects the objects, so the
     * returned level carries no deeper data.
     */
    private JSONArray getJSON(JSONArray src){
        JSONArray tmp=new JSONArray();
        int y=src.size();
        for(int x=0;x<y;x++){
            tmp.fluentAdd(src.getJSONObject(x).fluentPut("children",new JSONArray()));
        }
        return tmp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSeries(Integer series) {
        this.series = series;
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

    /**
     * Writes series, the same field that setSeries sets.
     */
    public void setStar(int star) {
        this.series = star;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setArt(Integer art) {
        this.art = art;
    }
}

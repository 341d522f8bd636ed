/*
 * Renders the example page and the test's tags page and checks the exact HTML the tags write:
 * buttons and links only for a permitted code, selects with the chosen row marked and text
 * escaped, and linkage selects with their trees as JSON.
 */
package tech.ixnolio.web.tag;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import tech.ixnolio.web.WebApp;

/**
 * The example page, and the test's page of the same tags on other data.
 */
public class TagsTest {

    @ClassRule
    public static final WebApp app = new WebApp();

    /**
     * The server is shared by the class, so each test gets a new session without codes; otherwise
     * a code signed in by one test would show elements in another.
     */
    @Before
    public void newSession() {
        app.newSession();
    }

    private static String example() throws Exception {
        return app.get("/app/page/demo/index?sex=f").body();
    }

    private static String tags() throws Exception {
        return app.get("/app/page/t/tags").body();
    }

    @Test
    public void btnWritesALayuiButtonOnlyForAPermittedCode() throws Exception {
        // demo.del alone shows no button, so the button depends on demo.add and not on being
        // signed in.
        app.signIn("demo.del");
        assertThat(example(), not(containsString("<button")));
        app.signIn("demo.add");
        assertThat(example(), containsString("<button id=\"add\" class=\"layui-btn\" lay-filter=\"add\" lay-submit=\"\" type=\"button\">添加</button>"));
    }

    @Test
    public void autoWritesItsElementOnlyForAPermittedCode() throws Exception {
        // With no codes in the new session the delete link is absent.
        assertThat(example(), not(containsString("删除")));
        app.signIn("demo.del");
        assertThat(example(), containsString("<a id=\"del\" href=\"#\" class=\"layui-btn layui-btn-danger\" lay-event=\"del\" >删除</a>"));
    }

    @Test
    public void selectMarksTheDvalRowEscapedAndWritesTheBodyAfter() throws Exception {
        // F is marked selected, and the option with an empty value comes last, after the data
        // rows.
        assertThat(example(), containsString("<select id=\"sex\" name=\"sex\" ><option value=\"M\">男</option>"
                + "<option value=\"F\" selected>女</option><option value=\"U\">未知</option><option value=\"\">请选择</option></select>"));
        // The row label <b>"&' is written as &lt;b&gt;&quot;&amp;&#39;, each special character
        // escaped.
        assertThat(tags(), containsString("<select id=\"rows\" name=\"rows\" ><option value=\"x\" selected>&lt;b&gt;&quot;&amp;&#39;</option>"
                + "<option value=\"y\">y</option></select>"));
    }

    @Test
    public void mselectWritesTheTreeUnderRoot() throws Exception {
        // Each node nests its children, leaves carry an empty children list, and ids are written
        // as strings.
        assertThat(example(), containsString("<select id=\"area\" name=\"area\" data-type=\"linkage\" ></select><script>linkageObject['area']="
                + "[{\"id\":\"1\",\"name\":\"广东\",\"children\":[{\"id\":\"2\",\"name\":\"广州\",\"children\":[{\"id\":\"3\",\"name\":\"天河\",\"children\":[]}]},"
                + "{\"id\":\"4\",\"name\":\"深圳\",\"children\":[]}]},{\"id\":\"5\",\"name\":\"浙江\",\"children\":[{\"id\":\"6\",\"name\":\"杭州\",\"children\":[]}]}]</script>"));
    }

    @Test
    public void mselectLevels() throws Exception {
        String tags = tags();
        // series1 starts one level below the roots, so the provinces drop out and the cities keep
        // their districts.
        assertThat(tags, containsString("linkageObject['series1']=[{\"id\":\"2\",\"name\":\"广州\",\"children\":[{\"id\":\"3\",\"name\":\"天河\",\"children\":[]}]},"
                + "{\"id\":\"4\",\"name\":\"深圳\",\"children\":[]},{\"id\":\"6\",\"name\":\"杭州\",\"children\":[]}]</script>"));
        // art1 lists the same cities but empties their children, keeping that one level only.
        assertThat(tags, containsString("linkageObject['art1']=[{\"id\":\"2\",\"name\":\"广州\",\"children\":[]},"
                + "{\"id\":\"4\",\"name\":\"深圳\",\"children\":[]},{\"id\":\"6\",\"name\":\"杭州\",\"children\":[]}]</script>"));
        // art0 keeps only the roots, with their children emptied.
        assertThat(tags, containsString("linkageObject['art0']=[{\"id\":\"1\",\"name\":\"广东\",\"children\":[]},{\"id\":\"5\",\"name\":\"浙江\",\"children\":[]}]</script>"));
        // deep and none still write the script, with an empty array.
        assertThat(tags, containsString("linkageObject['deep']=[]</script>"));
        assertThat(tags, containsString("linkageObject['none']=[]</script>"));
        // flat keeps numeric ids and the pid field of each row, with children added.
        assertThat(tags, containsString("linkageObject['flat']=[{\"id\":1,\"name\":\"广东\",\"pid\":0,\"children\":[]},{\"id\":2,"));
    }

    @Test
    public void mselectWritesNothingWhenARowUnderRootMissesAField() throws Exception {
        // A row missing a field leaves out the whole script for rows rather than part of it.
        assertThat(tags(), not(containsString("linkageObject['rows']")));
    }
}

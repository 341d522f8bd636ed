<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="ix" uri="/WEB-INF/ix.tld" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>示例</title>
    <script>var linkageObject = {};</script>
</head>
<body>
<form action="${BASE}/page/demo/index" method="post">
    <ix:select name="sex" source="sex" dval="${param.sex}" rkey="id" rval="val"><option value="">请选择</option></ix:select>
    <ix:mselect name="area" source="area" root="0"/>
    <ix:btn code="demo.add" id="add" filter="add" submit="">添加</ix:btn>
    <ix:auto code="demo.del" tagName="a" id="del" classEx="layui-btn-danger" attrEx="href=\"#\"" event="del">删除</ix:auto>
</form>
</body>
</html>

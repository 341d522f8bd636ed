<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="ix" uri="/WEB-INF/ix.tld" %>
<% request.setAttribute("@rows", tech.ixnolio.qson.JSON.parseArray("[{\"k\":\"x\",\"v\":\"<b>\\\"&'\",\"pid\":0},{\"k\":\"y\",\"v\":\"y\"}]")); %>
<ix:select name="rows" source="rows" dval="X" rkey="k" rval="v"/>
<ix:mselect name="rows" source="rows" dval="k" rkey="v" root="0"/>
<ix:mselect name="series1" source="area" root="0" series="1"/>
<ix:mselect name="art1" source="area" root="0" art="1"/>
<ix:mselect name="art0" source="area" root="0" art="0"/>
<ix:mselect name="deep" source="area" root="0" star="5"/>
<ix:mselect name="none" source="area" root="99" art="0"/>
<ix:mselect name="flat" source="area" art="0"/>

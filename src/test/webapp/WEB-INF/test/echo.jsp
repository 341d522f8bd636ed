<%@ page contentType="text/plain;charset=UTF-8" %>${pageContext.request.method} ok

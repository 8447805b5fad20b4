// Stand-in for the host plug-in's contract: an action run for one SAP Content Server request.
package com.valdador.plugin.sapcontentserver.action;

import com.valdador.plugin.sapcontentserver.util.enumeration.ServletMethod;

import javax.servlet.http.*;

public interface ActionExecutor {
    void execute(HttpServletRequest request, HttpServletResponse response, ServletMethod servletMethod);
}

// Stand-in for the host plug-in's contract: the HTTP method of a request.
package com.valdador.plugin.sapcontentserver.util.enumeration;

public enum ServletMethod {
    GET
}

// Stand-in for the host: loads the archive file (first argument), serves HTTP on localhost at the
// port (second argument) and hands every request to the delete action.
package com.valdador.pwfl;

import com.valdador.plugin.sapcontentserver.util.enumeration.ServletMethod;
import com.valdador.pwfl.archive.Archive;

import java.net.InetSocketAddress;
import java.nio.file.Path;

import javax.servlet.http.*;

import org.eclipse.jetty.server.*;
import org.eclipse.jetty.server.handler.AbstractHandler;

import pl.valdador.sap.contentserver.actions.CustomDeleteExecutor;

public class Host {
    public static void main(String[] args) throws Exception {
        Archive.current = Archive.load(Path.of(args[0]));
        Server server = new Server(new InetSocketAddress("localhost", Integer.parseInt(args[1])));
        server.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) {
                new CustomDeleteExecutor().execute(request, response, ServletMethod.valueOf(request.getMethod()));
                base.setHandled(true);
            }
        });
        server.start();
        server.join();
    }
}

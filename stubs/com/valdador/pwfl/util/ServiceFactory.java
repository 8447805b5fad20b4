// Stand-in for the host's archive API: its services, all served by the in-memory archive.
package com.valdador.pwfl.util;

import com.valdador.pwfl.archive.Archive;

public class ServiceFactory {
    public static Archive getDocumentClassService() {
        return Archive.current;
    }

    public static Archive getFileService() {
        return Archive.current;
    }

    public static Archive getDocumentService() {
        return Archive.current;
    }

    public static Archive getDocumentClassActionService() {
        return Archive.current;
    }
}

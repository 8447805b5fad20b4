// Stand-in for the host's archive API: its finders, all served by the in-memory archive.
package com.valdador.pwfl.util;

import com.valdador.pwfl.archive.Archive;

public class FinderFactory {
    public static Archive getDocumentClassIndexFinder() {
        return Archive.current;
    }

    public static Archive getFileFinder() {
        return Archive.current;
    }
}

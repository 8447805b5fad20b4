// Stand-in for the host's archive API: the document of a file.
package com.valdador.pwfl.archive;

public record WfDocument(Long fileId) {
}

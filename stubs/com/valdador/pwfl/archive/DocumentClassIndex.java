// Stand-in for the host's archive API: an index of a document class.
package com.valdador.pwfl.archive;

public record DocumentClassIndex(Long getId, String getName, Long documentClassId) {
}

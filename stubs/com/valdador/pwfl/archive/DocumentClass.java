// Stand-in for the host's archive API: a document class.
package com.valdador.pwfl.archive;

public record DocumentClass(Long getId) {
}

// Stand-in for the host's archive API: the document events that archive actions run on.
package com.plusmpm.util.documents;

public enum DocumentEventTypes {
    NEW_DOCUMENT_IN_ARCHIVE
}

// Stand-in for the host's archive API: a file, its document class and its index values by index id.
package com.valdador.pwfl.archive;

import java.util.Map;

public record WfFile(Long getId, Long documentClassId, Map<Long, Object> indexes) {
}

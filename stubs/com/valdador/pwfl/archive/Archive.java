// Stand-in for the host's archive: one in-memory archive that serves all its finders and services.
package com.valdador.pwfl.archive;

import com.plusmpm.util.documents.DocumentEventTypes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Archive {
    private static final Logger log = LoggerFactory.getLogger(Archive.class);

    /** The archive that the finder and service factories hand out. */
    public static Archive current;

    private final Map<String, DocumentClass> documentClasses = new HashMap<>();
    private final Map<String, DocumentClassIndex> indexes = new LinkedHashMap<>();
    private final Map<Long, WfFile> files = new LinkedHashMap<>();

    /** One file a line: class name;file id;index name=value;... */
    public static Archive load(Path path) throws IOException {
        Archive archive = new Archive();
        for (String line : Files.readAllLines(path)) {
            String[] fields = line.split(";");
            DocumentClass dc = archive.documentClasses.computeIfAbsent(fields[0],
                    name -> new DocumentClass(archive.documentClasses.size() + 1L));
            WfFile file = new WfFile(Long.valueOf(fields[1]), dc.getId(), new HashMap<>());
            for (int i = 2; i < fields.length; i++) {
                String[] index = fields[i].split("=", 2);
                file.indexes().put(archive.indexId(dc.getId(), index[0]), index[1]);
            }
            archive.files.put(file.getId(), file);
        }
        return archive;
    }

    private Long indexId(Long dcId, String name) {
        return indexes.computeIfAbsent(dcId + ";" + name,
                key -> new DocumentClassIndex(indexes.size() + 1L, name, dcId)).getId();
    }

    public DocumentClass getDocumentClass(String name) {
        return documentClasses.get(name);
    }

    public List<DocumentClassIndex> findByDocumentClass(Long dcId) {
        return indexes.values().stream().filter(index -> index.documentClassId().equals(dcId)).toList();
    }

    public List<WfFile> findByIndexes(Map<Long, Object> values, Long dcId) {
        return files.values().stream().filter(file -> file.documentClassId().equals(dcId)
                && file.indexes().entrySet().containsAll(values.entrySet())).toList();
    }

    public void changeFileIndexes(Long fileId, Map<Long, Object> values) {
        Map<Long, Object> fileIndexes = files.get(fileId).indexes();
        fileIndexes.putAll(values);
        log.info("Indeksy pliku " + fileId + " po zmianie: " + fileIndexes);
    }

    public WfDocument getDocument(Long fileId) {
        return new WfDocument(fileId);
    }

    /** No archive actions are configured here: running them logs the event. */
    public void executeArchiveActions(WfDocument document, DocumentEventTypes event) {
        log.info("Akcje archiwum dla zdarzenia " + event + " uruchomione na " + document);
    }
}

/*
 * Handles a delete request by marking matching archive files as deleted rather than removing them.
 * The request's contRep is turned into a document class name through a system property lookup.
 * Files whose docId index equals the request's docId are then found, and each has its Status index
 * set to the deleted value. Archive actions for the new-document event run on each file after
 * that. The response is 404 when the class is missing, docId is blank or no file matches, and 200
 * otherwise.
 */
package pl.valdador.sap.contentserver.actions;

import com.plusmpm.util.documents.DocumentEventTypes;
import com.valdador.plugin.sapcontentserver.action.ActionExecutor;
import com.valdador.plugin.sapcontentserver.util.enumeration.ServletMethod;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomDeleteExecutor implements ActionExecutor {
    
    public static Logger log = LoggerFactory.getLogger(CustomDeleteExecutor.class);

    private final String DOC_ID_INDEX_NAME = "docId";
    private final String STATUS_INDEX_NAME = "Status";

    /**
     * Value written into the Status index in place of a physical delete.
     */
    private final String STATUS_INDEX_DELETED_VALUE = "Usunięty";

    @Override
    public void execute(HttpServletRequest request, HttpServletResponse response, ServletMethod servletMethod) {
        String contRep = request.getParameter("contRep");
        String docId = request.getParameter("docId");
        
        log.info("Translacja repozytorium " + contRep + " z SAP na repozytorium systemu PlusWorkflow");    
        // The resulting name must match an existing document class, or the request ends in 404
        // below.
        String repositoryName = SystemProperties.getString("PLUSWORKFLOW_REPOSITORY", contRep);
        log.info("Repozytorium po translacji: " + repositoryName);            

        DocumentClass contRepDc = ServiceFactory.getDocumentClassService().getDocumentClass(repositoryName);
        if (contRepDc == null || StringUtils.isBlank(docId)) {
            // The repository does not exist or no document id was given
            response.setStatus(HttpServletResponse.SC_NOT_FOUND); // 404 The requested resource could not be found but may be available again in the future.
        } else {
            log.info("W Content Server istnieje repozytorium " + contRep);
            List<DocumentClassIndex> contRepDcIndexes = getDocumentClassIndexes(contRepDc);
            // The map is built once and the same instance is applied to every matched file.
            Map<Long, Object> documentIndexes = buildDocumentIndexes(contRepDcIndexes);

            //  Empty files list - file does not exists
            List<WfFile> actualFiles = getFiles(contRepDc, contRepDcIndexes, DOC_ID_INDEX_NAME, docId);
            // Files list not empty - file exists (change status to deleted)
            if (CollectionUtils.isNotEmpty(actualFiles)) {
                syncIndexes(documentIndexes, actualFiles);
                log.info("Zmieniono status na usuniety dla dokumentu o identyfikatorze " + docId);
                response.setStatus(HttpServletResponse.SC_OK); // Everything went OK
            } else {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND); // 404 The requested resource could not be found but may be available again in the future.
            }
        }
        // Set after the status on all three outcome paths.
        response.setHeader("Server", "SAP Content Server");        
    }

    private Map<Long, Object> buildDocumentIndexes(List<DocumentClassIndex> dcIndexes) {
        Map<Long, Object> indexes = new HashMap<>();
        // The key is the Status index id matched ignoring case, or -1 when the class has no such
        // index.
        indexes.put(getIndexIdByName(dcIndexes, STATUS_INDEX_NAME), STATUS_INDEX_DELETED_VALUE);
        return indexes;
    }

    private List<DocumentClassIndex> getDocumentClassIndexes(DocumentClass dc) {
        return FinderFactory.getDocumentClassIndexFinder().findByDocumentClass(dc.getId());
    }

    /**
     * Searches a single index of the class for an exact value; if the class has no docId index,
     * the key is -1.
     */
    private List<WfFile> getFiles(DocumentClass dc, List<DocumentClassIndex> dcIndexes, String indexName, String indexValue) {
        Long indexId = getIndexIdByName(dcIndexes, indexName);
        Map<Long, Object> indexesToSearch = new HashMap<>();
        indexesToSearch.put(indexId, indexValue);
        return FinderFactory.getFileFinder().findByIndexes(indexesToSearch, dc.getId());
    }

    /**
     * Returns the first index whose name equals the given name ignoring case, so "DOCID" matches
     * "docId". A null or empty list, or no match, yields -1L.
     */
    private Long getIndexIdByName(List<DocumentClassIndex> indexes, String name) {
        if (CollectionUtils.isNotEmpty(indexes)) {
            for (DocumentClassIndex index : indexes) {
                if (StringUtils.equalsIgnoreCase(index.getName(), name)) {
                    return index.getId();
                }
            }
        }
        return -1L;
    }

    private void syncIndexes(Map<Long, Object> documentIndexes, List<WfFile> actualFiles) {
        for (WfFile actualFile : actualFiles) {
            syncIndexes(actualFile, documentIndexes);
        }
    }

    /**
     * The document is fetched only after its indexes change, so the archive actions receive it
     * with the deleted status already set.
     */
    private void syncIndexes(WfFile actualFile, Map<Long, Object> documentIndexes) {
        Long actualFileId = actualFile.getId();
        ServiceFactory.getFileService().changeFileIndexes(actualFileId, documentIndexes);
        WfDocument document = ServiceFactory.getDocumentService().getDocument(actualFileId);
        ServiceFactory.getDocumentClassActionService().executeArchiveActions(document, DocumentEventTypes.NEW_DOCUMENT_IN_ARCHIVE);
    }
    
}

/*
 * Runs the delete action against an in-memory archive loaded from archive.txt and spied, then
 * checks the response status, which files had their status index changed and which got archive
 * actions; one test routes the request through a repository mapping property.
 */
package pl.valdador.sap.contentserver.actions;

import static com.plusmpm.util.documents.DocumentEventTypes.NEW_DOCUMENT_IN_ARCHIVE;
import static org.mockito.Mockito.*;

import com.valdador.plugin.sapcontentserver.util.enumeration.ServletMethod;
import com.valdador.pwfl.archive.Archive;
import com.valdador.pwfl.archive.WfDocument;

import java.nio.file.Path;
import java.util.Map;

import javax.servlet.http.*;

import org.junit.*;

/** Index ids follow archive.txt: Archiwum's Status is 2, Faktury's STATUS is 4. */
public class CustomDeleteExecutorTest {
    private Archive archive;

    @Before
    public void loadArchive() throws Exception {
        // A spy keeps the loaded archive's real behaviour while letting the tests verify its
        // calls.
        archive = spy(Archive.load(Path.of("src/test/resources/archive.txt")));
        // The finder and service factories hand out this static field, so the action under test
        // reaches the spy.
        Archive.current = archive;
    }

    @After
    public void clearRepositoryMapping() {
        // System properties are JVM-wide, so a mapping left by one test would redirect later
        // deletes.
        System.clearProperty("PLUSWORKFLOW_REPOSITORY");
    }

    @Test
    public void marksEveryFileOfTheClassWithTheDocIdDeleted() {
        verify(delete("Archiwum", "D1")).setStatus(200);
        verify(archive).changeFileIndexes(1L, Map.of(2L, "Usunięty"));
        verify(archive).changeFileIndexes(2L, Map.of(2L, "Usunięty"));
        // With any() matchers this caps the total at two, so no other file was changed.
        verify(archive, times(2)).changeFileIndexes(any(), any());
        verify(archive).executeArchiveActions(new WfDocument(1L), NEW_DOCUMENT_IN_ARCHIVE);
        verify(archive).executeArchiveActions(new WfDocument(2L), NEW_DOCUMENT_IN_ARCHIVE);
        verify(archive, times(2)).executeArchiveActions(any(), any());
    }

    @Test
    public void answersNotFoundForAnUnknownClassABlankDocIdOrNoFile() {
        verify(delete("Brak", "D1")).setStatus(404);
        verify(delete("Archiwum", "")).setStatus(404);
        verify(delete("Archiwum", "D9")).setStatus(404);
        // Checked after all three requests, so none of the rejected deletes touched any file.
        verify(archive, never()).changeFileIndexes(any(), any());
    }

    @Test
    public void mapsTheRepositoryAndMatchesIndexNamesRegardlessOfCase() {
        System.setProperty("PLUSWORKFLOW_REPOSITORY", "Faktury");
        verify(delete("Archiwum", "D1")).setStatus(200);
        verify(archive).changeFileIndexes(4L, Map.of(4L, "Usunięty"));
        // Without times() this means exactly once, so only file 4 was changed and the Archiwum
        // files were not.
        verify(archive).changeFileIndexes(any(), any());
    }

    private HttpServletResponse delete(String contRep, String docId) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameter("contRep")).thenReturn(contRep);
        when(request.getParameter("docId")).thenReturn(docId);
        HttpServletResponse response = mock(HttpServletResponse.class);
        new CustomDeleteExecutor().execute(request, response, ServletMethod.GET);
        // Every call, including the ones that answer 404, must set this header.
        verify(response).setHeader("Server", "SAP Content Server");
        return response;
    }
}

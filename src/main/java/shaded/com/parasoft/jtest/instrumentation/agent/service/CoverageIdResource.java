/*
 * Serves one session's coverage data by id: GET streams that session's data file as a downloadable
 * attachment, and DELETE removes the file. The id comes from the {id} route variable, and both
 * methods hand the work to the shared core. A delete that skips the session becomes an error
 * status: not found when the core reports that no file matched the id, and bad request for any
 * other skip.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import java.io.File;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.AgentExceptionWrapper;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.DeleteExceptionWrapper;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.DeletedResponse;
import shaded.org.restlet.data.Disposition;
import shaded.org.restlet.data.MediaType;
import shaded.org.restlet.data.Status;
import shaded.org.restlet.ext.json.JsonRepresentation;
import shaded.org.restlet.representation.FileRepresentation;
import shaded.org.restlet.representation.Representation;
import shaded.org.restlet.resource.Delete;
import shaded.org.restlet.resource.Get;

/**
 * Returns coverage data for given session id.
 * 
 */
public class CoverageIdResource extends AbstractServiceResource {

    public static final String URL = "/coverage";

    public static final String ID_PARAM = "id";

    @Get(value = "application/octet-stream")
    public Representation coverageId() throws AgentExceptionWrapper {
        // retrieve id from restlet attributes
        String id = (String) getRequest().getAttributes().get(ID_PARAM);

        // Throws when no session file matches the id; on a match the core first flushes the
        // tracer's coverage and then hands back the file.
        File f = _core.getCoverage(id);

        FileRepresentation response = new FileRepresentation(f, MediaType.APPLICATION_OCTET_STREAM);

        Disposition disp = new Disposition();
        // The filename and size in the attachment disposition let clients save the download under
        // the session's own name.
        disp.setFilename(f.getName());
        disp.setSize(f.length());
        disp.setType(Disposition.TYPE_ATTACHMENT);

        response.setDisposition(disp);
        return response;
    }

    @Override
    @Delete
    public JsonRepresentation delete() {
        // retrieve id from restlet attributes
        String id = (String) getRequest().getAttributes().get(ID_PARAM);
        DeletedResponse response = _core.removeCoverageFile(id);
        List<DeletedResponse.Skipped> skipped = response.getSkipped();
        if (skipped.size() == 0) {
            return response;
        } else {
            // Only the first skip decides the status, and there is exactly one entry for a
            // single-id delete; code 350 is what the core reports when no file matched the id.
            int iMessageCode = skipped.get(0).getMessageCode();
            if (iMessageCode == 350) {
                throw new DeleteExceptionWrapper(Status.CLIENT_ERROR_NOT_FOUND, response);
            } else {
                throw new DeleteExceptionWrapper(Status.CLIENT_ERROR_BAD_REQUEST, response);
            }
        }
    }
}

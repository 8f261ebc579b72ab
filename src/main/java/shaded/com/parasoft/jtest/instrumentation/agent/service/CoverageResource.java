/*
 * GET returns a JSON array of every stored session id; DELETE asks the core to remove all session
 * files and returns its report of deleted and skipped sessions.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import shaded.org.restlet.ext.json.JsonRepresentation;
import shaded.org.restlet.resource.Delete;
import shaded.org.restlet.resource.Get;

/**
 * Returns coverage data for each session.
 * 
 */
public class CoverageResource extends AbstractServiceResource {

    public static final String URL = "/coverage";

    @Get("application/json")
    public JsonRepresentation coverage() {
        return new JsonRepresentation(_core.getCoverageList());
    }

    @Override
    @Delete
    public JsonRepresentation delete() {
        return _core.removeAllCoverageFiles();
    }
}

/*
 * Returns, on GET /status, the core's current session, test and test case ids as its JSON status
 * response.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import shaded.org.restlet.ext.json.JsonRepresentation;
import shaded.org.restlet.resource.Get;

public class StatusResource extends AbstractServiceResource {

    public static final String URL = "/status";

    @Get
    public JsonRepresentation status() {
        return _core.getStatus();
    }
}

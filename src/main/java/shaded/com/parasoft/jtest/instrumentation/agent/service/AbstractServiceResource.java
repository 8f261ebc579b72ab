/*
 * Base REST resource that fetches the shared ServiceCore at construction, which throws unless init
 * has already run.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import shaded.org.restlet.resource.ServerResource;

class AbstractServiceResource extends ServerResource {

    protected ServiceCore _core;

    public AbstractServiceResource() {
        super();
        _core = ServiceCore.instance();
    }
}

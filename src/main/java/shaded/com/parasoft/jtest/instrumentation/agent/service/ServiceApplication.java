/*
 * Restlet application that maps the agent's URL paths to their resources and installs a custom
 * status service for error replies. Routes use exact template matching and ignore query strings,
 * so /coverage and /coverage/{id} reach different classes, as do /test/{command} and
 * /test/{command}/{id}.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import java.util.Map;

import shaded.org.restlet.Application;
import shaded.org.restlet.Restlet;
import shaded.org.restlet.routing.Router;
import shaded.org.restlet.routing.Template;
import shaded.org.restlet.routing.TemplateRoute;
import shaded.org.restlet.routing.Variable;

public class ServiceApplication extends Application {
    
    public ServiceApplication() {
        super();
        setStatusService(new ApplicationStatusService());
    }

    @Override
    public Restlet createInboundRoot() {
        Router router = new Router(getContext());
        attach(router, TestResource.URL, TestResource.ID_PARAM, TestResource.class);
        attach(router, TestResource.URL, TestResource.class);
        attach(router, CoverageResource.URL, CoverageResource.class);
        attach(router, CoverageResource.URL, CoverageIdResource.ID_PARAM, CoverageIdResource.class);
        
        attach(router, SessionResource.URL, SessionResource.class);
        attach(router, StatusResource.URL, StatusResource.class);
        return router;
    }

    private static void attach(Router router, String url, String paramKey,
                               @SuppressWarnings("rawtypes") Class clazz) {
        // The variable is typed TYPE_WORD, so it binds one segment of letters, digits and
        // underscores; a generated session id, which is the prefix, timestamp and counter joined
        // by underscores, binds whole.
        TemplateRoute route = router.attach(url + "/{" + paramKey + "}", clazz, Template.MODE_EQUALS);
        // With query matching off, a GET such as /test/start?id=T1 still reaches the plain
        // /test/{command} route, where TestResource reads the query value.
        route.setMatchingQuery(false);
        Map<String, Variable> variables = route.getTemplate().getVariables();
        variables.put(paramKey, new Variable(Variable.TYPE_WORD));
    }

    private static void attach(Router router, String url,
                               @SuppressWarnings("rawtypes") Class clazz) {
        TemplateRoute route = router.attach(url, clazz, Template.MODE_EQUALS);
        route.setMatchingQuery(false);
    }
}

/*
 * Stand-in for the maker's platform service context, which no registry serves. The variable
 * resolvers only receive it; no member is called.
 */
package shaded.com.parasoft.xtest.services.api;

public interface IParasoftServiceContext {
}

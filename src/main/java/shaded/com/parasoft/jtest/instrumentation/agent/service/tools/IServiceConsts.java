/*
 * Names of the command parameter, its start and stop values, and the id key.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

public interface IServiceConsts {

    public final static String COMMAND_PARAM = "command";
    public final static String COMMAND_START = "start";
    public final static String COMMAND_STOP = "stop";
    public final static String ID = "id";

}

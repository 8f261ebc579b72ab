/*
 * Turns class bytes plus a class id into processed bytes, between init and finish calls.
 */
package shaded.com.parasoft.jtest.instrumentation.core.api;

public interface IInstrumentator {
    public boolean init();

    public byte[] processClass(byte[] clazz, int classId);

    public void finish();

    public InstrumentationConfiguration getConfiguration();
}

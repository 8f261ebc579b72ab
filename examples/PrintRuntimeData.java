/*
 * Reads one runtime data file named by the first argument and prints each event on its own line.
 * Covered lines are printed with their class id, test begin markers with their test id, and any
 * other event by its simple class name. init must succeed before readData is called, and finish
 * runs in finally once the events are read.
 */
import java.io.File;

import com.ellelia.jtest.instrumentation.data.runtime.api.ICoveredLine;
import com.ellelia.jtest.instrumentation.data.runtime.api.IReader;
import com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent;
import com.ellelia.jtest.instrumentation.data.runtime.api.ITestBeginMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.RuntimeDataFactory;

/**
 * Prints the events of a session file, such as one downloaded from GET /coverage/{id}:
 * java -cp agent.jar PrintRuntimeData.java runtime_coverage_20261217_1200_0.data
 */
public class PrintRuntimeData {
    public static void main(String[] args) {
        IReader reader = RuntimeDataFactory.createReader(new File(args[0]));
        if (!reader.init()) {
            System.err.println("Cannot read " + args[0]);
            System.exit(1);
        }
        try {
            // readData returns null after the last event, at the end marker, so the loop needs no
            // separate end test.
            for (IRuntimeEvent event = reader.readData(); event != null; event = reader.readData()) {
                if (event instanceof ICoveredLine) {
                    ICoveredLine line = (ICoveredLine) event;
                    System.out.println("line " + line.getLine() + " of class " + line.getClassId());
                } else if (event instanceof ITestBeginMarker) {
                    System.out.println("test " + ((ITestBeginMarker) event).getTestId());
                } else {
                    System.out.println(event.getClass().getSimpleName());
                }
            }
        } finally {
            reader.finish();
        }
    }
}

/*
 * Line-coverage instrumentation of one class file, done in two reads of the bytes. First a
 * LineCounter finds the highest line number. Then a ClassInstrumentator rewrites the class through
 * a ModifiedClassWriter, whose common-superclass lookup uses the finder chosen by the factory.
 * Each worker is built by a factory, runs work() once and is then asked for getOutput().
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import java.net.URI;
import java.text.MessageFormat;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.core.api.ICollectedInfo;
import shaded.com.parasoft.jtest.instrumentation.core.processors.common.ModifiedClassWriter;
import shaded.com.parasoft.jtest.instrumentation.core.util.ClassWriterUtils;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.ClassWriter;

final class SingleClassWorker {

    private final byte[]                            _abClazz;

    private byte[]                                  _output          = null;

    private final ICollectedInfo                    _info;

    private final int                               _classNumber;
    private final ModifiedClassWriter.CommonSuperClassFinder _classFinder;

    private SingleClassWorker(byte[] abClazz, int classNumber, ICollectedInfo info,
            ModifiedClassWriter.CommonSuperClassFinder classFinder) {
        _abClazz = abClazz;
        _classNumber = classNumber;
        _info = info;
        _classFinder = classFinder;
    }

    /**
     * The finder resolves types from a class loader built over the URIs, with no parent loader.
     */
    static SingleClassWorker createWorkerFor(byte[] abClazz, int classNumber, ICollectedInfo info, List<URI> uris) {
        final ModifiedClassWriter.CommonSuperClassFinder classFinder = ModifiedClassWriter.CommonSuperClassFinder.withUris(uris);
        return new SingleClassWorker(abClazz, classNumber, info, classFinder);
    }

    /**
     * The finder resolves no types, so every common superclass is java/lang/Object.
     */
    static SingleClassWorker createWorkerFor(byte[] abClazz, int classNumber, ICollectedInfo info) {
        final ModifiedClassWriter.CommonSuperClassFinder classFinder = ModifiedClassWriter.CommonSuperClassFinder.withoutURLs();
        return new SingleClassWorker(abClazz, classNumber, info, classFinder);
    }

    byte[] getOutput() {
        // On every early return from work(), _output stays null and the original bytes come back
        // unchanged.
        return _output == null ? _abClazz : _output;
    }

    void work() {

        // A class that already has the coverage-array method is not instrumented a second time.
        if (LineInstrumentationDetector.isInstrumented(_abClazz)) {
            RuntimeLogger.debug(MessageFormat.format("Class {0} was already instrumented, nothing to do", _classNumber)); //$NON-NLS-1$
            return;
        }
        ClassReader reader = new ClassReader(_abClazz);

        final String sClassName = reader.getClassName();
        // Classes whose internal name contains this proxy marker are left as they are.
        final boolean bClassNameToSkip = sClassName.contains("$$EnhancerByMockitoWithCGLIB$$"); //$NON-NLS-1$
        if(bClassNameToSkip) {
            return;
        }

        ClassWriter writer;
        // Frames are recomputed only when the class version calls for it, and the writer then uses
        // the finder. Otherwise only max stack and locals are computed.
        final boolean computeFrames = ClassWriterUtils.shouldComputeFrames(_info.getClassVersion());
        if (computeFrames) {
            writer = ModifiedClassWriter.newWriter(reader, ClassWriter.COMPUTE_FRAMES, _classFinder);
        } else {
            writer = ModifiedClassWriter.newWriter(reader, ClassWriter.COMPUTE_MAXS, _classFinder);
        }

        LineCounter lineCounter = new LineCounter();
        // The first read only gathers the maximum line and the method count. The coverage array's
        // size comes from this number, and each line n is stored at index n-1.
        reader.accept(lineCounter, computeFrames ? ClassReader.EXPAND_FRAMES : 0);

        int maxLineNumber = lineCounter.getMaxLineNumber();
        int methodQuantity = lineCounter.getMethodQuantity();
        // A negative maximum means no line-number table was found, so there is nothing to mark and
        // the class is returned untouched.
        if (maxLineNumber < 0) {
            if(methodQuantity > 0) {
                RuntimeLogger.warn(MessageFormat.format("Unable to calculate max line number for class: {0}", reader.getClassName()));   //$NON-NLS-1$
            } else {
                RuntimeLogger.debug(MessageFormat.format("Class {0} hasn't methods", reader.getClassName()));  //$NON-NLS-1$
            }
            return;
        }

        RuntimeLogger.debug(MessageFormat.format("Calculated max line number={0}", Integer.valueOf(maxLineNumber))); //$NON-NLS-1$

        RuntimeLogger.debug(MessageFormat.format("Instrumenting id: {0} class name: {1}",//$NON-NLS-1$
            Integer.valueOf(_classNumber), reader.getClassName()));

        ClassInstrumentator visitor = new ClassInstrumentator(writer, reader.getClassName(), _classNumber, maxLineNumber);

        // The second read uses the same reader and flags, and it sends the instrumented class into
        // the writer.
        reader.accept(visitor, computeFrames ? ClassReader.EXPAND_FRAMES : 0);

        _output = writer.toByteArray();
    }
}

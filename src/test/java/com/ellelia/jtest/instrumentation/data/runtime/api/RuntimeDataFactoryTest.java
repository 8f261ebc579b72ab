/*
 * Writes a fixed sequence of events with the factory's writer and reads the same file back with
 * its reader, expecting each event in the order written with its data. It also checks that files
 * or folders which cannot be opened make init return false. writer.finish must come before the
 * read, because the end marker it writes is what makes readData return null.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runtime data written with RuntimeDataFactory's writer and read back with its reader.
 */
public class RuntimeDataFactoryTest {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    @Test
    public void writtenEventsReadBackInOrderUntilTheEndMarker() throws Exception {
        File file = _temp.newFile();
        IWriter writer = RuntimeDataFactory.createWriter(file);
        assertTrue(writer.init());
        writer.beginBeforeClassNotification();
        writer.beginTestNotification("a.B#test");
        writer.lineCovered(42, 7);
        writer.beginBeforeNotification();
        writer.beginAfterClassNotification();
        writer.finish();

        IReader reader = RuntimeDataFactory.createReader(file);
        assertTrue(reader.init());
        assertEquals(EventType.BEFORE_CLASS_BEGIN_MARKER, reader.readData().getEventType());
        assertEquals("a.B#test", ((ITestBeginMarker) reader.readData()).getTestId());
        ICoveredLine line = (ICoveredLine) reader.readData();
        assertEquals(42, line.getClassId());
        assertEquals(7, line.getLine());
        assertEquals("a read-back line hashes as an equal new one", new CoveredLine(42, 7).hashCode(), line.hashCode());
        assertEquals(EventType.BEFORE_BEGIN_MARKER, reader.readData().getEventType());
        assertEquals(EventType.AFTER_CLASS_BEGIN_MARKER, reader.readData().getEventType());
        assertNull("the end marker", reader.readData());
        reader.finish();
    }

    @Test
    public void unreadableFilesDoNotInitialise() throws Exception {
        assertFalse(RuntimeDataFactory.createReader(new File(_temp.getRoot(), "missing.data")).init());
        // Passing a folder where a file is expected also makes init fail, for the reader and for
        // the writer alike.
        assertFalse(RuntimeDataFactory.createReader(_temp.newFolder()).init());
        assertFalse(RuntimeDataFactory.createWriter(_temp.newFolder()).init());
    }
}

package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import java.io.File;

/**
 * Writer that always closes the stream with an EndStreamMarker, so a reader can tell a complete
 * stream from one that stops early.
 */
public class AutoEndDataWriter extends DataWriter {

	public AutoEndDataWriter(File target) {
		super(target);
	}

	/**
	 * Before ending the data stream it writes the stream end marker,
	 * which is needed when reading the stream.
	 */
	@Override
	public void finish() {
		// The marker has to go out before super.finish(), because the serializer is finished
		// there.
		save(EndStreamMarker.getEndStreamMarkerInstance());
		super.finish();
	}

}

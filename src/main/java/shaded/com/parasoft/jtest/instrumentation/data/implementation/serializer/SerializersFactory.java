package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer;

import java.io.File;

import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.java.JavaDeserializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.java.JavaSerializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.kryo.KryoDeserializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.kryo.KryoSerializer;

/**
 * Factory class for serializers objects.
 * 
 */
public class SerializersFactory {

	/**
	 * Enum for supported serializers.
	 * 
	 */
	public static enum SERIALIZER {
		KRYO, JAVA;

		/**
		 * Both DataReader and DataWriter take this value, so changing it changes the format of
		 * every file written and read.
		 */
		public static SERIALIZER getDefault() {
			return KRYO;
		}
	}

	/**
	 * Creates deserializer of given type.
	 * 
	 * @param serializer
	 * @param file
	 * @return IDeserializer
	 * @see SERIALIZER
	 * @see IDeserializer
	 */
	public static IDeserializer createDeserializer(final SERIALIZER serializer, final File file) {
		switch (serializer) {
		case KRYO:
			return new KryoDeserializer(file);
		case JAVA:
			return new JavaDeserializer(file);
		}

		// Reached only by a constant with no case above. A null type already fails at the switch
		// with NullPointerException.
		throw new IllegalArgumentException("Unknown type: " + serializer);
	}

	/**
	 * Creates serializer of given type.
	 * 
	 * @param serializer
	 * @param file
	 * @return ISerializer
	 * @see SERIALIZER
	 * @see ISerializer
	 */
	public static ISerializer createSerializer(final SERIALIZER serializer, final File file) {
		switch (serializer) {
		case KRYO:
			return new KryoSerializer(file);
		case JAVA:
			return new JavaSerializer(file);
		}

		throw new IllegalArgumentException("Unknown type: " + serializer);
	}
}

/*
 * Configures a Kryo instance with the fixed class-ID table shared by the Kryo serializer and
 * deserializer. Both call registerSerializersFor in their init, so the writer and the reader
 * assign identical IDs.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.kryo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;

import shaded.com.esotericsoftware.kryo.Kryo;
import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.ClassData;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.EndStreamMarker;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.MethodData;

class KryoHelper {

    public static void registerSerializersFor(final Kryo kryo) {
        initSerializers(kryo);
    }

    private static void initClassDataSerializer(final Kryo kryo) {
        // These IDs stand in for class names in the stream, so changing one makes files written
        // earlier decode to the wrong type or fail.
        kryo.register(String.class, 20);
        kryo.register(Integer.class, 30);
        kryo.register(HashMap.class, 40);
        kryo.register(HashSet.class, 50);
        kryo.register(ArrayList.class, 55);
        kryo.register(BytecodeAttributes.class, 60);
        // Placed after the BytecodeAttributes registration because the EnumSetSerializer
        // constructor looks up that enum's serializer.
        kryo.register(EnumSet.class, new EnumSetSerializer(kryo), 131);
        kryo.register(MethodData.class, 65);
        kryo.register(ClassData.class, 80);
        kryo.register(EndStreamMarker.class, 99);
    }

    private static void initSerializers(final Kryo kryo) {
        // With references off, a repeated object is written in full each time. With registration
        // not required, classes not listed here are still written, tagged by class name instead of
        // an ID.
        kryo.setReferences(false);
        kryo.setRegistrationRequired(false);
        initClassDataSerializer(kryo);
    }


}

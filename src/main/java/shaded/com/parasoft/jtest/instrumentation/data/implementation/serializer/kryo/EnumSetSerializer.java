/*
 * Kryo serializer for sets of BytecodeAttributes that stores a count and then each element,
 * written with the serializer Kryo holds for that enum. read rebuilds the set from the elements in
 * the order write emits them. For a set of two attributes, write emits 2 and then both elements,
 * and read collects both into a list and copies it into a set.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.kryo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import shaded.com.esotericsoftware.kryo.Kryo;
import shaded.com.esotericsoftware.kryo.Serializer;
import shaded.com.esotericsoftware.kryo.io.Input;
import shaded.com.esotericsoftware.kryo.io.Output;
import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;

public class EnumSetSerializer extends Serializer<EnumSet<BytecodeAttributes>> {

    /**
     * Looked up once at construction; KryoHelper registers BytecodeAttributes just before it
     * builds this serializer.
     */
    private final Serializer<BytecodeAttributes> serializer;

    public EnumSetSerializer(final Kryo kryo) {
        serializer = kryo.getSerializer(BytecodeAttributes.class);
    }

    @Override
    public EnumSet<BytecodeAttributes> read(Kryo kryo, Input input, Class<EnumSet<BytecodeAttributes>> type) {
        final List<BytecodeAttributes> list = new ArrayList<>();
        kryo.reference(list);
        // The count is a variable-length int tuned for positive values, and the true flag must
        // match the one passed in write.
        final int size = input.readInt(true);
        // An empty set is built with noneOf because EnumSet.copyOf throws IllegalArgumentException
        // for an empty plain list.
        if (size == 0) {
            return EnumSet.noneOf(BytecodeAttributes.class);
        }
        for (int i = 0; i < size; i++) {
            list.add((BytecodeAttributes) kryo.readObject(input, BytecodeAttributes.class, serializer));
        }
        return EnumSet.copyOf(list);
    }

    protected EnumSet<BytecodeAttributes> create(Kryo kryo, Input input, Class<EnumSet<BytecodeAttributes>> type) {
        return kryo.newInstance(type);
    }


    @Override
    public void write(Kryo kryo, Output output, EnumSet<BytecodeAttributes> object) {
        final int size = object.size();
        // An empty set writes only the count 0, which read handles before its loop.
        output.writeInt(size, true);
        if (size == 0) {
            return;
        }
        for (BytecodeAttributes attribute : object) {
            kryo.writeObject(output, attribute, serializer);
        }
    }
}

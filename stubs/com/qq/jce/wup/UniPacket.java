package com.qq.jce.wup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the JCE/WUP request and reply packet, with a small codec of its own: the packet's
 * length (4 bytes), then the entry count, and for each entry its name, its struct's class name
 * (both in the encode name's charset) and the fields that the struct writes.
 */
public class UniPacket
{
    /** A struct that a packet carries: it writes and reads its own fields. */
    public interface Struct
    {
        void writeTo(DataOutputStream out) throws IOException;

        void readFrom(DataInputStream in) throws IOException;
    }

    private final Map<String, Struct> values = new LinkedHashMap<String, Struct>();

    private String encodeName = "UTF-8";

    public void setEncodeName(String encodeName)
    {
        this.encodeName = encodeName;
    }

    public void put(String name, Struct value)
    {
        values.put(name, value);
    }

    public Object get(String name)
    {
        return values.get(name);
    }

    public byte[] encode() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeInt(values.size());
        for (Map.Entry<String, Struct> entry : values.entrySet())
        {
            writeString(out, entry.getKey());
            writeString(out, entry.getValue().getClass().getName());
            entry.getValue().writeTo(out);
        }
        byte[] packet = bytes.toByteArray();
        int length = packet.length;
        packet[0] = (byte) (length >>> 24);
        packet[1] = (byte) (length >>> 16);
        packet[2] = (byte) (length >>> 8);
        packet[3] = (byte) length;
        return packet;
    }

    /** Reads the entries of an encoded packet; a wrong length or an unknown struct throws. */
    public void decode(byte[] data) throws IOException, ReflectiveOperationException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        if (in.readInt() != data.length)
        {
            throw new IOException("packet length mismatch");
        }
        int count = in.readInt();
        for (int i = 0; i < count; i++)
        {
            String name = readString(in);
            Struct value = (Struct) Class.forName(readString(in)).getDeclaredConstructor().newInstance();
            value.readFrom(in);
            values.put(name, value);
        }
    }

    private void writeString(DataOutputStream out, String text) throws IOException
    {
        byte[] bytes = text.getBytes(encodeName);
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    private String readString(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, encodeName);
    }
}

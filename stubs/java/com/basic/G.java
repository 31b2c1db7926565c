package com.basic;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the camera SDK's G helper, which is not served: fixed-size C strings in byte
 * arrays, and SDK structs (objects with public int, long, byte[] and struct fields, in declaration
 * order, little-endian) to and from bytes.
 */
public class G {

    /** Copies value into the fixed array dst as a zero-terminated string, cut to fit. */
    public static void SetValue(byte[] dst, String value) {
        java.util.Arrays.fill(dst, (byte) 0);
        if (value != null) {
            byte[] src = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length - 1));
        }
    }

    /** The zero-terminated string held in data. */
    public static String ToString(byte[] data) {
        if (data == null) {
            return "";
        }
        int n = 0;
        while (n < data.length && data[n] != 0) {
            n++;
        }
        return new String(data, 0, n, StandardCharsets.UTF_8);
    }

    public static byte[] ObjToBytes(Object obj) {
        ByteBuffer buf = ByteBuffer.allocate(size(obj)).order(ByteOrder.LITTLE_ENDIAN);
        write(obj, buf);
        return buf.array();
    }

    /** Fills obj (a struct or an array of structs) from data; returns the bytes used. */
    public static int BytesToObj(Object obj, byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
        try {
            read(obj, buf);
        } catch (java.nio.BufferUnderflowException e) {
            // a shorter reply leaves the rest as it was
        }
        return buf.position();
    }

    private static int size(Object obj) {
        return ObjToBytesCount.count(obj);
    }

    private static void write(Object obj, ByteBuffer buf) {
        if (obj instanceof Object[]) {
            for (Object o : (Object[]) obj) {
                write(o, buf);
            }
            return;
        }
        for (Field f : fields(obj)) {
            Object v = get(f, obj);
            Class<?> t = f.getType();
            if (t == int.class) buf.putInt((Integer) v);
            else if (t == long.class) buf.putLong((Long) v);
            else if (t == short.class) buf.putShort((Short) v);
            else if (t == byte.class) buf.put((Byte) v);
            else if (t == boolean.class) buf.put((byte) ((Boolean) v ? 1 : 0));
            else if (t == byte[].class) buf.put((byte[]) v);
            else if (t == int[].class) for (int i : (int[]) v) buf.putInt(i);
            else if (v != null) write(v, buf);
        }
    }

    private static void read(Object obj, ByteBuffer buf) {
        if (obj instanceof Object[]) {
            for (Object o : (Object[]) obj) {
                read(o, buf);
            }
            return;
        }
        for (Field f : fields(obj)) {
            Class<?> t = f.getType();
            try {
                if (t == int.class) f.setInt(obj, buf.getInt());
                else if (t == long.class) f.setLong(obj, buf.getLong());
                else if (t == short.class) f.setShort(obj, buf.getShort());
                else if (t == byte.class) f.setByte(obj, buf.get());
                else if (t == boolean.class) f.setBoolean(obj, buf.get() != 0);
                else if (t == byte[].class) buf.get((byte[]) f.get(obj));
                else if (t == int[].class) {
                    int[] a = (int[]) f.get(obj);
                    for (int i = 0; i < a.length; i++) a[i] = buf.getInt();
                } else if (f.get(obj) != null) read(f.get(obj), buf);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Field[] fields(Object obj) {
        java.util.List<Field> list = new java.util.ArrayList<>();
        for (Field f : obj.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list.toArray(new Field[0]);
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Byte size of a struct as ObjToBytes writes it. */
    private static class ObjToBytesCount {
        static int count(Object obj) {
            if (obj instanceof Object[]) {
                int n = 0;
                for (Object o : (Object[]) obj) n += count(o);
                return n;
            }
            int n = 0;
            for (Field f : fields(obj)) {
                Object v = get(f, obj);
                Class<?> t = f.getType();
                if (t == int.class) n += 4;
                else if (t == long.class) n += 8;
                else if (t == short.class) n += 2;
                else if (t == byte.class || t == boolean.class) n += 1;
                else if (t == byte[].class) n += ((byte[]) v).length;
                else if (t == int[].class) n += 4 * ((int[]) v).length;
                else if (v != null) n += count(v);
            }
            return n;
        }
    }
}

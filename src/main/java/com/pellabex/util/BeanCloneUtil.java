/*
 * Copies a Serializable object by writing it with Java serialization into an in-memory byte array,
 * then reading a new object graph back from those bytes.
 */
package com.pellabex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深拷贝: a copy of a Serializable object graph, made by serializing it and reading it back.
 */
public class BeanCloneUtil {

    private BeanCloneUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneTo(T src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before toByteArray is read, so its buffered data is flushed
            // into the bytes first.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(src);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (Exception e) {
            // Checked failures are rethrown unchecked, such as a NotSerializableException from a
            // field that cannot be serialized.
            throw new IllegalStateException("cannot copy " + src, e);
        }
    }
}

package app.common;

//! A byte array transformer.
public interface ByteTransformer {
    //! Transforms the given byte array.
    byte[] transform(byte[] data, int offset, int length);
}

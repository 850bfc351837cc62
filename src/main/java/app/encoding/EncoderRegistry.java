/*
 * Contract for binding an Encoder to a class; it returns an EncoderRegistry, so calls can be
 * chained.
 */
package app.encoding;

import encoders.Encoder;

public interface EncoderRegistry {

    EncoderRegistry registerEncoder(Class<?> type, Encoder encoder);
}

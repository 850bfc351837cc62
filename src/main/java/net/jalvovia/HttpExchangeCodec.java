/*
 * Declares the steps of one HTTP exchange: writing request headers and a body sink, flushing and
 * finishing the request, reading response headers and body, and cancelling.
 */
package net.jalvovia;

import lb.f0_2;
import lb.k0;
import lb.l0_2;

import pb.k_2;

import zb.a0_2;
import zb.y_2;

public interface HttpExchangeCodec {
    a0_2 openResponseSource(l0_2 response);

    void cancel();

    y_2 createSink(f0_2 request, long contentLength);

    void finishRequest();

    void flushRequest();

    k_2 getConnection();

    k0 readResponseHeaders(boolean expectContinue);

    long reportedContentLength(l0_2 response);

    void writeRequestHeaders(f0_2 request);
}

// Replacement of the community's API server for tests: an error answer thrown by a handler.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

/** Thrown by a handler to answer {"errcode":errcode,"msg":message} (still HTTP 200). */
public final class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int errcode;

    public ApiException(int errcode, String msg) {
        super(msg);
        this.errcode = errcode;
    }
}

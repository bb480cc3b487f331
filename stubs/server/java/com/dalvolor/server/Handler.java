// Replacement of the community's API server for tests: one API path's answer.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

/**
 * Answers a request to one path. The result is written as JSON; throwing ApiException answers
 * {"errcode":N,"msg":"text"}.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req) throws Exception;
}

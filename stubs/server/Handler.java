/*
 * Stand-in back-end (stubs/ server): one endpoint (act + verb). It gets the decrypted request and returns the
 * envelope's item (any object Gson can write, or null), or throws ApiError.
 */
package server;

public interface Handler {
    Object handle(Call call);
}

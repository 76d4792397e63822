/*
 * Stand-in back-end (stubs/ server): a staff user kept in the server's memory (Store).
 * Only what the wire protocol needs so far: an id and the user name (the phone number) used to sign in.
 */
package server;

public final class User {
    public final String id;
    public final String username;

    User(String id, String username) {
        this.id = id;
        this.username = username;
    }
}

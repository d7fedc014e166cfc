/*
 * A checked exception for server failures, carrying no message or cause.
 */
package app.repository;

public final class ServerException extends Exception {
    public ServerException() {
        super();
    }
}

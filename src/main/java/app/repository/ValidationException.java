/*
 * A checked exception for validation failures, carrying no message or cause.
 */
package app.repository;

public final class ValidationException extends Exception {
    public ValidationException() {
        super();
    }
}

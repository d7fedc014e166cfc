/*
 * A checked exception for a missing item, carrying no message or cause.
 */
package app.repository;

public final class NotFoundException extends Exception {
    public NotFoundException() {
        super();
    }
}

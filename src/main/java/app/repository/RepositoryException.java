/*
 * A checked exception with only the implicit constructor, so it has no message.
 */
package app.repository;

public final class RepositoryException extends Exception {
}

package app.bet.modal;

/**
 * Two sorting directions, ascending and descending, with no other states defined.
 */
public enum SortOrder {
    UP, DOWN;
}

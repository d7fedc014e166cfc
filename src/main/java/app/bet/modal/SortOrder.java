package app.bet.modal;

/**
 * Direction of a score step: UP adds one goal, DOWN takes one away.
 */
public enum SortOrder {
    UP, DOWN;
}

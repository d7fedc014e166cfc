/*
 * Single-method hook that FinishObserver invokes whenever its observed data changes.
 */
package app.bet.modal;

public interface Callback {
    void onComplete();
}

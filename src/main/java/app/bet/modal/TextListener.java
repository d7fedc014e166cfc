/*
 * Single callback that delivers a text value; it holds no state.
 */
package app.bet.modal;

public interface TextListener {
    void onValue(String text);
}

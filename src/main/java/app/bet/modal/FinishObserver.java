/*
 * Relays any change on an observed LiveData to the BonusViewModel's callback; the emitted value is
 * ignored, and nothing happens while no callback is set.
 */
package app.bet.modal;

import androidx.lifecycle.Observer;

public final class FinishObserver<T> implements Observer {
    public final BonusViewModel viewModel;

    public FinishObserver(BonusViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object t) {
        Callback callback = this.viewModel.callback;
        if (callback != null) {
            callback.onComplete();
        }
    }
}

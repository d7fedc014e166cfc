/*
 * Handles resolved dynamic link data by turning its URI into text and handing it to the detail
 * listener to open. Nothing happens when the data carries no link or no listener is set on the
 * view model.
 */
package app.league.detail;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public final class LinkClickHandler<TResult> implements OnSuccessListener<PendingDynamicLinkData> {
    public final LeagueDetailViewModel viewModel;

    public LinkClickHandler(LeagueDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        Uri uri = pendingDynamicLinkData.getLink();
        pendingDynamicLinkData.getMinimumAppVersion();
        if (uri != null) {
            String link = uri.toString();
            if (link != null) {
                DetailListener listener = this.viewModel.listener;
                if (listener != null) {
                    listener.onLinkOpened(link);
                }
            }
        }
    }
}

/*
 * Bridges broadcasts into an Rx Emitter. Each subscription registers its own receiver for the
 * filter through AppUtils.registerAppReceiver and forwards each received Intent with onNext.
 * Cancelling the subscription unregisters that receiver. No error or completion is ever emitted.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emits each broadcast of the filter's actions while subscribed; unregisters on unsubscribe.
 */
final class PlayerActionReceiver implements Action1<Emitter<Intent>> {
    private final Context context;
    private final IntentFilter filter;

    PlayerActionReceiver(Context context, IntentFilter filter) {
        // The application context keeps the receiver from holding an activity, and the same
        // context is used to unregister it.
        this.context = context.getApplicationContext();
        this.filter = filter;
    }

    @Override
    public void call(final Emitter<Intent> emitter) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                emitter.onNext(intent);
            }
        };
        AppUtils.registerAppReceiver(context, receiver, filter);
        emitter.setCancellation(() -> context.unregisterReceiver(receiver));
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emits each broadcast of the filter's actions while subscribed; unregisters on unsubscribe.
 */
final class PlayerActionReceiver implements Action1<Emitter<Intent>> {
    private final Context context;
    private final IntentFilter filter;

    PlayerActionReceiver(Context context, IntentFilter filter) {
        this.context = context.getApplicationContext();
        this.filter = filter;
    }

    @Override
    public void call(final Emitter<Intent> emitter) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                emitter.onNext(intent);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        emitter.setCancellation(() -> context.unregisterReceiver(receiver));
    }
}

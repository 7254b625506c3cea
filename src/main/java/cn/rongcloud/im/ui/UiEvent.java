/*
 * A small in-process event bus. Receivers add and remove themselves through the package-private
 * register and unregister methods. post queues a delivery on the main looper, which hands the
 * event to each receiver registered at the moment of delivery.
 */
package cn.rongcloud.im.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** An event between screens: {@link #post()} hands it to every open BaseVMActivity and BaseVMFragment. */
public class UiEvent {
    public interface Receiver {
        void onUiEvent(UiEvent uiEvent);
    }

    private static final List<Receiver> RECEIVERS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String event;

    public UiEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void post() {
        MAIN.post(() -> {
            // Loops over a copy, so a receiver that unregisters inside onUiEvent does not break
            // the loop.
            for (Receiver receiver : new ArrayList<>(RECEIVERS)) {
                receiver.onUiEvent(this);
            }
        });
    }

    static void register(Receiver receiver) {
        RECEIVERS.add(receiver);
    }

    static void unregister(Receiver receiver) {
        RECEIVERS.remove(receiver);
    }
}

/*
 * Fans each dispatched event out to every listener in a list, which the constructor seeds with one
 * forwarder built from the context and a config that must not be null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

public final class CompositeEventListener implements EventListener {

   public final ArrayList listeners = new ArrayList<>();

   public CompositeEventListener(Context context, ListenerConfig config) {
      Objects.requireNonNull(config);
      listeners.add(new EventForwarder(context,config));
   }

   @Override
   public final void dispatch(Event event) {
      ArrayList listeners = this.listeners;
      // The size is read once, so a listener added during dispatch is not called for the current
      // event.
      int size = listeners.size();

      for(int i = 0; i < size; ++i) {
         ((EventListener)listeners.get(i)).dispatch(event);
      }

   }
}

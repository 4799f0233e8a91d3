/*
 * Supplies the collection widget with an EventsRemoteViewsFactory built from the application
 * context and the binding intent.
 */
package sk.melverio.meninyamena;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MeninyAMenaAppWidgetProEventsService extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EventsRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}

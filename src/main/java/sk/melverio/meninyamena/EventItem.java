package sk.melverio.meninyamena;

import android.graphics.Bitmap;

/**
 * One row of the events widget list: type 0 = day header, 1 = event, 2 = other date (preview), 99 = no events.
 */
class EventItem {

    int type;
    String date;
    String contactId;
    String name;
    String description;
    Bitmap photo;

    EventItem(int type, String date, String contactId, String name, String description, Bitmap photo) {
        this.type = type;
        this.date = date;
        this.contactId = contactId;
        this.name = name;
        this.description = description;
        this.photo = photo;
    }
}

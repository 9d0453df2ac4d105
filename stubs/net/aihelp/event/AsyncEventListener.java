// Replacement for the AIHelp SDK's event listener (its server cannot be had here).
package net.aihelp.event;

public interface AsyncEventListener {

    /** jsonEventData is the event as a JSON object's text. */
    void onAsyncEventReceived(String jsonEventData, Acknowledgment acknowledgment);
}

// Replacement for the AIHelp SDK's event types (its server cannot be had here).
package net.aihelp.event;

public enum EventType {
    INITIALIZATION, USER_LOGIN, MESSAGE_ARRIVAL
}

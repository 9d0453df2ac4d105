// Replacement for the AIHelp SDK's push platforms (its server cannot be had here).
package net.aihelp.config.enums;

public enum PushPlatform {
    /**
     * Only FIREBASE here; the real enum also lists other push services.
     */
    FIREBASE
}

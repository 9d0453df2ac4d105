// Replacement for the AIHelp SDK's event acknowledgment (its server cannot be had here): the game
// acknowledges nothing.
package net.aihelp.event;

public class Acknowledgment {
}

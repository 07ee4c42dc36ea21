// Stand-in for FML (net.neoforged.fml.event.IModBusEvent, marks the events posted on a mod's bus): plain working replacement, not the real code.
package net.neoforged.fml.event;

public interface IModBusEvent {
}

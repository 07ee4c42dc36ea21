// Stand-in for Minecraft (SoundEvent, a sound the game can play): plain working replacement, not the real code.
package net.minecraft.sounds;

public class SoundEvent {
}

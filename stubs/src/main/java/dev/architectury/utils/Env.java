// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.utils;

public enum Env { CLIENT, SERVER }

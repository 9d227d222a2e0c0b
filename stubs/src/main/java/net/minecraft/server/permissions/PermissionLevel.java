/* Stand-in for Minecraft's PermissionLevel: command permission levels 0-4. */
package net.minecraft.server.permissions;

public enum PermissionLevel {
    ALL, MODERATORS, GAMEMASTERS, ADMINS, OWNERS;

    public static PermissionLevel byId(int id) {
        return values()[id];
    }
}

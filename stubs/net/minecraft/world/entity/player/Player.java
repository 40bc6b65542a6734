// Stand-in for Minecraft 1.21.1's Player: keeps and prints the chat lines it receives, holds one item.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    public final String name;
    public final List<Component> chat = new ArrayList<>();
    public ItemStack held;

    public Player(String name) {
        this.name = name;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
        System.out.println("[" + name + "] chat: " + message.getString());
    }

    /**
     * Returns the same item for either hand, unlike the game.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return held;
    }
}

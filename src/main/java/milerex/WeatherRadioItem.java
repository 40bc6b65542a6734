/*
 * Single-stack item that, when used, shows the player the latest warning stored in EFState, or
 * says that there is none.
 */
package milerex;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WeatherRadioItem extends Item {
    public WeatherRadioItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Messages are sent only on the logical server so the player sees them once; the client
        // side still returns success.
        if (!level.isClientSide) {
            // lastWarning stays null until a touchdown calls setWarning. After that the radio
            // repeats the same text until the next touchdown replaces it.
            if (EFState.lastWarning == null) {
                player.sendSystemMessage(Component.literal("📻 No active warnings.").withStyle(ChatFormatting.GRAY));
            } else {
                player.sendSystemMessage(
                        Component.literal("📻 Weather Radio")
                                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                );
                player.sendSystemMessage(
                        Component.literal(EFState.lastWarning)
                                .withStyle(ChatFormatting.YELLOW)
                );
            }
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}

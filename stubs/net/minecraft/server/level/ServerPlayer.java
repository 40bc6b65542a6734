// Stand-in for Minecraft 1.21.1's ServerPlayer: keeps and prints the title, subtitle and sound it receives.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Connection connection = new Connection();
    public Component title;
    public Component subtitle;
    public String sound;

    public ServerPlayer(String name) {
        super(name);
    }

    public void playNotifySound(SoundEvent event, SoundSource source, float volume, float pitch) {
        sound = event.location().toString();
        System.out.println("[" + name + "] sound: " + sound);
    }

    public class Connection {
        /**
         * Only title and subtitle packets are kept; others, such as a titles animation, are
         * dropped rather than sent to a client.
         */
        public void send(Object packet) {
            if (packet instanceof ClientboundSetTitleTextPacket p) {
                title = p.text();
                System.out.println("[" + name + "] title: " + title.getString());
            } else if (packet instanceof ClientboundSetSubtitleTextPacket p) {
                subtitle = p.text();
                System.out.println("[" + name + "] subtitle: " + subtitle.getString());
            }
        }
    }
}

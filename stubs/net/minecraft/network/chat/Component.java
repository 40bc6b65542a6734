// Stand-in for Minecraft 1.21.1's Component (and MutableComponent): text with formats and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    public final List<ChatFormatting> styles = new ArrayList<>();
    public final List<Component> siblings = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /**
     * Formats accumulate in a list; Minecraft merges them into one Style, later colours replacing
     * earlier.
     */
    public Component withStyle(ChatFormatting... formats) {
        styles.addAll(List.of(formats));
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
}

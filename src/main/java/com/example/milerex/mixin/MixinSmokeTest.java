package com.example.milerex.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin smoke-test.
 *
 * It should print an obvious line in latest.log when mixins are loading.
 * If you DON'T see this line at startup, your mixin config / refmap is wrong.
 */
@Mixin(MinecraftServer.class)
public class MixinSmokeTest {

    /**
     * Injected at HEAD of runServer, so this prints as the server thread starts, before any level
     * ticks.
     */
    @Inject(method = "runServer", at = @At("HEAD"))
    private void milerex$serverStart(CallbackInfo ci) {
        System.out.println("[MileRex] SMOKE TEST: mixins are loading ✅");
    }
}

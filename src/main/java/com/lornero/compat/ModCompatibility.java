/*
 * Reports whether a particular mod id appears in Forge's loaded-mod list.
 */
package com.lornero.compat;

import net.minecraftforge.fml.ModList;

public class ModCompatibility {
    public static boolean isTWInstalled() {
        return ModList.get().isLoaded("twilightforest");
    }

}

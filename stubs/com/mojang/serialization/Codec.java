// Stand-in for DataFixerUpper's Codec, not the real one: the mod only hands it on.
package com.mojang.serialization;

public interface Codec<A> {
}

// Stand-in for DataFixerUpper's MapCodec: a block's codec, which the host never serialises with.
package com.mojang.serialization;

public class MapCodec<A> {
}

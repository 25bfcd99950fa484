/*
 * Implements b_2 with an empty a(), so this callback has no effect.
 */
package com.zalvavik.ringtones;

import s2.b_2;

public final class InitCallback implements b_2 {
    @Override
    public void a() {
        // nada
    }
}

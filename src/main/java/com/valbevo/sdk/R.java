package com.valbevo.sdk;

public final class R {
    private R() {
    }
}

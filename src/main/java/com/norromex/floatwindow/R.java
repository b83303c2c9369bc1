package com.norromex.floatwindow;

public final class R {
}

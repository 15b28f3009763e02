/*
 * Holds an integer event code raised by the lock screen, such as MainActivity's unlock.
 */
package com.aldenor.homebase.shell;

/**
 * An event raised by the shell's lock screen, such as an unlock.
 */
public class ShellEvent {

    private final int code;

    public ShellEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

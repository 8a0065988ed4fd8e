package com.drasarex.gameplaylib;

/**
 * Told when the user taps a model of the game.
 */
public interface GPClickCallback {
    void onClick(int resID);
}

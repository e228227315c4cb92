package com.elrotro.access;

import com.elrotro.widget.SpineGroup;

/**
 * The coin over a chapter button (MTOS mode): it shows whether the chapter still has coins to give
 * and jumps when the button is tapped.
 */
public class Coin extends SpineGroup {
    private int coin;

    public Coin() {
        super("common/mainStage/coins.atlas");
        setSizeToSpine();
        playAnim("idle", true);
    }

    public void setCoin(int coin) {
        this.coin = coin;
        setVisible(coin > 0);
    }

    public int getCoin() {
        return coin;
    }

    public void jump() {
        if (coin > 0) {
            playAnim("jump", false, getSpine().animRun("idle", true));
        }
    }
}

/*
 * Carries one command string that PlayerView.onEvent switches on, such as startPlay or pausePlay.
 */
package com.brivador.app.bean;

/**
 * A player command posted on EventBus; type names it.
 */
public class EventBusBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

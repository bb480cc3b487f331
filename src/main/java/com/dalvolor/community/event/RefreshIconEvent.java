/*
 * Carries one icon string, fixed at construction and returned by getIcon.
 */
package com.dalvolor.community.event;

public class RefreshIconEvent {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public RefreshIconEvent(String icon) {
        this.icon = icon;
    }
}

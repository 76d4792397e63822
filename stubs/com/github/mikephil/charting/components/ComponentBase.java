// Stand-in for MPAndroidChart (com.github.mikephil.charting): what chart parts (description, legend, axes) share; setEnabled(boolean) switches a part on or off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

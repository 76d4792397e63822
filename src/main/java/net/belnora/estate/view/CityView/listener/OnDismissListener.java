package net.belnora.estate.view.CityView.listener;

/**
 * Called when a picker closes, however it was closed; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}

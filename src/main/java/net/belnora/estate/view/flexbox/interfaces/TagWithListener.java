/*
 * Callback that receives a single item of type T on selection.
 */
package net.belnora.estate.view.flexbox.interfaces;

public interface TagWithListener<T>{

    void onItemSelect(T v);
}
